/*
 * Detects device capabilities once per install and caches them in private shared preferences. The
 * constructor calls initializeDeviceInfo, which reads a stored flag. On the first run, values are
 * probed from the screen configuration, shell commands, system services and Build fields, then
 * written back with the flag set. On later runs they are only read back, so the random device UUID
 * stays stable across launches. The getters only return the cached fields and never probe again.
 */
package com.samsung.smartview.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AndroidDevice implements AndroidDeviceConstants {

    private final Logger logger = Logger.getLogger(AndroidDevice.class.getName());

    private volatile AndroidDeviceType deviceType;
    private volatile boolean isSupportTrustZone;
    private volatile boolean isSupportView;
    private volatile boolean isIrSupport;
    private volatile boolean isSupportDPlayer;
    private volatile String uuid;
    private Context context;
    private SharedPreferences preferences;
    private boolean wasInited;

    AndroidDevice(Context context) {
        this.context = context.getApplicationContext();
        initializeDeviceInfo();
    }

    public AndroidDeviceType getDeviceType() {
        return deviceType;
    }

    public boolean isSupportTrustZone() {
        return isSupportTrustZone;
    }

    public boolean isSupportView() {
        return isSupportView;
    }

    public boolean isSupportIr() {
        return isIrSupport;
    }

    public String getDeviceId() {
        return uuid;
    }

    private void initializeDeviceInfo() {
        logger.entering(this.getClass().getSimpleName(), "initializeDeviceInfo");

        preferences = context.getSharedPreferences("companion_preferences", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared app data takes the probing path.
        wasInited = preferences.getBoolean(PREFERENCE_KEY_WAS_INITED, false);

        if (!wasInited) {
            // Probing must run before saving, since saveParamsToPreference calls deviceType.name()
            // and would fail on a null type.
            firstInitialization();
            saveParamsToPreference();
        } else {
            loadParamsFromPreference();
        }
    }

    private void firstInitialization() {
        logger.entering(this.getClass().getSimpleName(), "firstInitialization");

        // Set before saving so the stored flag is true and the next launch loads instead of
        // probing.
        wasInited = true;
        deviceType = getDeviceTypeParam();
        isSupportTrustZone = getSupportTrustZoneParam();
        isSupportDPlayer = getSupportDPlayerParam();
        // getSupportViewParam runs the trust-zone probe again, and sometimes the DPlayer probe, so
        // these shell commands can run twice on a first start.
        isSupportView = getSupportViewParam();
        isIrSupport = getIrSupportParam();
        uuid = getDeviceUuidParam();
    }

    private void saveParamsToPreference() {
        logger.entering(this.getClass().getSimpleName(), "saveParamsToPreference");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_KEY_DEVICE_TYPE, deviceType.name());
        editor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_TRUST_ZONE, isSupportTrustZone);
        editor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_DPLAYER, isSupportDPlayer);
        editor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_VIEW, isSupportView);
        editor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_IRDA, isIrSupport);
        editor.putString(PREFERENCE_DEVICE_UUID, uuid);
        editor.putBoolean(PREFERENCE_KEY_WAS_INITED, wasInited);
        editor.commit();
    }

    private void loadParamsFromPreference() {
        logger.entering(this.getClass().getSimpleName(), "loadParamsFromPreference");

        // valueOf needs the stored constant name, which is why name() rather than toString() is
        // saved. A string that matches no constant throws IllegalArgumentException.
        deviceType = AndroidDeviceType.valueOf(preferences.getString(PREFERENCE_KEY_DEVICE_TYPE, AndroidDeviceType.PHONE.name()));
        isSupportTrustZone = preferences.getBoolean(PREFERENCE_KEY_IS_SUPPORT_TRUST_ZONE, false);
        isSupportDPlayer = preferences.getBoolean(PREFERENCE_KEY_IS_SUPPORT_DPLAYER, false);
        isSupportView = preferences.getBoolean(PREFERENCE_KEY_IS_SUPPORT_VIEW, false);
        isIrSupport = preferences.getBoolean(PREFERENCE_KEY_IS_SUPPORT_IRDA, false);
        // No UUID is generated here, so getDeviceId returns null if the flag exists without a
        // stored id.
        uuid = preferences.getString(PREFERENCE_DEVICE_UUID, null);
    }

    private AndroidDeviceType getDeviceTypeParam() {
        Configuration config = context.getResources().getConfiguration();
        // Large and xlarge screens count as tablets. For example, a normal screen has size bits 2,
        // below large's 3, so it is a PHONE; an xlarge screen with 4 is a TABLET.
        return ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                ? AndroidDeviceType.TABLET : AndroidDeviceType.PHONE;
    }

    private boolean getSupportTrustZoneParam() {
        logger.entering(this.getClass().getSimpleName(), "getSupportTrustZoneParam");
        String propertyValue = getPropertyValue(PROP_TRUSTZONE);
        // Also assigns the field as a side effect. getPropertyValue yields "" on failure, which
        // compares false here.
        isSupportTrustZone = "tz".equalsIgnoreCase(propertyValue);
        logger.config("getSupportTrustZoneParam: " + String.valueOf(isSupportTrustZone));
        return isSupportTrustZone;
    }

    private boolean getSupportDPlayerParam() {
        logger.entering(this.getClass().getSimpleName(), "getSupportDPlayerParam");
        String propValue = getPropertyValue(PROP_DPLAYER);
        // Matching ignores case and accepts either of the two spellings; any other output,
        // including empty, gives false.
        isSupportDPlayer = propValue != null &&
                (propValue.equalsIgnoreCase("true") || propValue.equalsIgnoreCase("ture"));
        logger.config("getSupportDPlayerParam: " + String.valueOf(isSupportDPlayer));
        return isSupportDPlayer;
    }

    private boolean getIrSupportParam() {
        logger.entering(this.getClass().getSimpleName(), "getIrSupportParam");

        // KitKat and later use ConsumerIrManager. Older releases fall back to a system-service,
        // file and feature-list check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isIRSupportedKitKat();
        } else {
            return isIRSupportedJellyBean();
        }
    }

    private boolean isIRSupportedJellyBean() {
        Object irService = context.getSystemService("irda");
        if (irService != null) {
            try {
                File propFile = new File("/sys/class/sec/sec_ir/ir_send");
                // Without this file the device is treated as lacking an IR sender, even if the
                // service exists.
                if (!propFile.exists())
                    return false;
            } catch (Exception e) {
                return false;
            }
            Process proc = null;
            BufferedReader reader = null;
            try {
                proc = Runtime.getRuntime().exec(DEVICE_FEATURES_LIST);

                if (proc == null)
                    return false;
                reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line = reader.readLine();

                // Scans the feature list line by line and stops at the first line containing
                // PROP_IRDA. Reaching the end, or an IOException, yields false.
                while (line != null) {
                    logger.info("getPropertyValue: " + line);
                    if (line.contains(PROP_IRDA)) {
                        return true;
                    }
                    line = reader.readLine();
                }
            } catch (IOException ioe) {
                logger.logp(Level.SEVERE, this.getClass().getSimpleName(), "getIrSupportParam", "isIRSender",
                        ioe);
            } finally {
                // The finally block also runs on the early return, so the process is destroyed and
                // the reader closed either way.
                if (proc != null) {
                    proc.destroy();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        logger.logp(Level.SEVERE, this.getClass().getSimpleName(), "getIrSupportParam",
                                    "isIRSender", e);
                    }
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private boolean isIRSupportedKitKat() {
        ConsumerIrManager oIrManager = (ConsumerIrManager) context
                .getSystemService(Context.CONSUMER_IR_SERVICE);
        return oIrManager.hasIrEmitter();
    }

    private String getDeviceUuidParam() {
        // Random rather than hardware-derived. It persists only through the preference cache, so
        // clearing app data creates a new id.
        return UUID.randomUUID().toString();
    }

    private boolean getSupportViewParam() {
        logger.entering(this.getClass().getSimpleName(), "getSupportViewParam");
        boolean samsungDevices = Build.MANUFACTURER.toUpperCase().contains("SAMSUNG");
        // Requires a Samsung manufacturer string plus at least one of: trust zone, DPlayer, or API
        // 14 or later. The checks short-circuit, so later probes run only when earlier ones are
        // false.
        boolean supportView = samsungDevices && (getSupportTrustZoneParam() || getSupportDPlayerParam() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        logger.config("isViewSupported: " + String.valueOf(supportView));
        return supportView;
    }

    private String getPropertyValue(String p) {
        logger.config("getPropertyValue: " + p);
        String propValue = "";
        Process proc = null;
        BufferedReader reader = null;

        try {
            // Runs the command directly, without a shell, and keeps only the first output line. No
            // output, or an IOException, leaves the empty default.
            proc = Runtime.getRuntime().exec(p);
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String line = reader.readLine();

            if (line != null)
                propValue = line;

        } catch (IOException ioe) {
            logger.logp(Level.SEVERE, this.getClass().getSimpleName(), "getPropertyValue", "IOException", ioe);
        } finally {
            if (proc != null) {
                proc.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    logger.log(Level.SEVERE, "getPropertyValue", ioe);
                }
            }
        }
        logger.config("getPropertyValue: " + propValue);
        return propValue;
    }

}
