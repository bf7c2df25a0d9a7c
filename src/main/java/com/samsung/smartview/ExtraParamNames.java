package com.samsung.smartview;

/**
 * Put extra data into Intent
 * 
 */
public interface ExtraParamNames
{
    /** parameter name for tv ip address */
    public static final String EXTRA_TV_IP_ADDRESS = ExtraParamNames.class.getSimpleName() + ".tv.ip.address";

    /** parameter name for tv udn */
    public static final String EXTRA_TV_UDN = ExtraParamNames.class.getSimpleName() + ".tv.udn";

    /** parameter name for pin code */
    public static final String EXTRA_PIN_CODE = ExtraParamNames.class.getSimpleName() + ".pin.code";
    
    /** parameter name for try count */
    public static final String EXTRA_TRY_COUNT = ExtraParamNames.class.getSimpleName() + ".try.count";
}
