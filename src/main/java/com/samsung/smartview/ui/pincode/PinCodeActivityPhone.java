package com.samsung.smartview.ui.pincode;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.samsung.companion.R;

/**
 * An activity which displays a dialog window where user can enter his PIN code.
 * 
 */
public class PinCodeActivityPhone extends PinCodeActivity {

	@Override
	protected PinCodeUi instantiateUi(Bundle savedInstanceState) {
		// Both PIN activities build the same UI; only the activity type differs.
		PinCodeUi pinCodeUi = new PinCodeUi(this, R.layout.pin_activity,
				savedInstanceState);
		// The UI gets the system input method manager before it is returned.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		pinCodeUi.setInputManager(inputMethodManager);

		return pinCodeUi;
	}

}
