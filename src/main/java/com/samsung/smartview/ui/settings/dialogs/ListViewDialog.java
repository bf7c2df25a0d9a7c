/*
 * Dialog fragment that shows a single-choice list of string resources under a caption, with one
 * row checked. The host calls initDialogData before showing it; the data list, caption and
 * position go into the bundle and come back on recreation. initView then turns the resource ids
 * into strings for an ArrayAdapter. Item-click and cancel handlers are fetched from the
 * cached-listener service by tag on each view creation instead of being handed over by the host.
 */
package com.samsung.smartview.ui.settings.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This holds the data for the menus with list view.
 */
public class ListViewDialog extends DialogFragment {

	/**
	 * Resource ids of the rows, held as an ArrayList so the list can be stored in the bundle as a
	 * Serializable.
	 */
	private ArrayList<Integer> data;

	/**
	 * String resource id shown as the dialog caption.
	 */
	private int optionName;

	private int position;

	private List<String> strData;

	private static final String DATA_RESTORE_KEY = "DATA_RESTORE_KEY";

	private static final String CAPTION_NAME_RESTORE_KEY = "CAPTION_NAME_RESTORE_KEY";

	private static final String POSITION_RESTORE_KEY = "POSITION_RESTORE_KEY";

	private static final String CLASS_NAME = ListViewDialog.class
			.getSimpleName();

	private AdapterView.OnItemClickListener optionItemClickListener;
	
	private View.OnClickListener cancelClickListener;

	private final Logger logger = Logger.getLogger(ListViewDialog.class
			.getName());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logger.entering(CLASS_NAME, "onCreateView");
		View view = inflater.inflate(R.layout.set_list_view_dialog_layout,
				container, false);

		CachedDialogListeners cachedDialogs = (CachedDialogListeners) getActivity()
				.getSystemService(
						"com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

		optionItemClickListener = (AdapterView.OnItemClickListener) cachedDialogs
				.getListener("OPTIONS_ITEM_LISTENER_TAG");
		cancelClickListener = (View.OnClickListener) cachedDialogs
				.getListener("CANCEL_LIST_VIEW_LISTENER_TAG");

		// Without saved state the values from initDialogData are used; with saved state, the saved
		// values replace them.
		if (savedInstanceState != null) {
			data = (ArrayList<Integer>) savedInstanceState
					.getSerializable(DATA_RESTORE_KEY);
			optionName = savedInstanceState.getInt(CAPTION_NAME_RESTORE_KEY);
			position = savedInstanceState.getInt(POSITION_RESTORE_KEY);
		}
		initView(view);
		return view;

	}

	private void initView(View view) {
		logger.entering(CLASS_NAME, "initView");
		TextView caption = (TextView) view
				.findViewById(R.id.common_message_dialog_title);
		caption.setText(optionName);

		ListView listView = (ListView) view.findViewById(R.id.settings_list);

		listView.setOnItemClickListener(optionItemClickListener);

		// Needs data to be set already, by initDialogData or from the bundle, because
		// generateStringData iterates it.
		generateStringData();
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.settings_dialog_item, strData));
		// With three ids and position 1, the second row is checked.
		listView.setItemChecked(position, true);
		view.findViewById(R.id.common_message_dialog_btn_negative)
				.setOnClickListener(cancelClickListener);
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
		outState.putInt(CAPTION_NAME_RESTORE_KEY, optionName);
		outState.putSerializable(DATA_RESTORE_KEY, data);
		outState.putInt(POSITION_RESTORE_KEY, position);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		optionItemClickListener = null;
		cancelClickListener = null;
	}

	/**
	 * Init the values for the list view dialog. 
	 * @param data the list items as resource ids
	 * @param optionName the name of the dialog 
	 * @param position the selected position in the list.
	 */
	public void initDialogData(List<Integer> data, int optionName, int position) {
		logger.entering(CLASS_NAME, "initDialogData");
		// Copies the list, so later changes to the caller's list leave the dialog rows unchanged.
		this.data = new ArrayList<Integer>(data);
		this.optionName = optionName;
		this.position = position;
	}

	private void generateStringData() {
		strData = new ArrayList<String>();
		// Resolves each id in list order, so row i shows the string for data element i; an empty
		// list gives an empty dialog list.
		for (Integer dataItem : data) {
			strData.add(ResourceUtils.getString(dataItem));
		}
	}

}
