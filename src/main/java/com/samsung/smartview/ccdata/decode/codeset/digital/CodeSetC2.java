/*
 * Lists 32 C2 code values, 0x00 through 0x1F, and every one of them reports NOT_DETERMINED_CONTROL
 * from getControlType. When the enum loads, a static map is built that keys each constant by data1
 * + data2. getCCData returns the matched constant's name, or NOT_DETERMINED_CONTROL when nothing
 * matches, so at present every input gives the same name. Giving a code its own meaning only needs
 * a change to that constant's getControlType body, because the lookup path stays the same.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCControl;
import com.samsung.smartview.ccdata.decode.control.CCControlType;

import java.util.HashMap;
import java.util.Map;

/**
 * Digital closed caption C2 control code set; all codes map to NOT_DETERMINED_CONTROL.
 */
public enum CodeSetC2 implements CCControl {
	/**
	 * The second argument is 0x00 for every constant in this table, so each map key equals the
	 * first argument; this one gets key 0.
	 */
	CODE_00_00(0x00, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_01(0x01, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_02(0x02, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_03(0x03, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_04(0x04, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_05(0x05, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_06(0x06, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_07(0x07, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_08(0x08, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_09(0x09, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_0A(0x0A, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_0B(0x0B, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_0C(0x0C, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_0D(0x0D, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_0E(0x0E, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_00_0F(0x0F, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	/**
	 * From here the first argument runs 0x10 to 0x1F. The constant name splits the value into two
	 * hex digits, so CODE_01_03 holds 0x13 and is keyed at 19.
	 */
	CODE_01_00(0x10, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_01(0x11, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_02(0x12, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_03(0x13, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_04(0x14, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_05(0x15, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_06(0x16, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_07(0x17, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_08(0x18, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_09(0x19, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_0A(0x1A, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_0B(0x1B, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_0C(0x1C, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_0D(0x1D, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_0E(0x1E, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_01_0F(0x1F, 0x00) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	};
	/**
	 * Codes keyed by the sum of both data values.
	 */
	private static final Map<Integer, CodeSetC2> MAP_BY_VALUE;
	static {
		MAP_BY_VALUE = new HashMap<Integer, CodeSetC2>();
		for (CodeSetC2 e : values()) {
			// Keys are int sums, e.g. CODE_01_0A gives 0x1A + 0x00 = 26. The data1 values all
			// differ and data2 is zero, so the 32 keys never collide. A new constant whose sum
			// matched an existing one would replace that one in the map.
			MAP_BY_VALUE.put(e.data1 + e.data2, e);
		}
	}

	/**
	 * Code value that, added to data2, forms the lookup key. Within the enum it is read only by
	 * the static block.
	 */
	private final int data1;
	/**
	 * Always zero in this table, so it adds nothing to any key.
	 */
	private final int data2;

	/**
	 * Enum constructors are private, so the 32 constants are the only instances and the map's
	 * contents are fixed at class load.
	 */
	CodeSetC2(int data1, int data2) {
		this.data1 = data1;
		this.data2 = data2;
	}

	/**
	 * @param chCode1 code value to look up
	 * @return control type name, or NOT_DETERMINED_CONTROL for unknown codes
	 */
	public static String getCCData(int chCode1) {
		// chCode1 is matched against data1 + data2, so callers pass the combined value. Any int
		// outside 0 to 31, including negatives, finds no entry.
		CodeSetC2 dt = MAP_BY_VALUE.get(chCode1);
		// Both branches give NOT_DETERMINED_CONTROL today, because every constant returns it. The
		// ternary only makes a difference once some constant overrides getControlType with another
		// name.
		return (dt != null) ? dt.getControlType() : CCControlType.NOT_DETERMINED_CONTROL.name();
	}
}
