/*
 * Pairs a UPnP action error code with readable text from a static code-to-text table that is
 * filled once when the class loads. The int constructor looks the code up in that table, and the
 * copying constructor takes the code and the already resolved message from another instance.
 * getMessage falls back to the decimal code when no text was found. getErrorTextByCode reads the
 * table directly and returns null for unknown codes.
 */
package com.samsung.smartview.dlna.upnp.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends Throwable directly rather than Exception or RuntimeException, so it is a checked
 * throwable that callers must catch or declare, and a catch of Exception will not catch it.
 */
public class UPnPActionException extends Throwable {

    private static final long serialVersionUID = -3342554913162968931L;

    public static final int ACTION_ERROR_NO_ERROR = 200;
    public static final int ACTION_ERROR_INVALID_ACTION = 401;
    public static final int ACTION_ERROR_INVALID_ARGS = 402;
    public static final int ACTION_ERROR_TRANSITION_NOT_AVAILABLE = 701;
    public static final int ACTION_ERROR_TRANSITION_NOT_READY = 25;
    public static final int ACTION_ERROR_NO_CONTENTS = 702;
    public static final int ACTION_ERROR_READ_ERROR = 703;
    public static final int ACTION_ERROR_FORMAT_NOT_SUPPORTED_FOR_PLAYBACK = 704;
    public static final int ACTION_ERROR_TRANSPORT_IS_LOCKED = 705;
    public static final int ACTION_ERROR_WRITE_ERROR = 706;
    public static final int ACTION_ERROR_MEDIA_IS_PROTECTED_OR_NOT_WRITABLE = 707;
    public static final int ACTION_ERROR_FORMAT_NOT_SUPPORTED_FOR_RECORDING = 708;
    public static final int ACTION_ERROR_MEDIA_IS_FULL = 709;
    public static final int ACTION_ERROR_SEEK_MODE_NOT_SUPPORTED = 710;
    public static final int ACTION_ERROR_ILLEGAL_SEEK_TARGET = 711;
    public static final int ACTION_ERROR_PLAY_MODE_NOT_SUPPORTED = 712;
    public static final int ACTION_ERROR_RECORD_QUALITY_NOT_SUPPORTED = 713;
    public static final int ACTION_ERROR_ILLEGAL_MIME_TYPE = 714;
    public static final int ACTION_ERROR_CONTENT_BUSY = 715;
    public static final int ACTION_ERROR_RESOURCE_NOT_FOUND = 716;
    public static final int ACTION_ERROR_PLAY_SPEED_NOT_SUPPORTED = 717;
    public static final int ACTION_ERROR_INVALID_INSTANCE_ID = 718;
    public static final int ACTION_ERROR_INVALID_VAR = 404;
    public static final int ACTION_ERROR_UPNP_TECHNICAL_COMMITTEE = 600;
    /**
     * Shares the value 701 with ACTION_ERROR_TRANSITION_NOT_AVAILABLE, so the two constants cannot
     * be told apart by errorCode.
     */
    public static final int ACTION_ERROR_UPNP_WORKING_COMMITTEE = 701;
    public static final int ACTION_ERROR_VENDOR_SPECIFIED = 800;

    public static final int ACTION_ERROR_ACTION_FAILED = 501;
    /**
     * Zero has its own table entry, so its message is UNKNOWN rather than the string 0.
     */
    public static final int ACTION_ERROR_UNKNOWN = 0;
    public static final int ACTION_ERROR_TV_NOT_RESPOND = 1000;

    private final int errorCode;
    /**
     * Stays null when the code has no table entry; getMessage then substitutes the code itself.
     */
    private String message;
    private static final Map<Integer, String> errorMessageMap = new HashMap<Integer, String>();

