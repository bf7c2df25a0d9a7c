/*
 * Maps a C0 code value to the name of a CCControlType constant. Each constant holds two ints. When
 * the enum loads, a static map is built that keys every constant by the sum of its two ints.
 * getCCData looks up one int in that map. It falls back to NOT_DETERMINED_CONTROL when the value
 * has no entry, and three of the eight constants return that same name themselves.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCControl;
import com.samsung.smartview.ccdata.decode.control.CCControlType;

import java.util.HashMap;
import java.util.Map;

/**
 * Digital closed caption C0 control code set.
 */
public enum CodeSetC0 implements CCControl {
	CODE_00_00(0x00, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_03_00(0x03, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.END_OF_TEXT_CONTROL.name();
		}
	},
	CODE_08_00(0x08, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.BACK_SPACE_CONTROL.name();
		}
	},
	CODE_0C_00(0x0C, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.FORM_FEED_CONTROL.name();
		}
	},
	CODE_0D_00(0x0D, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.CARRIAGE_RETURN_CONTROL.name();
		}
	},
	CODE_0E_00(0x0E, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.HOR_CARRIAGE_RETURN_CONTROL.name();
		}
	},
	CODE_00_10(0x00, 0x10) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_08_10(0x08, 0x10) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	};

	/**
	 * Codes keyed by the sum of both data values.
	 */
	private static final Map<Integer, CodeSetC0> MAP_BY_VALUE;
	static {
		MAP_BY_VALUE = new HashMap<Integer, CodeSetC0>();
		for (CodeSetC0 e : values()) {
			// The key is data1 + data2, e.g. CODE_08_10 gives 0x08 + 0x10 = 0x18 and CODE_00_10
			// gives 0x10. The eight sums here all differ, and a new constant whose sum matched an
			// existing one would replace it in the map, because put keeps only the later value.
			MAP_BY_VALUE.put(e.data1 + e.data2, e);
		}
	}

	private final int data1;
	private final int data2;

	CodeSetC0(int data1, int data2) {
		this.data1 = data1;
		this.data2 = data2;
	}

	/**
	 * @param chCode1 code value to look up
	 * @return control type name, or NOT_DETERMINED_CONTROL for unknown codes
	 */
	public static String getCCData(int chCode1) {
		// Callers must pass the combined sum, not the two parts; 0x0D finds CODE_0D_00.
		CodeSetC0 dt = MAP_BY_VALUE.get(chCode1);
		return (dt != null) ? dt.getControlType() : CCControlType.NOT_DETERMINED_CONTROL.name();
	}
}
