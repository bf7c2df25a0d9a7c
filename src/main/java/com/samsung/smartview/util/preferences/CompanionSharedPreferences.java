/*
 * Wraps one private SharedPreferences file with typed getters and setters for dialog flags,
 * closed-caption flags and style values, a per-TV country code, the saved party queue and the last
 * pairing. Every write commits before it returns. The pairing is Java-serialised and then
 * Base64-encoded into a string. getLastDeviceUdn reads it back through getLastPairingInfo, so a
 * record that fails to deserialise counts as no pairing. Caption getters fall back to constant or
 * resource-colour defaults when nothing has been saved.
 */
package com.samsung.smartview.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.samsung.companion.R;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.ui.settings.SettingsConstants;
import com.samsung.smartview.util.ResourceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's preferences, kept in the "companion_preferences" file that AndroidDevice and
 * the settings dialog share. The last pairing is stored serialised, so its udn is the last TV's id.
 */
public class CompanionSharedPreferences {

	/**
	 * getPartyQueueSet and removePartyQueueSet use only this key, so a set that putPartyQueueSet
	 * stores under any other key is never read back or removed here.
	 */
	public static final String PARTY_MODE_QUEUE_ITEMS = "PARTY_MODE_QUEUE_ITEMS";

	private static final String PREFERENCES_NAME = "companion_preferences";
	private static final String DONT_SHOW_INSTALLATION_DIALOG = "DONT_SHOW_INSTALLATION_DIALOG";
	private static final String DONT_SHOW_INSTALLATION_DIALOG_ON_THIS_SESSION = "DONT_SHOW_INSTALLATION_DIALOG_ON_THIS_SESSION";
	private static final String DONT_SHOW_CHANNEL_CHANGE_DIALOG_CHECK_BOX = "DONT_SHOW_CHANNEL_CHANGE_DIALOG_CHECK_BOX";
	private static final String SHOW_CHANNEL_CHANGE_DIALOG = "SHOW_CHANNEL_CHANGE_DIALOG";
	private static final String LAST_PAIRING_INFO = "LAST_PAIRING_INFO";
	/**
	 * This is only a prefix: the TV's udn is appended to make one entry per TV. A null udn gives
	 * the key "DEVICE_COUNTRY_CODE_null".
	 */
	private static final String DEVICE_COUNTRY_CODE = "DEVICE_COUNTRY_CODE_";
	private static final String CC_DATA_SUPPORTED = "CC_DATA_SUPPORTED";
	private static final String CC_DATA_CHECKED = "CC_DATA_CHECKED";

	/**
	 * Defaults of the caption options, as ClosedCaptionOptionsData shows them.
	 */
	private static final int DEFAULT_CHARACTER_OPACITY = 254;
	private static final int DEFAULT_OPACITY = 0;
	private static final int DEFAULT_INDEX = 0;

	private final Logger logger = Logger.getLogger(CompanionSharedPreferences.class.getName());
	private final SharedPreferences preferences;

