/*
 * Shows the closed-caption options as a list and lets the user change each one through a dialog: a
 * color grid, a value list, a reset-all confirmation or a preview. A row tap records the row index
 * and its tag, then opens the matching dialog. The dialog handlers are put into a shared
 * CachedDialogListeners registry under the public tag constants. This happens in onActivityCreated
 * and again in onStart, and onStop removes them. A choice made in a dialog updates the row's item,
 * is saved to shared preferences and refreshes the adapter. The row index and dialog tag are saved
 * in the instance state, so an open dialog can still be found by tag and dismissed after the
 * fragment is recreated.
 */
package com.samsung.smartview.ui.settings.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.settings.CCDataAdapter;
import com.samsung.smartview.ui.settings.ClosedCaptionOptionsData;
import com.samsung.smartview.ui.settings.ItemTypes;
import com.samsung.smartview.ui.settings.OnTitleItemClickListener;
import com.samsung.smartview.ui.settings.SimpleItemType;
import com.samsung.smartview.ui.settings.dialogs.ColorPickerDialog;
import com.samsung.smartview.ui.settings.dialogs.ListViewDialog;
import com.samsung.smartview.ui.settings.dialogs.PreviewDialog;
import com.samsung.smartview.ui.settings.elements.ItemType;
import com.samsung.smartview.ui.settings.elements.SimpleItem;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.List;
import java.util.logging.Logger;

public class ClosedCaptionModeFragmentLV extends Fragment {

    private static final String CLASS_NAME = ClosedCaptionModeFragmentLV.class.getSimpleName();

    private static final Logger logger = Logger.getLogger(ClosedCaptionModeFragmentLV.class.getName());

    /**
     * Bundle key for positionSelected, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String SELECTED_POSITION_RESTORE_KEY = "SELECTED_POSITION_RESTORE_KEY";

    /**
     * Bundle key for dialogTag, so the value and color dialogs can be looked up by tag after
     * recreation.
     */
    private static final String DIALOG_RESTORE_KEY = "DIALOG_RESTORE_KEY";

    public static final String OPTIONS_ITEM_LISTENER_TAG = "OPTIONS_ITEM_LISTENER_TAG";

    public static final String CANCEL_LIST_VIEW_LISTENER_TAG = "CANCEL_LIST_VIEW_LISTENER_TAG";

    public static final String COLOR_PICKER_LISTENER_TAG = "COLOR_PICKER_LISTENER_TAG";

    public static final String CANCEL_COLOR_PICKER_LISTENER_TAG = "CANCEL_COLOR_PICKER_LISTENER_TAG";

    public static final String RESET_ALL_LISTENER_TAG = "RESET_ALL_LISTENER_TAG";

    public static final String PREVIEW_TAG = "PREVIEW_TAG";

    /**
     * Milliseconds between a pick in a value or color dialog and its dismissal, so the dialog
     * stays visible for 300 ms after the tap.
     */
    private static final long DIALOG_CLICK_DELAY = 300;

    /**
     * Option rows shared with optionsAdapter; an index here is the same as a row position in the
     * ListView, and positionSelected indexes into it.
     */
    private List<ItemType> data;

    private CCDataAdapter optionsAdapter;

    private ClosedCaptionOptionsData closedCaptionOptionsData;

    private CompanionSharedPreferences sharedPreferences;

    private ColorPickerDialog colorPickerDialog;

    private ListViewDialog listViewDialog;

    private PreviewDialog previewDialog;

    private BackClickListener backClickListener;

    private ItemClickListener itemClickListener;

    private OnCancelButtonColorPickerClickListener onCancelButtonColorPickerClickListener;

    private OnCancelButtonListViewClickListener onCancelButtonListViewClickListener;

    private ResetAllClickListener resetAllClickListener;

    private PreviewCancelClickListener onCancelButtonPreviewDialog;

    private ValueItemClickListener valueItemClickListener;

    private ColorPickerGridViewItemClickListener colorPickerGridViewItemClickListener;

