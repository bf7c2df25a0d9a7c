/*
 * Dialog fragment showing a grid of eight colour swatches with one marked as checked, under a
 * title given as a string resource. The host sets the title and checked position before showing
 * it, and both are saved to the bundle and read back on recreation. Click handlers are not passed
 * in but fetched on each view creation from a cached-listener service under fixed tags for grid
 * clicks and cancel, so a recreated dialog gets them again without help from the host.
 */
package com.samsung.smartview.ui.settings.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.settings.ColorPickerAdapter;

import java.util.logging.Logger;

/**
 * This holds the colors of the Color Picker Dialog.
 */
public class ColorPickerDialog extends DialogFragment {

	private static final String DIALOG_TITLE = "DIALOG_TITLE";
	private static final String DIALOG_CHECKED_POSITION = "DIALOG_CHECKED_POSITION";
	private int title;
	private TextView titleView;
	private AdapterView.OnItemClickListener gridViewItemClickListener;
	private View.OnClickListener cancelClickListener;
	private int checkedPosition;

	private static final String CLASS_NAME = ColorPickerDialog.class
			.getSimpleName();

	private final Logger logger = Logger.getLogger(ColorPickerDialog.class
			.getName());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onCreateView");
		View view = inflater.inflate(R.layout.set_color_picker_dialog_layout,
				container, false);

		// The service is looked up by this name on the activity, and it must already hold the
		// listeners under these tags before the view is built.
		CachedDialogListeners cachedListeners = (CachedDialogListeners) getActivity()
				.getSystemService(
						"com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

		gridViewItemClickListener = (AdapterView.OnItemClickListener) cachedListeners
				.getListener("COLOR_PICKER_LISTENER_TAG");

		cancelClickListener = (View.OnClickListener) cachedListeners
				.getListener("CANCEL_COLOR_PICKER_LISTENER_TAG");
		// initViews checks this position, so after recreation it is restored from the bundle first.
		if (savedInstanceState != null) {
			checkedPosition = savedInstanceState.getInt(DIALOG_CHECKED_POSITION);
		}
		initViews(view);
		// The title is read back after initViews but before setText, which needs the titleView
		// that initViews assigns.
		if (savedInstanceState != null) {
			title = savedInstanceState.getInt(DIALOG_TITLE);
		}
		
		titleView.setText(title);
		return view;

	}

	private void initViews(View view) {
		logger.entering(CLASS_NAME, "initViews");
		GridView gridView = (GridView) view
				.findViewById(R.id.color_picker_grid_view);
		// Swatch order fixes the grid positions: checkedPosition 0 is grey and 7 is pink, and
		// these are the positions the item click listener receives.
		Integer[] data = { R.drawable.grey_color_picker_bg,
				R.drawable.white_color_picker_bg,
				R.drawable.black_color_picker_bg,
				R.drawable.red_color_picker_bg,
				R.drawable.green_color_picker_bg,
				R.drawable.blue_color_picker_bg,
				R.drawable.yellow_color_picker_bg,
				R.drawable.pink_color_picker_bg };
		ListAdapter adapter = new ColorPickerAdapter(getActivity(), data);
		titleView = (TextView) view.findViewById(R.id.common_message_dialog_title);
		gridView.setOnItemClickListener(gridViewItemClickListener);
		gridView.setAdapter(adapter);
		view.findViewById(R.id.common_message_dialog_btn_negative)
				.setOnClickListener(cancelClickListener);
		// Marks the preset or restored swatch as checked once the adapter is set.
		gridView.setItemChecked(checkedPosition, true);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onCreateDialog");
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A touch outside the dialog does not cancel it.
		dialog.setCanceledOnTouchOutside(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		logger.entering(CLASS_NAME, "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		outState.putInt(DIALOG_TITLE, title);
		outState.putInt(DIALOG_CHECKED_POSITION, checkedPosition);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops view and listener references; the next view creation fetches the listeners again.
		titleView = null;
		cancelClickListener = null;
		gridViewItemClickListener = null;
	}

	/**
	 * Sets the title of the dialog
	 * @param title string resource id of the title
	 */
	public void setDialogTitle(int title) {
		logger.entering(CLASS_NAME, "setDialogTitle");
		this.title = title;
	}
	
	/**
	 * Grid position to show as checked; stays 0, the grey swatch, when never set.
	 */
	public void setDialogCheckedPosition(int checkedPosition) {
		this.checkedPosition = checkedPosition;
	}
}