	public CompanionSharedPreferences(final Context context) {
		this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(final String key, final boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(final String key, final boolean value) {
		// commit() writes on the calling thread and blocks until it finishes, so the value is
		// already persisted when the setter returns. Every put method here follows the same
		// pattern.
		preferences.edit().putBoolean(key, value).commit();
	}

	public int getInt(final String key, final int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * The caption getters below read back the SettingsConstants keys that callers store through
	 * this method.
	 */
	public void putSettingsValue(final String key, final int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getDontShowInstallationDialog() {
		return getBoolean(DONT_SHOW_INSTALLATION_DIALOG, false);
	}

	public void putDontShowInstallationDialog(final boolean value) {
		putBoolean(DONT_SHOW_INSTALLATION_DIALOG, value);
	}

	public boolean getDontShowInstallationDialogOnThisSession() {
		return getBoolean(DONT_SHOW_INSTALLATION_DIALOG_ON_THIS_SESSION, false);
	}

	public void putDontShowInstallationDialogOnThisSession(final boolean value) {
		putBoolean(DONT_SHOW_INSTALLATION_DIALOG_ON_THIS_SESSION, value);
	}

	public boolean getDontShowChannelChangeDialogCheckBox() {
		return getBoolean(DONT_SHOW_CHANNEL_CHANGE_DIALOG_CHECK_BOX, false);
	}

	public void putDontShowChannelChangeDialogCheckBox(final boolean value) {
		putBoolean(DONT_SHOW_CHANNEL_CHANGE_DIALOG_CHECK_BOX, value);
	}

	public boolean getShowChannelChangeDialog() {
		// Unlike the other flags this one defaults to true, so the dialog shows until something
		// stores false.
		return getBoolean(SHOW_CHANNEL_CHANGE_DIALOG, true);
	}

	public void putShowChannelChangeDialog(final boolean value) {
		putBoolean(SHOW_CHANNEL_CHANGE_DIALOG, value);
	}

	/**
	 * The last pairing, or null when none is stored or it can't be read back.
	 */
	public PairingInfo getLastPairingInfo() {
		// A null default separates "never stored" from a stored value, and makes this method
		// return null without decoding anything.
		String encoded = preferences.getString(LAST_PAIRING_INFO, null);
		if (encoded == null) {
			return null;
		}
		try {
			// The string is decoded with the same NO_WRAP flag that setLastPairingInfo used to
			// encode it.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded,
					Base64.NO_WRAP)));
			try {
				return (PairingInfo) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// The catch covers malformed Base64, stream errors, a missing class and a stored
			// object that is not a PairingInfo. All of these make the method return null.
			logger.log(Level.WARNING, "Stored pairing info can't be read", e);
			return null;
		}
	}

	/**
	 * Stores the pairing; null removes it.
	 */
	public void setLastPairingInfo(final PairingInfo pairingInfo) {
		if (pairingInfo == null) {
			preferences.edit().remove(LAST_PAIRING_INFO).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(pairingInfo);
			// Closing flushes the object stream's buffered block data into the byte array. Calling
			// toByteArray before the close could give an incomplete record.
			out.close();
			preferences.edit().putString(LAST_PAIRING_INFO, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
					.commit();
		} catch (IOException e) {
			// When serialisation fails, nothing is written and the pairing stored earlier stays in
			// place.
			logger.log(Level.WARNING, "Pairing info can't be stored", e);
		}
	}

	/**
	 * The udn (MAC) of the TV last paired, or null.
	 */
	public String getLastDeviceUdn() {
		PairingInfo pairingInfo = getLastPairingInfo();
		// Deserialises the whole stored pairing on each call. If it can't be read, null is
		// returned just as when none is stored.
		return pairingInfo != null ? pairingInfo.getUdn() : null;
	}

	/**
	 * The TVTargetLocation name stored for the TV; unknown when none is stored.
	 */
	public String getDeviceCountryCode(final String udn) {
		return preferences.getString(DEVICE_COUNTRY_CODE + udn, TVTargetLocation.PL_TV_TARGET_LOCATION_UNKNOWN.name());
	}

	public boolean getCCDataSupported() {
		return getBoolean(CC_DATA_SUPPORTED, false);
	}

	public void setCCDataSupported(final boolean value) {
		putBoolean(CC_DATA_SUPPORTED, value);
	}

	public boolean getCCDataChecked() {
		return getBoolean(CC_DATA_CHECKED, false);
	}

	public void setCCDataChecked(final boolean value) {
		putBoolean(CC_DATA_CHECKED, value);
	}

	/**
	 * The saved party queue, "position$*?path" items; empty when none is saved.
	 */
	public Set<String> getPartyQueueSet() {
		// getStringSet's returned set must not be modified, so callers get their own mutable copy.
		return new HashSet<String>(preferences.getStringSet(PARTY_MODE_QUEUE_ITEMS, new HashSet<String>()));
	}

	public void putPartyQueueSet(final String key, final Set<String> items) {
		// The set is copied before storing, so later changes the caller makes to items do not
		// alias the data handed to the editor.
		preferences.edit().putStringSet(key, new HashSet<String>(items)).commit();
	}

	public void removePartyQueueSet() {
		preferences.edit().remove(PARTY_MODE_QUEUE_ITEMS).commit();
	}

	public int getCharacterColor() {
		// The colour default is looked up from resources on each call and is used only when no
		// value has been stored under the key.
		return getInt(SettingsConstants.CHARACTER_COLOR, ResourceUtils.getColor(R.color.settings_white));
	}

	public int getCharacterOpacityResId() {
		return getInt(SettingsConstants.CHARACTER_OPACITY, DEFAULT_CHARACTER_OPACITY);
	}

	public int getCharacterSizeResId() {
		return getInt(SettingsConstants.CHARACTER_SIZE, DEFAULT_INDEX);
	}

	public int getFontStyleResId() {
		return getInt(SettingsConstants.FONT_STYLE, DEFAULT_INDEX);
	}

	public int getEdgeTypeResId() {
		return getInt(SettingsConstants.EDGE_TYPE, DEFAULT_INDEX);
	}

	public int getEdgeColorResId() {
		return getInt(SettingsConstants.EDGE_COLOR, ResourceUtils.getColor(R.color.settings_white));
	}

	public int getCaptionBackgroundColor() {
		return getInt(SettingsConstants.CAPTION_BACKGROUND_COLOR, ResourceUtils.getColor(R.color.settings_default));
	}

	public int getCaptionBackgroundOpacityResId() {
		return getInt(SettingsConstants.CAPTION_BACKGROUND_OPACITY, DEFAULT_OPACITY);
	}

	public int getCaptionWindowColor() {
		return getInt(SettingsConstants.CAPTION_WINDOW_COLOR, ResourceUtils.getColor(R.color.settings_white));
	}

	public int getCaptionWindowOpacityResId() {
		return getInt(SettingsConstants.CAPTION_WINDOW_OPACITY, DEFAULT_OPACITY);
	}
}
