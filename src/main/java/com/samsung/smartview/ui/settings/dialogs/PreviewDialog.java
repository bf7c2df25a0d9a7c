/*
 * Dialog fragment that previews closed captions with the current caption settings. Each time the
 * view is created, it reads the character colour, opacity, size and font, plus the caption
 * background and window colours and opacities, from CompanionSharedPreferences. It applies these
 * to the caption text and its two background layouts, and saves nothing to the bundle because the
 * values are read again. The close button's listener comes from the cached-listener service under
 * "PREVIEW_TAG".
 */
package com.samsung.smartview.ui.settings.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.companion.R;
import com.samsung.smartview.ui.components.view.CustomTextView;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.settings.fragments.ClosedCaptionModeFragmentLV;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * This holds the preview caption with the current CC settings.
 */
public class PreviewDialog extends DialogFragment {


	private static final String CLASS_NAME = PreviewDialog.class
			.getSimpleName();

	private final Logger logger = Logger
			.getLogger(ClosedCaptionModeFragmentLV.class.getName());

	private CustomTextView previewText;

	/**
	 * The colour fields are passed to setTextColor and setBackgroundColor as colour values, and
	 * the opacity fields are used as alpha on a 0 to 255 scale.
	 */
	private int captionBackgroundOpacityResId;

	private int characterOpacityResId;

	private int characterSizeResId;

	private int characterColorResId;

	private int fontStyleResId;

	private int captionBackgroundColorResId;

	private int captionWindowColorResId;

	private int captionWindowBackgroundOpacityResId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onCreateView");
		View view = inflater.inflate(R.layout.settings_preview_layout,
				container, false);

		final CompanionSharedPreferences sharedPreferences = new CompanionSharedPreferences(
				getActivity().getApplicationContext());

		characterColorResId = sharedPreferences.getCharacterColor();
		captionWindowColorResId = sharedPreferences.getCaptionWindowColor();
		captionBackgroundColorResId = sharedPreferences
				.getCaptionBackgroundColor();

		// Size and font style are stored as indexes, which setTextSize and setFontStyle map later.
		characterSizeResId = sharedPreferences.getCharacterSizeResId();

		characterOpacityResId = sharedPreferences.getCharacterOpacityResId();
		captionBackgroundOpacityResId = sharedPreferences
				.getCaptionBackgroundOpacityResId();

		captionWindowBackgroundOpacityResId = sharedPreferences
				.getCaptionWindowOpacityResId();
		
		fontStyleResId = sharedPreferences.getFontStyleResId();

		initViews(view);
		return view;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onCreateDialog");
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		previewText = null;
	}

	private void initViews(View view) {
		previewText = (CustomTextView) view.findViewById(R.id.caption_text);
		RelativeLayout captionBackgroundHolder = (RelativeLayout) view
				.findViewById(R.id.caption_background);
		RelativeLayout captionWindowHolder = (RelativeLayout) view
				.findViewById(R.id.caption_window);

		previewText.setTextColor(characterColorResId);
		// Scales the 0-255 character opacity to the 0-1 view alpha; a stored 128 gives about 0.50.
		previewText.setAlpha(characterOpacityResId / 255f);
		setFontStyle(fontStyleResId);
		setTextSize(characterSizeResId);
		captionWindowHolder.setBackgroundColor(captionWindowColorResId);
		captionBackgroundHolder.setBackgroundColor(captionBackgroundColorResId);
		// setBackgroundColor must run first because it installs the colour drawable whose alpha is
		// set here, so the opacity affects only the background, not the caption text.
		captionBackgroundHolder.getBackground().setAlpha(captionBackgroundOpacityResId);
		captionWindowHolder.getBackground().setAlpha(
				captionWindowBackgroundOpacityResId);

		final CachedDialogListeners dialogsListener = (CachedDialogListeners) getActivity()
				.getSystemService(
						"com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

		View.OnClickListener previewClickListener = (View.OnClickListener) dialogsListener
				.getListener("PREVIEW_TAG");

		view.findViewById(R.id.btn_negative).setOnClickListener(
				previewClickListener);

	}

	private void setTextSize(int textSize) {
		int newTextSize;
		// Maps the stored size index to an integer resource: 0 and 2 give normal, 1 small, 3
		// medium, 4 large, and any other value the zero resource; a stored 3 sets the text size to
		// the value of cc_medium_textSize.
		switch (textSize) {
		case 0:
		case 2:
			newTextSize = R.integer.cc_normal_textSize;
			break;
		case 1:
			newTextSize = R.integer.cc_small_textSize;
			break;
		case 3:
			newTextSize = R.integer.cc_medium_textSize;
			break;
		case 4:
			newTextSize = R.integer.cc_large_textSize;
			break;
		default:
			newTextSize = R.integer.zero;
			break;
		}
		previewText.setTextSize(ResourceUtils.getInteger(newTextSize));
	}

	private void setFontStyle(int fontStyle) {
		ArrayList<String> fontStylesList = new ArrayList<String>(
				Arrays.asList(ResourceUtils
						.getStringArray(R.array.font_styles_values)));
		
		// The stored index selects an entry of font_styles_values, which is used as the asset path
		// of the typeface; it must lie within the array, or get throws IndexOutOfBoundsException.
		String fName = fontStylesList.get(fontStyle);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fName);
		previewText.setTypeface(typeface);
	}
}