    private CachedDialogListeners cachedDialogListeners;

    /**
     * Index of the row whose dialog was opened last; itemDialogClickListener writes the dialog's
     * choice into this row.
     */
    private int positionSelected;

    /**
     * Fragment tag of the open value or color dialog, taken from the tapped item's getTag(); it is
     * used both to show the dialog and to find it again when the field holding the dialog is null.
     */
    private String dialogTag;

    private Activity activity;

    private OnTitleItemClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");
        View view = inflater.inflate(R.layout.closed_caption_mode_lv, container, false);
        // Restored before the view is built, so a dialog that survived recreation still writes to
        // the right row and can be found by its tag.
        if (savedInstanceState != null) {
            this.positionSelected = savedInstanceState.getInt(SELECTED_POSITION_RESTORE_KEY);
            this.dialogTag = savedInstanceState.getString(DIALOG_RESTORE_KEY);
        }
        // Must run before initView, which attaches itemClickListener, and before onActivityCreated
        // puts the handlers into the registry; otherwise null listeners would be attached or
        // registered.
        initClickListeners();
        initView(view);
        return view;
    }

    private void initClickListeners() {
        backClickListener = new BackClickListener();
        itemClickListener = new ItemClickListener();
        onCancelButtonColorPickerClickListener = new OnCancelButtonColorPickerClickListener();
        onCancelButtonListViewClickListener = new OnCancelButtonListViewClickListener();
        resetAllClickListener = new ResetAllClickListener();
        valueItemClickListener = new ValueItemClickListener();
        colorPickerGridViewItemClickListener = this.new ColorPickerGridViewItemClickListener();
        onCancelButtonPreviewDialog = this.new PreviewCancelClickListener();
    }

    private void initView(View view) {
        logger.entering(CLASS_NAME, "initView");
        ListView listView = (ListView) view.findViewById(R.id.ccm_lv);
        // Creates the preferences wrapper and the option list before the adapter is built over
        // that list.
        getDataAdapterAndColorData();
        optionsAdapter = new CCDataAdapter(getActivity(), data);
        listView.setAdapter(optionsAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // Phones get a back Button and other devices a back arrow view, but both lead to the same
        // BackClickListener.
        if (CompatibilityUtils.isPhone()) {
            Button button = (Button) view.findViewById(R.id.ccm_options_to_main);
            button.setOnClickListener(backClickListener);
        } else {
            View closedCaptionArrow = view.findViewById(R.id.closed_captions_arrow);
            closedCaptionArrow.setOnClickListener(backClickListener);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        logger.entering(CLASS_NAME, "onAttach");
        super.onAttach(activity);
        // The attaching activity has to return a CachedDialogListeners for this service name; any
        // other type makes the cast throw, and a null result would fail later in putListeners.
        cachedDialogListeners = (CachedDialogListeners) activity
                .getSystemService("com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");
        // The title callback is optional; BackClickListener checks it for null before use.
        if (activity instanceof OnTitleItemClickListener) {
            listener = (OnTitleItemClickListener) activity;
        }
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Puts the dialog handlers into the registry as soon as the activity exists.
        putListeners();
    }

    @Override
    public void onStart() {
        logger.entering(CLASS_NAME, "onActivityCreated");
        super.onStart();
        // Puts them in again because onStop removes them, so the dialogs have handlers after every
        // restart of the fragment.
        putListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.entering(CLASS_NAME, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_POSITION_RESTORE_KEY, positionSelected);
        outState.putString(DIALOG_RESTORE_KEY, dialogTag);

    }

    @Override
    public void onStop() {
        logger.entering(CLASS_NAME, "onCreateView");
        super.onStop();
        // Removes the same six tags that putListeners adds, so the registry keeps no handlers of a
        // stopped fragment.
        cachedDialogListeners.removeListener(COLOR_PICKER_LISTENER_TAG);
        cachedDialogListeners.removeListener(OPTIONS_ITEM_LISTENER_TAG);
        cachedDialogListeners.removeListener(RESET_ALL_LISTENER_TAG);
        cachedDialogListeners.removeListener(CANCEL_COLOR_PICKER_LISTENER_TAG);
        cachedDialogListeners.removeListener(CANCEL_LIST_VIEW_LISTENER_TAG);
        cachedDialogListeners.removeListener(PREVIEW_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closedCaptionOptionsData = null;
        data = null;
        cachedDialogListeners = null;
        sharedPreferences = null;
        colorPickerDialog = null;
        optionsAdapter = null;
        activity = null;
        listViewDialog = null;
        listener = null;
        backClickListener = null;
        itemClickListener = null;
        onCancelButtonColorPickerClickListener = null;
        onCancelButtonListViewClickListener = null;
        resetAllClickListener = null;
        valueItemClickListener = null;
        colorPickerGridViewItemClickListener = null;
        closedCaptionOptionsData = null;
        onCancelButtonPreviewDialog = null;
        previewDialog = null;
    }

    private void getDataAdapterAndColorData() {
        logger.entering(CLASS_NAME, "getDataAdapter");
        // The application context is used for preferences instead of the activity itself.
        sharedPreferences = new CompanionSharedPreferences(getActivity().getApplicationContext());
        closedCaptionOptionsData = new ClosedCaptionOptionsData(sharedPreferences);
        data = closedCaptionOptionsData.getData();
    }

    private void showColorPickerDialog(int optionName, int checkedPosition) {
        colorPickerDialog = new ColorPickerDialog();
        colorPickerDialog.setDialogTitle(optionName);
        colorPickerDialog.setDialogCheckedPosition(checkedPosition);
        // Shown under dialogTag, which ItemClickListener sets before this call;
        // dismissColorPickerDialog looks the dialog up by the same tag.
        colorPickerDialog.show(getFragmentManager().beginTransaction(), (dialogTag));
    }

    private void showListViewDialog(List<Integer> data, int optionName, int position) {
        listViewDialog = new ListViewDialog();
        listViewDialog.initDialogData(data, optionName, position);
        listViewDialog.show(getFragmentManager().beginTransaction(), dialogTag);
    }

    private void dismissColorPickerDialog() {
        logger.entering(CLASS_NAME, "dismissColorPickerDialog");
        // After recreation this field starts as null, so the dialog the fragment manager restored
        // is found by the restored dialogTag.
        if (colorPickerDialog == null) {
            colorPickerDialog = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag(dialogTag);
        }
        colorPickerDialog.dismiss();
    }

    private void dismissListViewDialog() {
        logger.entering(CLASS_NAME, "dismissListViewDialog");
        if (listViewDialog == null) {
            // Same lookup by dialogTag as for the color picker, for the case where listViewDialog
            // was never set in this instance.
            listViewDialog = (ListViewDialog) activity.getFragmentManager().findFragmentByTag(dialogTag);
        }
        listViewDialog.dismiss();
    }

    /**
     * The position here is the index of the choice inside the dialog, not a list row. The target
     * row is positionSelected. For example, tapping the third color gives position 2. The row maps
     * 2 to a resource id with getResIdByPosition and makes that id current. The id is then saved
     * under the row's tag, and the adapter redraws the row.
     */
    private void itemDialogClickListener(int position) {
        ItemType itemType = data.get(positionSelected);
        int currentColorResId = itemType.getResIdByPosition(position);
        itemType.setCurrentResId(currentColorResId);
        sharedPreferences.putSettingsValue(itemType.getTag(), currentColorResId);
        data.set(positionSelected, itemType);
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * Connects the dialogs to this fragment's handlers through the shared registry, keyed by the
     * public tag constants.
     */
    private void putListeners() {
        cachedDialogListeners.putListener(COLOR_PICKER_LISTENER_TAG, colorPickerGridViewItemClickListener);
        cachedDialogListeners.putListener(OPTIONS_ITEM_LISTENER_TAG, valueItemClickListener);
        cachedDialogListeners.putListener(RESET_ALL_LISTENER_TAG, resetAllClickListener);
        cachedDialogListeners.putListener(CANCEL_LIST_VIEW_LISTENER_TAG, onCancelButtonListViewClickListener);
        cachedDialogListeners.putListener(CANCEL_COLOR_PICKER_LISTENER_TAG, onCancelButtonColorPickerClickListener);
        cachedDialogListeners.putListener(PREVIEW_TAG, onCancelButtonPreviewDialog);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        private static final String ITEM_CLICK_LISTENER = "ITEM_CLICK_LISTENER";

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            logger.entering(ITEM_CLICK_LISTENER, "onItemClick");
            // Saved on the outer fragment so the later dialog callback (itemDialogClickListener)
            // knows which row to update.
            ClosedCaptionModeFragmentLV.this.positionSelected = position;
            ItemType itemType = data.get(position);
            dialogTag = itemType.getTag();
            int optionName = itemType.getOption();
            // The index of the row's current value, passed so the dialog opens with that entry
            // selected.
            int checkedPosition = itemType.getIndexOfResId();
            ItemTypes itemTypes = data.get(position).getKindOfItem();
            // Only COLOR_ITEM and SIMPLE_ITEM rows open a dialog; a row of any other kind does
            // nothing when tapped.
            switch (itemTypes) {
            case COLOR_ITEM:
                showColorPickerDialog(optionName, checkedPosition);
                break;
            case SIMPLE_ITEM:
                SimpleItem simpleElement = (SimpleItem) data.get(position);
                SimpleItemType simpleItemType = simpleElement.getSimpleItemType();
                switch (simpleItemType) {
                case RESET_ALL:
                    MessageDialog resetAllDialog = new MessageDialog();
                    resetAllDialog.title(R.string.COM_IDS_TXT_RESET_ALL);
                    resetAllDialog.message(R.string.MAPP_SID_RESET_ALL_CLOSED_CAPTION_OPTIONS_DEFAULT);
                    resetAllDialog.positiveButton(R.string.COM_SID_OK);
                    resetAllDialog.negativeButton(R.string.COM_SID_CANCEL);
                    // Shown under RESET_ALL_LISTENER_TAG, the same tag under which
                    // resetAllClickListener is put into the registry.
                    resetAllDialog.show(getFragmentManager().beginTransaction(), RESET_ALL_LISTENER_TAG);
                    break;
                case PREVIEW:
                    previewDialog = new PreviewDialog();
                    // Uses the fixed PREVIEW_TAG instead of dialogTag; dismissPreviewDialog looks
                    // it up by that tag.
                    previewDialog.show(getFragmentManager().beginTransaction(), PREVIEW_TAG);
                    break;
                default:
                    // This local list of choice values hides the data field inside this block
                    // only.
                    List<Integer> data = simpleElement.getData();
                    showListViewDialog(data, optionName, checkedPosition);
                    break;
                }
                break;
            }
        }
    }

    private class ValueItemClickListener implements AdapterView.OnItemClickListener {

        private static final String VALUE_ITEM_CLICK_LISTENER = "VALUE_ITEM_CLICK_LISTENER";

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            logger.entering(VALUE_ITEM_CLICK_LISTENER, "onItemClick");
            // The choice is saved and shown at once, and the dialog closes DIALOG_CLICK_DELAY ms
            // later.
            itemDialogClickListener(position);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissListViewDialog();
                }
            }, DIALOG_CLICK_DELAY);
        }
    }

    private class ColorPickerGridViewItemClickListener implements AdapterView.OnItemClickListener {

        private static final String COLOR_PICKER_GRID_VIEW_ITEM_CLICK_LISTENER = "COLOR_PICKER_GRID_VIEW_ITEM_CLICK_LISTENER";

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            logger.entering(COLOR_PICKER_GRID_VIEW_ITEM_CLICK_LISTENER, "onItemClick");
            // Same steps as for the value list: save the color, refresh the list, then dismiss the
            // color grid after the delay.
            itemDialogClickListener(position);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissColorPickerDialog();
                }
            }, DIALOG_CLICK_DELAY);
        }
    }

    private class OnCancelButtonListViewClickListener implements View.OnClickListener {

        private static final String ON_CANCEL_BUTTON_LIST_VIEW_CLICK_LISTENER = "ON_CANCEL_BUTTON_LIST_VIEW_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(ON_CANCEL_BUTTON_LIST_VIEW_CLICK_LISTENER, "onClick");
            // Closes the value dialog without changing the row or the preferences.
            dismissListViewDialog();
        }
    }

    private class OnCancelButtonColorPickerClickListener implements View.OnClickListener {

        private static final String ON_CANCEL_BUTTON_COLOR_PICKER_CLICK_LISTENER = "ON_CANCEL_BUTTON_COLOR_PICKER_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(ON_CANCEL_BUTTON_COLOR_PICKER_CLICK_LISTENER, "onClick");
            // Closes the color grid without changing the row or the preferences.
            dismissColorPickerDialog();
        }
    }

    private class ResetAllClickListener implements View.OnClickListener {

        private static final String RESET_ALL_CLICK_LISTENER = "RESET_ALL_CLICK_LISTENER";

        @Override
        public void onClick(View view) {
            logger.entering(RESET_ALL_CLICK_LISTENER, "onClick");
            // Only the positive button of the confirmation resets anything; a click from any other
            // view, such as the negative button, does nothing here.
            int id = view.getId();
            switch (id) {
            case R.id.common_message_dialog_btn_positive:
                resetSharedPrefsDataToDefaults();
                MessageDialog resetCompleteDialog = new MessageDialog();
                resetCompleteDialog.title(R.string.COM_BDP_SID_SMARTHUB_RESET_COMPLETE_TEXT);
                resetCompleteDialog.message(R.string.MAPP_SID_CLOSED_CAPTION_OPTIONS_RESET);
                resetCompleteDialog.positiveButton(R.string.COM_SID_OK);
                // The completion message uses a tag that this fragment does not put into the
                // registry.
                resetCompleteDialog.show(getFragmentManager().beginTransaction(), "DEFAULT_TAG");
            }
        }

        private void resetSharedPrefsDataToDefaults() {
            logger.entering(CLASS_NAME, "resetSharedPrefsDataToDefaults");

            // Skips the first item and the last three items of the list.
            for (int i = 1; i < optionsAdapter.getCount() - 3; i++) {
                ItemType itemType = data.get(i);
                String tag = itemType.getTag();

                // Only rows whose current value differs from their default are written to
                // preferences and changed.
                if (itemType.getDefaultResId() != itemType.getCurrentResId()) {
                    sharedPreferences.putSettingsValue(tag, itemType.getDefaultResId());
                    itemType.setCurrentResId(itemType.getDefaultResId());
                    data.set(i, itemType);
                }
                optionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes the preview. The dialog is found by PREVIEW_TAG when this fragment did not open it in
     * this instance, for example after recreation.
     */
    public class PreviewCancelClickListener implements View.OnClickListener {

        private static final String PREVIEW_CANCEL_CLICK_LISTENER = "PREVIEW_CANCEL_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(PREVIEW_CANCEL_CLICK_LISTENER, "onClick");
            dismissPreviewDialog();
        }

        private void dismissPreviewDialog() {
            logger.entering(CLASS_NAME, "dismissPreviewDialog");
            if (previewDialog == null) {
                previewDialog = (PreviewDialog) activity.getFragmentManager().findFragmentByTag(PREVIEW_TAG);
            }
            previewDialog.dismiss();
        }
    }

    private class BackClickListener implements View.OnClickListener {

        private static final String BACK_CLICK_LISTENER = "BACK_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(BACK_CLICK_LISTENER, "onClick");
            if (listener != null) {
                // The clicked view's tag is cast to String and passed on; a tag of any other type
                // would make the cast throw.
                listener.onTitleItemClickListener((String) v.getTag());
            }
        }
    }

}
