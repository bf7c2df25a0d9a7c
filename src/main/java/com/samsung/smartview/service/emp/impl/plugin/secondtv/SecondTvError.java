/*
 * Maps the result strings the library reports, such as "NOTOK_InvalidArgs", to enum constants and
 * back again. Each constant holds its own string, and a table built once at class load answers the
 * reverse lookup.
 */
package com.samsung.smartview.service.emp.impl.plugin.secondtv;

import java.util.HashMap;
import java.util.Map;

/**
 * Set of errors used by EMPSecondTV plugin
 *
 */
public enum SecondTvError  {
	OK("OK"), 
	NOT_OK("NOTOK"), 
	NOT_OK_INVALID_ARGS("NOTOK_InvalidArgs"), 
	NOT_OK_NOT_SUPPORT("NOTOK_NotSupport"), 
	NOT_OK_NOT_STREAMING("NOTOK_NotStreaming"), 
	NOT_OK_OTHER_MODE("NOTOK_OtherMode") ,
	NOT_OK_EMPTY_CH_LIST("NOTOK_EmptyChList"),
	
	NOT_OK_INVALID_DEVICE("NOTOK_InvalidDevice"),
	NOT_OK_USE_AD_OFF ("NOTOK_UseADOff"),
	NOT_OK_RECORDING ("NOTOK_Recording"),
	NOT_OK_3D("NOTOK_3D"),
	
	NOT_OK_LOW_PRIORITY("NOTOK_LowPriority"),
	
	NOT_OK_INVALID_CH("NOTOK_InvalidCh"),
	NOT_OK_NOT_CONNECTED("NOTOK_NotConnected"),
	NOT_OK_SOURCE_CONFLICT ("NOTOK_SourceConflict"),
	NOT_OK_SOURCE_CONFLICT_AND_DISCONNECTED ("NOTOK_SourceConflictAndDisconnected"),
	NOT_OK_USE_CLONE_VIEW ("NOTOK_UseCloneView"),
	
	NOT_OK_NOT_RECORDING("NOTOK_NotRecording"),
	NOT_OK_USE_FORCED("NOTOK_UseForced"),
	NOT_OK_INVALID_ANT_MODE("NOTOK_InvalidAntMode"),
	 
	NOT_OK_SHORT_DURATION("NOTOK_ShortDuration"),
	NOT_OK_INVALID_START_TIME("NOTOK_InvalidStartTime"), 
	NOT_OK_SET_TIME_FIRST("NOTOK_SetTimeFirst");
	
	/**
	 * Keyed by the exact library string, and HashMap lookup is case-sensitive, so "notok" finds
	 * nothing.
	 */
	private final static Map<String, SecondTvError> ERROR_MAP = new HashMap<String, SecondTvError>();
	
	static {
		// This block runs after every constant exists, because enum constants are initialized
		// before it. All library strings are distinct, so no entry overwrites another.
		for(SecondTvError error : SecondTvError.values()) {
			ERROR_MAP.put(error.getLibName(), error);
		}
	}
	
	private final String libName;
	
	private SecondTvError(String libName) {
		this.libName = libName;
	}
	
	public String getLibName() {
		return libName;
	}
	
	/**
	 * Returns null for any string not listed, including null itself, so callers must check the
	 * result.
	 */
	public static SecondTvError fromLibName(String libName) {
		return ERROR_MAP.get(libName);
	}

}
