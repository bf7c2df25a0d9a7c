/*
 * Pairs each remote key with an integer code, which getShadowValue renders as a hex string. Some
 * constants share a code, such as KEY_MENU and STB_MENU (both 1) or KEY_POWEROFF and BD_KEY_POWER
 * (both 152), so the string alone cannot tell which constant produced it.
 */
package com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model;

public enum RCKey {

    KEY_ENTER(0), KEY_MENU(1), STB_MENU(1), KEY_PLUS100(35), KEY_UP(2), KEY_DOWN(3), KEY_LEFT(4), KEY_RIGHT(5), KEY_3(6), KEY_VOLUP(7), KEY_4(
            8), KEY_5(9), KEY_6(10), KEY_VOLDOWN(11), KEY_EXIT(45), KEY_7(12), KEY_8(13), KEY_9(14), KEY_MUTE(15), KEY_CHDOWN(16), KEY_0(
            17), KEY_CHUP(18), KEY_PRECH(19), KEY_GREEN(20), KEY_YELLOW(21), KEY_CYAN(22), KEY_INFO(31), KEY_STOP(70), KEY_REWIND(
            69), KEY_PLAY(71), KEY_FF(72), KEY_REC(73), KEY_CH_LIST(107), KEY_PAUSE(74), KEY_RED(108),
    KEY_TOOLS(75), KEY_FF_(78), KEY_GUIDE(79), KEY_REWIND_(80), KEY_DTV_SIGNAL(115), KEY_DISC_MENU(86), KEY_CONTENTS(
            121), KEY_RETURN(88), KEY_SUB_TITLE(89), KEY_2(98), KEY_1(101), KEY_DVR_MENU(103), KEY_HOME(118), KEY_POWEROFF(
            152), KEY_APP_LIST(143), KEY_POWER(96), KEY_PIP_CHDOWN(51), KEY_ID_SETUP(150), KEY_TTX_MIX(44), BD_KEY_POWER(
            152);

    private final int shadowKeyValue;

    RCKey(int shadowKeyValue) {

        this.shadowKeyValue = shadowKeyValue;
    }

    public String getShadowValue() {

        // Integer.toHexString gives lowercase digits with no padding: KEY_CONTENTS(121) becomes
        // "0x79" and KEY_ENTER(0) becomes "0x0".
        return "0x" + Integer.toHexString(shadowKeyValue);
    }

}
