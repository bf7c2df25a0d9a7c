/*
 * Lists 16 C3 code bytes, 0x80 through 0x8F, and each constant reports NOT_DETERMINED_CONTROL.
 * When the enum loads, a static map keyed by each constant's signed byte is filled. getCCData
 * looks up the caller's byte in that map and falls back to NOT_DETERMINED_CONTROL when the byte is
 * not there. As a result, any byte currently yields that one name.
 */
package com.samsung.smartview.ccdata.decode.codeset.digital;

import com.samsung.smartview.ccdata.decode.codeset.CCControl;
import com.samsung.smartview.ccdata.decode.control.CCControlType;

import java.util.HashMap;
import java.util.Map;

/**
 * Digital closed caption C3 control code set; all codes map to NOT_DETERMINED_CONTROL.
 */
public enum CodeSetC3 implements CCControl {
	/**
	 * Integer.parseInt("80", 16) gives 128, and the byte cast wraps it to -128. The table's keys
	 * therefore run from -128 up to -113 for 0x8F.
	 */
	CODE_80_00((byte) Integer.parseInt("80", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_01((byte) Integer.parseInt("81", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_02((byte) Integer.parseInt("82", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_03((byte) Integer.parseInt("83", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_04((byte) Integer.parseInt("84", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_05((byte) Integer.parseInt("85", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_06((byte) Integer.parseInt("86", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_07((byte) Integer.parseInt("87", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	/**
	 * Holds 0x88, which the cast turns into -120, placing it between the 0x87 and 0x89 entries.
	 */
	CODE_80_80((byte) Integer.parseInt("88", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_09((byte) Integer.parseInt("89", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_0A((byte) Integer.parseInt("8A", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_0B((byte) Integer.parseInt("8B", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_0C((byte) Integer.parseInt("8C", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_0D((byte) Integer.parseInt("8D", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_0E((byte) Integer.parseInt("8E", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	},
	CODE_80_0F((byte) Integer.parseInt("8F", 16)) {
		@Override
		public String getControlType() {
			return CCControlType.NOT_DETERMINED_CONTROL.name();
		}
	};
	/**
	 * Codes keyed by their byte value.
	 */
	private static final Map<Byte, CodeSetC3> MAP_BY_VALUE;
	static {
		MAP_BY_VALUE = new HashMap<Byte, CodeSetC3>();
		for (CodeSetC3 e : values()) {
			// Byte keys compare by value, so a byte autoboxed in getCCData finds its entry. If two
			// constants held the same byte, only the later one would stay in the map.
			MAP_BY_VALUE.put(e.data1, e);
		}
	}

	/**
	 * The code byte in signed form; no constant here has a non-negative value.
	 */
	private final byte data1;

	/**
	 * Enum constructors are private, so the map holds exactly these 16 constants from class load
	 * onward.
	 */
	private CodeSetC3(byte data1) {
		this.data1 = data1;
	}

	/**
	 * @param chCode1 code byte to look up
	 * @return control type name, or NOT_DETERMINED_CONTROL for unknown codes
	 */
	public static String getCCData(byte chCode1) {
		// Callers pass the byte as read. (byte) 0x8F is -113 and finds CODE_80_0F, while any byte
		// from 0 to 127 or below -128 plus 16 misses the map.
		CodeSetC3 dt = MAP_BY_VALUE.get(chCode1);
		// The fallback returns the same name as every constant does, so a miss and a hit cannot be
		// told apart from the result.
		return (dt != null) ? dt.getControlType() : CCControlType.NOT_DETERMINED_CONTROL.name();
	}
}
