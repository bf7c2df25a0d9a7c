package com.samsung.smartview.ui.pincode;

import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.samsung.companion.R;

/**
 * An activity which displays a dialog window where user can enter his PIN code.
 * 
 */
public class PinCodeActivityTablet extends PinCodeActivity {

	@Override
	protected PinCodeUi instantiateUi(Bundle savedInstanceState) {
		// Same setup as on phones: same layout, with the input method manager set before return.
		PinCodeUi pinCodeUi = new PinCodeUi(this, R.layout.pin_activity,
				savedInstanceState);

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		pinCodeUi.setInputManager(inputMethodManager);

		return pinCodeUi;
	}
}
