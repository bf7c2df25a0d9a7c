/*
 * Answers questions about the connected TV and about whether a program is airing now. The country
 * check reads the last device's country code from shared preferences. The model checks compare raw
 * integer fields of a TVINFO with ordinals of the private enums. The time checks parse start and
 * end strings with the yyyy-MM-dd'T'HH:mm:ss pattern in the device's default time zone and compare
 * them with the current clock.
 */
package com.samsung.smartview.util;

import android.content.Context;

import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.DetailProgramInformation;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Logger;

public final class CompanionUtils {

    public static enum TimeLineCategories {
        MAX_PROGRESS,
        CURRENT_PROGRESS,
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String CLASS_NAME = CompanionUtils.class.getSimpleName();
    private static final Logger LOGGER = Logger.getLogger(CompanionUtils.class.getName());

    /**
     * Declaration order matters: isDevice14TV and isTVSupported compare against ordinal values, so
     * DEVICE_2014 must stay at index 4 and DEVICE_TV at index 0. Inserting or reordering constants
     * changes which devices pass.
     */
    enum DEVICE_MODEL_YEAR {
        DEVICE_2010,
        DEVICE_2011,
        DEVICE_2012,
        DEVICE_2013,
        DEVICE_2014,
        DEVICE_2015_ORSAY,
        DEVICE_2015_TIZEN;
    }

    enum DEVICE_TYPE {
        DEVICE_TV,
        DEVICE_BD;
    }

    private CompanionUtils() {
        throw new AssertionError("You can't create instance of this class.");
    }

    public static boolean isCountryCodeUSA(final Context context) {
        final CompanionSharedPreferences companionSharedPreferences = new CompanionSharedPreferences(
                context.getApplicationContext());
        // valueOf throws if the stored code is null or is not the name of a TVTargetLocation
        // constant.
        final TVTargetLocation targetLocation = TVTargetLocation.valueOf(companionSharedPreferences
                .getDeviceCountryCode(companionSharedPreferences.getLastDeviceUdn()));

        return isCountryCodeUSA(targetLocation);
    }

    public static boolean isCountryCodeUSA(final TVTargetLocation targetLocation) {
        return targetLocation == TVTargetLocation.PL_TV_TARGET_LOCATION_USA;
    }

    public static boolean isDevice14TV(final TVINFO device) {
        return device != null && device.m_nModelYear == DEVICE_MODEL_YEAR.DEVICE_2014.ordinal();
    }

    /**
     * A device passes when its type index is 0 (DEVICE_TV) and its model year index is 4 or
     * higher, which covers DEVICE_2014, both 2015 entries and any larger index.
     */
    public static boolean isTVSupported(final TVINFO device) {
        return device != null && device.m_nDeviceType == DEVICE_TYPE.DEVICE_TV.ordinal()
                && device.m_nModelYear >= DEVICE_MODEL_YEAR.DEVICE_2014.ordinal();
    }

    /**
     * True only when both strings are non-empty, both parse, and now falls in [start, end). A
     * parse failure is logged and gives false; a null argument throws.
     */
    public static boolean validateStartEndTimeProgramInfo(DetailProgramInformation programInformation) {
        String startTime = programInformation.getStartTime();
        String endTime = programInformation.getEndTime();
        if (startTime != null && !startTime.isEmpty() && endTime != null && !endTime.isEmpty()) {
            final long now = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
            try {
                if (now >= simpleDateFormat.parse(startTime).getTime()
                        && now < simpleDateFormat.parse(endTime).getTime()) {
                    return true;
                }
            } catch (ParseException e) {
                LOGGER.throwing(CLASS_NAME, "validateStartEndTimeProgramInfo", e);
            }
        }
        return false;
    }

    /**
     * Returns MAX_PROGRESS = end - start and CURRENT_PROGRESS = now - start in milliseconds: start
     * 10:00:00, end 11:00:00 and now 10:15:00 give 3600000 and 900000. The result is null when now
     * is past the end or a time fails to parse. Before the start, CURRENT_PROGRESS is negative but
     * is still returned.
     */
    public static Map<TimeLineCategories, Integer> calculateProgress(DetailProgramInformation programInformation) {
        Map<TimeLineCategories, Integer> progressMap;
        try {
            progressMap = new EnumMap<>(TimeLineCategories.class);
            Date startTimeDate = getDateFromString(programInformation.getStartTime());
            Date endTimeDate = getDateFromString(programInformation.getEndTime());
            int timeLineMaxProgress = (int) (endTimeDate.getTime() - startTimeDate.getTime());
            int timeLineCurrentProgress = (int) (System.currentTimeMillis() - startTimeDate.getTime());

            if (timeLineMaxProgress >= timeLineCurrentProgress) {
                progressMap.put(TimeLineCategories.MAX_PROGRESS, timeLineMaxProgress);
                progressMap.put(TimeLineCategories.CURRENT_PROGRESS, timeLineCurrentProgress);
            } else {
                return null;
            }
        } catch (ParseException e) {
            LOGGER.throwing(CLASS_NAME, "calculateProgress", e);
            return null;
        }

        return progressMap;
    }

    /**
     * Builds a new formatter on each call, so no SimpleDateFormat instance is shared between
     * callers.
     */
    private static Date getDateFromString(String stringDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        return formatter.parse(stringDate);
    }

    private static long convertStringToMillis(final String date) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        try {
            return simpleDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            LOGGER.throwing(CLASS_NAME, "convertStringToMillis", e);
        }
        return 0;
    }

    /**
     * Elapsed milliseconds while now is in [start, end), otherwise 0. An unparsable start or end
     * becomes 0, so the result is then 0.
     */
    public static int getProgress(final String startTime, final String endTime) {
        int progress = 0;
        long start = convertStringToMillis(startTime);
        long end = convertStringToMillis(endTime);
        if (start != 0 && start <= System.currentTimeMillis() && System.currentTimeMillis() < end) {
            progress = (int) (System.currentTimeMillis() - start);
        }
        return progress;
    }

}