    static {
        errorMessageMap.put(ACTION_ERROR_NO_ERROR, "NO_ERROR");
        errorMessageMap.put(ACTION_ERROR_INVALID_ACTION, "INVALID ACTION");
        errorMessageMap.put(ACTION_ERROR_INVALID_ARGS, "INVALID ARGS");
        errorMessageMap.put(ACTION_ERROR_INVALID_VAR, "INVALID VAR");
        errorMessageMap.put(ACTION_ERROR_ACTION_FAILED, "ACTION FAILED");
        errorMessageMap.put(ACTION_ERROR_TRANSITION_NOT_AVAILABLE, "TRANSITION NOT AVAILABLE");
        errorMessageMap.put(ACTION_ERROR_TRANSITION_NOT_READY, "TRANSITION NOT READY");
        errorMessageMap.put(ACTION_ERROR_NO_CONTENTS, "NO CONTENTS");
        errorMessageMap.put(ACTION_ERROR_READ_ERROR, "READ ERROR");
        errorMessageMap.put(ACTION_ERROR_FORMAT_NOT_SUPPORTED_FOR_PLAYBACK, "FORMAT NOT SUPPORTED FOR PLAYBACK");
        errorMessageMap.put(ACTION_ERROR_TRANSPORT_IS_LOCKED, "TRANSPORT IS LOCKED");
        errorMessageMap.put(ACTION_ERROR_WRITE_ERROR, "WRITE ERROR");
        errorMessageMap.put(ACTION_ERROR_MEDIA_IS_PROTECTED_OR_NOT_WRITABLE, "MEDIA IS PROTECTED OR NOT WRITABLE");
        errorMessageMap.put(ACTION_ERROR_FORMAT_NOT_SUPPORTED_FOR_RECORDING, "FORMAT NOT SUPPORTED FOR RECORDING");
        errorMessageMap.put(ACTION_ERROR_MEDIA_IS_FULL, "MEDIA IS FULL");
        errorMessageMap.put(ACTION_ERROR_SEEK_MODE_NOT_SUPPORTED, "SEEK MODE NOT SUPPORTED");
        errorMessageMap.put(ACTION_ERROR_ILLEGAL_SEEK_TARGET, "ILLEGAL SEEK TARGET");
        errorMessageMap.put(ACTION_ERROR_PLAY_MODE_NOT_SUPPORTED, "PLAY MODE NOT SUPPORTED");
        errorMessageMap.put(ACTION_ERROR_RECORD_QUALITY_NOT_SUPPORTED, "RECORD QUALITY NOT SUPPORTED");
        errorMessageMap.put(ACTION_ERROR_ILLEGAL_MIME_TYPE, "ILLEGAL MIME TYPE");
        errorMessageMap.put(ACTION_ERROR_CONTENT_BUSY, "CONTENT BUSY");
        errorMessageMap.put(ACTION_ERROR_RESOURCE_NOT_FOUND, "RESOURCE NOT FOUND");
        errorMessageMap.put(ACTION_ERROR_PLAY_SPEED_NOT_SUPPORTED, "PLAY SPEED NOT SUPPORTED");
        errorMessageMap.put(ACTION_ERROR_INVALID_INSTANCE_ID, "INVALID INSTANCE ID");
        errorMessageMap.put(ACTION_ERROR_UPNP_TECHNICAL_COMMITTEE, "UPNP TECHNICAL COMMITTEE");
        // Runs after the 701 entry for TRANSITION NOT AVAILABLE and replaces it, since HashMap
        // keeps one value per key; code 701 therefore resolves to UPNP WORKING COMMITTEE.
        errorMessageMap.put(ACTION_ERROR_UPNP_WORKING_COMMITTEE, "UPNP WORKING COMMITTEE");
        errorMessageMap.put(ACTION_ERROR_VENDOR_SPECIFIED, "VENDOR SPECIFIED");
        errorMessageMap.put(ACTION_ERROR_UNKNOWN, "UNKNOWN");
        errorMessageMap.put(ACTION_ERROR_TV_NOT_RESPOND, "TV NOT RESPOND");
    }

    public UPnPActionException(final int errorCode) {
        this.errorCode = errorCode;
        // An unmapped code such as 999 leaves message null, and getMessage later returns the
        // string 999.
        if (errorMessageMap.get(errorCode) != null) {
            message = errorMessageMap.get(errorCode);
        }
    }

    /**
     * Copies getMessage() rather than the raw field, so for an unmapped code the copy stores the
     * numeric string as its message; the new instance records its own stack trace here and starts
     * with no cause.
     */
    public UPnPActionException(UPnPActionException upnpException) {
        this.errorCode = upnpException.getErrorCode();
        this.message = upnpException.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns null for codes missing from the table, unlike getMessage, which never returns null.
     */
    public static String getErrorTextByCode(int errorCode) {
        return errorMessageMap.get(errorCode);
    }

    /**
     * Throwable.toString reaches this through getLocalizedMessage, so printing the exception shows
     * the class name followed by the text or the code.
     */
    @Override
    public String getMessage() {
        return message == null ? Integer.toString(errorCode) : message;
    }

}
