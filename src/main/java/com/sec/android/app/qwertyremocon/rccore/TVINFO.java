package com.sec.android.app.qwertyremocon.rccore;

/**
 * One TV found by the native discovery. The native library builds these objects and sets the
 * fields by name, so the field names are fixed.
 */
public class TVINFO
{
	public String m_szName;
	public String m_szModelName;
	public String m_szIP;
	public String m_szMAC;
	/** UPnP unique device name from the device description. */
	public String m_szUDN;
	public int m_nPort;
	public int m_nType;
	public int m_nModelYear;
	public int m_nDeviceType;
	public int m_nSupportFunction;
	public boolean m_bMHP;
	public boolean m_bTTX;

	public TVINFO()
	{
	}

	public TVINFO(String szName, String szModelName, String szIP, String szMAC, int nPort, int nType, boolean bMHP,
			boolean bTTX, int nModelYear, int nDeviceType, int nSupportFunction, String szUDN)
	{
		m_szName = szName;
		m_szModelName = szModelName;
		m_szIP = szIP;
		m_szMAC = szMAC;
		m_nPort = nPort;
		m_nType = nType;
		m_bMHP = bMHP;
		m_bTTX = bTTX;
		m_nModelYear = nModelYear;
		m_nDeviceType = nDeviceType;
		m_nSupportFunction = nSupportFunction;
		m_szUDN = szUDN;
	}

	/**
	 * True when every field holds the same value as in the other object.
	 */
	public boolean totallyEqual(TVINFO other)
	{
		return other != null && eq(m_szName, other.m_szName) && eq(m_szModelName, other.m_szModelName)
				&& eq(m_szIP, other.m_szIP) && eq(m_szMAC, other.m_szMAC) && eq(m_szUDN, other.m_szUDN)
				&& m_nPort == other.m_nPort && m_nType == other.m_nType && m_nModelYear == other.m_nModelYear
				&& m_nDeviceType == other.m_nDeviceType && m_nSupportFunction == other.m_nSupportFunction
				&& m_bMHP == other.m_bMHP && m_bTTX == other.m_bTTX;
	}

	private static boolean eq(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public String toString()
	{
		return "TVINFO{name=" + m_szName + ", model=" + m_szModelName + ", ip=" + m_szIP + ", mac=" + m_szMAC
				+ ", udn=" + m_szUDN + ", port=" + m_nPort + ", type=" + m_nType + ", year=" + m_nModelYear
				+ ", deviceType=" + m_nDeviceType + ", supportFunction=" + m_nSupportFunction + ", mhp=" + m_bMHP
				+ ", ttx=" + m_bTTX + "}";
	}
}
