/*
 * Abstract base for the remote control views. init finds the ViewFlipper, the source spinner and
 * two power buttons, and backs the spinner with a SourceAdapter of CompoundSource items.
 * setDisplayedRemoteControl inflates each RemoteControlType layout into the flipper the first time
 * it is asked for, and subclasses wire it through initNavigationPanel and initRCLayout. Subclasses
 * also supply the keyboard and text-input behaviour, using the event sender provider and text
 * watcher stored here. Dialogs are shown from here as well: the power-off dialog is a new instance
 * per call, while the not-set-up and connecting dialogs each reuse one instance.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.components.view.gesturepanel.RCEventSenderProvider;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.ui.remotecontrol.views.SourceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public abstract class RemoteControlUI extends BaseUI {

    private static final String CLASS_NAME = RemoteControlUI.class.getSimpleName();
    private static final Logger logger = Logger.getLogger(RemoteControlUI.class.getName());
    private static final String EMPTY_STRING = "";

    /**
     * Each type names the layout that is inflated the first time that type is displayed.
     */
    public enum RemoteControlType {
        TV(R.layout.rc_tv),
        BD(R.layout.rc_bd),
        HTS(R.layout.rc_hts),
        STB(R.layout.rc_stb),
        TV_NO_MBR(R.layout.rc_tv_no_mbr);

        private final int layoutId;

        private RemoteControlType(int layoutId) {
            this.layoutId = layoutId;
        }

        /**
         * Private, but still reachable from the enclosing class because the enum is nested in it.
         */
        private int getLayoutId() {
            return layoutId;
        }
    }

    /**
     * Holds types in the order they were inflated. As long as only setDisplayedRemoteControl adds
     * children to the flipper, a type's index here equals its child index in remoteControlHolder.
     */
    private final List<RemoteControlType> inflatedViewList = new ArrayList<RemoteControlUI.RemoteControlType>();
    protected ViewFlipper remoteControlHolder;
    protected SourceAdapter sourceAdapter;
    private Spinner sourceSpinner;
    private Button powerButton1;
    private Button powerButton2;
    private RemoteControlType currentType;
    protected RCEventSenderProvider eventSenderProvider;
    /**
     * Reused for every not-set-up message; its isAdded state gates repeat shows.
     */
    protected MessageDialog messageDialog = new MessageDialog();
    /**
     * Reused for every connecting message; it is dismissed before being shown again.
     */
    protected MessageDialog connectionDialog = new MessageDialog();

    protected TextWatcher textWatcher;

    /**
     * init runs from this constructor, so a subclass override of init runs before that subclass's
     * own field initializers.
     */
    protected RemoteControlUI(CompanionActivity activity, int viewId, Bundle savedInstanceState) {
        super(activity, viewId, savedInstanceState);
        init();

    }

    /**
     * The spinner must exist in the layout given to the constructor, since setAdapter is called on
     * it right away.
     */
    protected void init() {
        logger.entering(CLASS_NAME, "init");
        remoteControlHolder = (ViewFlipper) findViewById(R.id.rc_remote_control_flipper);
        sourceSpinner = (Spinner) findViewById(R.id.rc_source_spinner);
        sourceAdapter = new SourceAdapter(activity, R.layout.rc_source_spinner_item);
        sourceAdapter.setDropDownViewResource(R.layout.rc_source_spinner_dropdown_item);
        sourceSpinner.setAdapter(sourceAdapter);
        powerButton1 = (Button) findViewById(R.id.rc_power_button_1);
        powerButton2 = (Button) findViewById(R.id.rc_power_button_2);
    }

    public void addSource(CompoundSource source) {
        logger.entering(CLASS_NAME, "addSource", source);
        sourceAdapter.add(source);
    }

    /**
     * Clears only the source list; inflated layouts and inflatedViewList are left as they are.
     */
    public void removeAllRCViews() {
        logger.entering(CLASS_NAME, "removeAllRCViews");
        sourceAdapter.clear();
    }

    public void setDisplayedRemoteControl(RemoteControlType type) {
        logger.entering(CLASS_NAME, "setDisplayedRemoteControl", type);
        currentType = type;
        // Example: showing TV first gives list [TV] and child 0. BD then gives [TV, BD] and child
        // 1. Showing TV again inflates nothing and selects index 0.
        if (!inflatedViewList.contains(type)) {
            inflatedViewList.add(type);
            // Inflating with the holder as root attaches the new layout as the holder's last
            // child, which is why the next line takes child count minus one.
            View.inflate(activity, type.getLayoutId(), remoteControlHolder);
            View rc = remoteControlHolder.getChildAt(remoteControlHolder.getChildCount() - 1);
            // The two subclass hooks run once per type, only on first inflation, with the new view
            // and its layout id.
            initNavigationPanel(rc);
            initRCLayout(rc, type.getLayoutId());
        }
        remoteControlHolder.setDisplayedChild(inflatedViewList.indexOf(type));
    }

    public void setSelectedSource(int position) {
        logger.entering(CLASS_NAME, "setDisplayedRemoteControl", position);
        // Expects a position such as one from getSourceItemPosition.
        sourceSpinner.setSelection(position);
    }

    public int getSourceItemPosition(CompoundSource source) {
        logger.entering(CLASS_NAME, "setDisplayedRemoteControl", source);
        return sourceAdapter.getPosition(source);
    }

    /**
     * If no layout has been shown yet, the flipper may have no children and this returns null.
     */
    protected View getDisplayedRCLayout() {
        logger.entering(CLASS_NAME, "getDisplayedRCLayout");
        return remoteControlHolder.getChildAt(remoteControlHolder.getDisplayedChild());
    }

    /**
     * Empty default; subclasses override it to handle clicks.
     */
    public void onClick(View v) {
    }

    public void setOnSourceSpinnerItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        logger.entering(CLASS_NAME, "setOnSourceSpinnerItemSelectedListener");
        sourceSpinner.setOnItemSelectedListener(listener);
    }

    public void setRCEventSenderProvider(RCEventSenderProvider eventSenderProvider) {
        logger.entering(CLASS_NAME, "setRCEventSenderProvider");
        this.eventSenderProvider = eventSenderProvider;
    }

    public void setTextWatcherForTVSoftInput(TextWatcher textWatcher) {
        logger.entering(CLASS_NAME, "setTextWatcherForTVSoftInput");
        this.textWatcher = textWatcher;
    }

    /**
     * A null or empty title hides its button, so either power button can be hidden on its own.
     */
    public void setPowerButtons(CharSequence title, CharSequence title2) {
        logger.entering(CLASS_NAME, "setPowerButtons title - " + title + " title2 - " + title2);
        setPowerButton(powerButton1, title);
        setPowerButton(powerButton2, title2);
    }

    private void setPowerButton(Button button, CharSequence title) {
        // TextUtils.isEmpty is true for both null and zero length; GONE also frees the button's
        // space in the layout.
        if (TextUtils.isEmpty(title)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(title);
            button.setVisibility(View.VISIBLE);
        }
    }

    public RemoteControlType getDisplayedRemoteControlType() {
        return currentType;
    }

    @Override
    protected void onDestroy() {
        // After this, the power buttons and spinner are null, so setPowerButtons and the spinner
        // methods must not be called.
        super.onDestroy();
        powerButton1 = null;
        powerButton2 = null;
        sourceSpinner = null;
    }

    public void showPowerOffDialog(String tag) {
        // A fresh dialog on each call, shown under the caller's tag.
        MessageDialog powerOffDialog = new MessageDialog();
        powerOffDialog.title(R.string.COM_TV_SID_CMD_POWER_OFF_ABBR_11);
        powerOffDialog.message(R.string.MAPP_SID_TURN_OFF_TV_APP_ALSO_CLOSE);
        powerOffDialog.positiveButton(R.string.COM_SID_YES);
        powerOffDialog.negativeButton(R.string.COM_SID_NO);
        powerOffDialog.show(activity.getFragmentManager(), tag);
    }

    public void showRemoteNotSetUpDialog() {
        // One shared instance is reused. The show call is skipped while it is added, so the same
        // fragment is not shown twice.
        if (!messageDialog.isAdded()) {
            messageDialog.title(R.string.COM_UNIVERSAL_REMOTE_SETUP);
            messageDialog.message(R.string.MAPP_SID_NOT_SET_UP_UNIVERSAL_REMOTE_YET_CONTROL_TV);
            messageDialog.positiveButton(R.string.COM_SID_OK);
            messageDialog.show(activity.getFragmentManager(), EMPTY_STRING);
            // Runs the show at once, so isAdded is already true if this method is called again
            // straight away.
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }

    public void showConnectionDialog(String tag) {
        // The single instance is dismissed first so it is not shown while still added.
        hideConnectionDialog();
        connectionDialog.title(R.string.COM_TV_SID_CONNECTING_DOT);
        connectionDialog.message(R.string.MAPP_SID_CONNECTING_TV_RETURN_PREVIOUS_PAGE);
        connectionDialog.positiveButton(R.string.COM_SID_CANCEL);
        // Back presses and outside taps do not close it; only its button or hideConnectionDialog
        // does.
        connectionDialog.setCancelable(false);
        connectionDialog.show(activity.getFragmentManager(), tag);
    }

    public void hideConnectionDialog() {
        // Does nothing when the dialog is not currently added.
        if (connectionDialog.isAdded()) {
            connectionDialog.dismiss();
        }
    }

    protected abstract void initNavigationPanel(View rcContainer);

    protected abstract void initRCLayout(View contentView, int layoutId);

    /**
     * Input and keyboard hooks follow; those without public can be called only from this package.
     */
    abstract void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener);

    public abstract void setOnKeyListener(View.OnKeyListener onKeyListener);

    abstract void hideKeyboard();

    public abstract void showKeyboard();

    public abstract boolean isKeyboardShown();

    public abstract void setClearInputButtonVisibility(int visibility);

    public abstract void clearInputText();

    public abstract void donePressInputText();

    abstract void syncInputText(String string);
}
