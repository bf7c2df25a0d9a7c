/*
 * Settings dialog fragment with two toggles and a clear-PIN button. onCreate copies the current
 * encryption and CC data feature flags into fields. onActivityCreated sets the toggles from those
 * fields and records later changes in them. onDestroyView writes both fields to the
 * "companion_preferences" store and back to the feature flags. Turning encryption off, or pressing
 * the clear button, wipes the whole store at once, but the two setting keys are written again when
 * the view is destroyed.
 */
package com.samsung.smartview.ui.discovery.dialogs;

import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.samsung.companion.R;
import com.samsung.smartview.util.AdditionalFeatures;

/**
 * Dialog which will be displayed on actionbar activation settings button
 *
 */
public class DialogSettings extends DialogFragment
{

	/** Fragment tag for current class */
	public static final String FRAGMENT_TAG = DialogSettings.class.getName();
	/** preference key for cached encryption setting */
	public static final String PREFERENCE_KEY_SECURE_CRYPT = "PREFERENCE_KEY_SECURE_CRYPT";
	/** preference key for cached CC Data setting */
	public final static String PREFERENCE_CC_DATA = "PREFERENCE_CC_DATA";

	// General data
	// --------------------------------------------------------------------

	/** application preferences, cleared when PIN codes are reset */
	private SharedPreferences preferences;
	/** secure crypt state preference */
	private boolean bCrypt;
	/** CC Data display setting */
	private boolean ccData;

	// Methods
	// --------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Mode 0 is Context.MODE_PRIVATE, so only this application reads the store.
		preferences = getActivity().getSharedPreferences("companion_preferences", 0);
		bCrypt = AdditionalFeatures.SECURE_CRYPT_ACTIVATION.isActive();
		ccData = AdditionalFeatures.CC_DATA_ACTIVATION.isActive();
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.settings_dialog, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		ToggleButton toggleCrypt = (ToggleButton) view.findViewById(R.id.toggle_encryption);
		// The toggle starts from the flag value read in onCreate, not from the preference store.
		toggleCrypt.setChecked(bCrypt);
		toggleCrypt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			/**
			 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
			 *      boolean)
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				bCrypt = isChecked;
				if (!isChecked)
				{
					// clear removes every key, including cached PIN data and both setting keys.
					// onDestroyView later puts the two setting keys back.
					preferences.edit().clear().commit();
				}
			}
		});

		ToggleButton toggleCCData = (ToggleButton) view.findViewById(R.id.toggle_cc_data);
		toggleCCData.setChecked(ccData);
		toggleCCData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			/**
			 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
			 *      boolean)
			 */
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only the field changes here; the flag itself is applied in onDestroyView.
				ccData = isChecked;
			}
		});

		Button button = (Button) view.findViewById(R.id.clear_pin_code);
		button.setOnClickListener(new Button.OnClickListener()
		{
			/**
			 * @see Button.OnClickListener#onClick(View)
			 */
			@Override
			public void onClick(View v)
			{
				// Wipes every key, whatever the toggles show; the two setting keys return when the
				// view is destroyed.
				preferences.edit().clear().commit();
			}
		});

	}

	@Override
	public void onDestroyView()
	{
		// Saving here means closing the dialog by any route persists the last toggle states.
		// Preferences are committed before the feature flags change.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PREFERENCE_KEY_SECURE_CRYPT, bCrypt);
		editor.putBoolean(PREFERENCE_CC_DATA, ccData);
		editor.commit();

		AdditionalFeatures.SECURE_CRYPT_ACTIVATION.setActive(bCrypt);
		AdditionalFeatures.CC_DATA_ACTIVATION.setActive(ccData);
		// The base teardown runs only after both values are stored.
		super.onDestroyView();
	}

}
