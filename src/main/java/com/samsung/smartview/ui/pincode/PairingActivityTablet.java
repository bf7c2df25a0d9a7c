/*
 * PairingActivity variant for tablets, adding no members of its own.
 */
package com.samsung.smartview.ui.pincode;

public class PairingActivityTablet extends PairingActivity {
}
