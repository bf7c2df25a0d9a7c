/*
 * Translates a single C1 code byte into the name of a CCControlType constant. Each constant stores
 * one byte, and a static map built when the enum loads indexes the constants by that byte.
 * getCCData looks up the caller's byte in the map and returns the matched constant's name. A byte
 * with no entry gives NOT_DETERMINED_CONTROL, so every call returns some constant name.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCControl;
import com.samsung.smartview.ccdata.decode.control.CCControlType;

import java.util.HashMap;
import java.util.Map;

/**
 * Digital closed caption C1 control code set.
 */
public enum CodeSetC1 implements CCControl {
	/**
	 * Integer.parseInt("80", 16) gives 128, which exceeds the signed byte range, so the cast wraps
	 * it to -128. The values 0x80 through 0x9F therefore become the negative bytes -128 through
	 * -97, and those negative numbers are what the map stores as keys.
	 */
	CODE_00_80((byte) Integer.parseInt("80", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_0_CONTROL.name();
		}
	},
	CODE_01_80((byte) Integer.parseInt("81", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_1_CONTROL.name();
		}
	},
	CODE_02_80((byte) Integer.parseInt("82", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_2_CONTROL.name();
		}
	},
	CODE_03_80((byte) Integer.parseInt("83", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_3_CONTROL.name();
		}
	},
	CODE_04_80((byte) Integer.parseInt("84", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_4_CONTROL.name();
		}
	},
	CODE_05_80((byte) Integer.parseInt("85", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_5_CONTROL.name();
		}
	},
	CODE_06_80((byte) Integer.parseInt("86", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_6_CONTROL.name();
		}
	},
	CODE_07_80((byte) Integer.parseInt("87", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_CUR_WINDOW_7_CONTROL.name();
		}
	},
	CODE_08_80((byte) Integer.parseInt("88", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.CLEAR_WINDOW_CONTROL.name();
		}
	},
	CODE_09_80((byte) Integer.parseInt("89", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DISPLAY_WINDOWS_CONTROL.name();
		}
	},
	CODE_0A_80((byte) Integer.parseInt("8A", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.HIDE_WINDOWS_CONTROL.name();
		}
	},
	CODE_0B_80((byte) Integer.parseInt("8B", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.TOGGLE_WINDOWS_CONTROL.name();
		}
	},
	CODE_0C_80((byte) Integer.parseInt("8C", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DELETE_WINDOWS_CONTROL.name();
		}
	},
	CODE_0D_80((byte) Integer.parseInt("8D", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DELAY_START_CONTROL.name();
		}
	},
	CODE_0E_80((byte) Integer.parseInt("8E", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DELAY_STOP_CONTROL.name();
		}
	},
	CODE_0F_80((byte) Integer.parseInt("8F", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.RESET_CONTROL.name();
		}
	},
	CODE_00_90((byte) Integer.parseInt("90", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_PEN_ATTRIBUTES_CONTROL.name();
		}
	},
	CODE_01_90((byte) Integer.parseInt("91", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_PEN_COLOR_CONTROL.name();
		}
	},
	CODE_02_90((byte) Integer.parseInt("92", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_PEN_LOCATION_CONTROL.name();
		}
	},
	/**
	 * The table jumps from 0x92 to 0x97, so bytes 0x93 to 0x96 (-109 to -106) have no entry and
	 * take the fallback in getCCData.
	 */
	CODE_07_90((byte) Integer.parseInt("97", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.SET_WINDOW_ATTRIBUTES_CONTROL.name();
		}
	},
	CODE_08_90((byte) Integer.parseInt("98", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_0_CONTROL.name();
		}
	},
	CODE_09_90((byte) Integer.parseInt("99", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_1_CONTROL.name();
		}
	},
	CODE_0A_90((byte) Integer.parseInt("9A", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_2_CONTROL.name();
		}
	},
	CODE_0B_90((byte) Integer.parseInt("9B", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_3_CONTROL.name();
		}
	},
	CODE_0C_90((byte) Integer.parseInt("9C", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_4_CONTROL.name();
		}
	},
	CODE_0D_90((byte) Integer.parseInt("9D", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_5_CONTROL.name();
		}
	},
	CODE_0E_90((byte) Integer.parseInt("9E", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_6_CONTROL.name();
		}
	},
	CODE_0F_90((byte) Integer.parseInt("9F", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.DEFINE_WINDOW_7_CONTROL.name();
		}
	};

	/**
	 * Codes keyed by their byte value.
	 */
	private static final Map<Byte, CodeSetC1> MAP_BY_VALUE;
	static {
		MAP_BY_VALUE = new HashMap<Byte, CodeSetC1>();
		for (CodeSetC1 e : values()) {
			// Each byte is boxed to Byte. Byte equality compares values, so the byte autoboxed in
			// getCCData matches the same key. If two constants held the same byte, only the later
			// one would stay in the map.
			MAP_BY_VALUE.put(e.data1, e);
		}
	}

	/**
	 * The raw code byte, held in signed form; 0x88, for example, is stored as -120.
	 */
	private final byte data1;

	/**
	 * Enum constructors are private, so the constants above are the only instances and the map's
	 * contents are fixed once the class loads.
	 */
	private CodeSetC1(byte data1) {
		this.data1 = data1;
	}

	/**
	 * @param chCode1 code byte to look up
	 * @return control type name, or NOT_DETERMINED_CONTROL for unknown codes
	 */
	public static String getCCData(byte chCode1) {
		// The key is the signed byte, so a value read as the unsigned number 0x98 (152) must be
		// cast to byte, giving -104, to find CODE_08_90. This works because the constants were
		// cast the same way.
		CodeSetC1 dt = MAP_BY_VALUE.get(chCode1);
		// An unknown byte yields NOT_DETERMINED_CONTROL rather than null. Callers can use the
		// result directly without a null check.
		return (dt != null) ? dt.getControlType() : CCControlType.NOT_DETERMINED_CONTROL.name();
	}
}
