/*
 * Drives the tablet remote-control screen, where the keypad is one holder view shown or hidden on
 * the same screen instead of a flipper page. The views are looked up once in init and used
 * directly, so each other method depends on init having run. Whether the keyboard counts as shown
 * is read from the keypad holder's visibility, and that visibility is saved to and restored from
 * the instance state bundle.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.components.view.gesturepanel.NavigationPanel;

import java.util.logging.Logger;

public class RemoteControlUITablet extends RemoteControlUI {

    // Expected UI fields from xml layout
    private View keyPadHolder;
    /**
     * Text field for typing to the TV; listeners and watchers are attached to it as soon as they
     * are set.
     */
    private EditText inputArea;
    private View inputClearButton;
    // Log
    private static final String CLASS_NAME = RemoteControlUITablet.class.getSimpleName();
    private final Logger logger = Logger.getLogger(RemoteControlUITablet.class.getName());
    /**
     * Bundle key for the keypad holder's visibility value.
     */
    private static final String KEYPAD_VISIBILITY = "KEYPAD_VISIBILITY";

    public RemoteControlUITablet(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);
    }

    /**
     * super.init runs first so the layout is present before the three views are looked up.
     */
    @Override
    protected void init() {
        super.init();
        keyPadHolder = findViewById(R.id.rc_keypad_holder);
        inputArea = (EditText) findViewById(R.id.rc_input_area);
        inputClearButton = findViewById(R.id.rc_input_del);
    }

    @Override
    public void initRCLayout(View rcLayout, int layoutId) {
        // nothing to do on tablet
    }

    @Override
    @SuppressLint("WrongViewCast")
    protected void initNavigationPanel(View navigationPanelHolder) {
        NavigationPanel navigationPanel = (NavigationPanel) navigationPanelHolder.findViewById(R.id.rc_navigation_panel);
        navigationPanel.setRCEventSenderProvider(eventSenderProvider);
    }

    /**
     * Shown means only that the keypad holder is VISIBLE, regardless of the input method.
     */
    @Override
    public boolean isKeyboardShown() {
        logger.exiting(CLASS_NAME, "isKeyboardShown", keyPadHolder.getVisibility() == View.VISIBLE);
        return keyPadHolder.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        logger.exiting(CLASS_NAME, "setOnKeyListener");
        inputArea.setOnKeyListener(keyListener);
    }

    /**
     * Hands the watcher to the base class and also attaches it to the field, so typing reaches it.
     */
    @Override
    public void setTextWatcherForTVSoftInput(TextWatcher textWatcher) {
        logger.exiting(CLASS_NAME, "setTextWatcherForTVSoftInput");
        super.setTextWatcherForTVSoftInput(textWatcher);
        inputArea.addTextChangedListener(textWatcher);
    }

    /**
     * Makes the keypad visible before focusing the field and requesting the input method.
     */
    @Override
    public void showKeyboard() {
        logger.exiting(CLASS_NAME, "showKeyboard");
        keyPadHolder.setVisibility(View.VISIBLE);
        inputArea.setFocusableInTouchMode(true);
        inputArea.requestFocus();
        showSoftInput(inputArea);
    }

    /**
     * Hides the input method first, while the field still has a window token, then clears text and
     * focus and collapses the keypad with GONE.
     */
    @Override
    public void hideKeyboard() {
        logger.exiting(CLASS_NAME, "hideKeyboard");
        hideSoftInput(inputArea);
        inputArea.setFocusableInTouchMode(false);
        inputArea.setText("");
        inputArea.clearFocus();
        keyPadHolder.setVisibility(View.GONE);
    }

    /**
     * The new text fires the attached watcher, then the cursor goes to the end, so "tv" leaves the
     * selection at 2.
     */
    @Override
    void syncInputText(String textMBR) {
        logger.exiting(CLASS_NAME, "syncInputText", textMBR);
        inputArea.setText(textMBR);
        inputArea.setSelection(inputArea.length());
    }

    @Override
    public void clearInputText() {
        logger.exiting(CLASS_NAME, "clearInputText");
        inputArea.setText("");
    }

    /**
     * Routes IME_ACTION_DONE to the editor-action listener as if the Done key were pressed.
     */
    @Override
    public void donePressInputText() {
        logger.exiting(CLASS_NAME, "donePressInputText");
        inputArea.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public void setClearInputButtonVisibility(int visibility) {
        logger.exiting(CLASS_NAME, "setClearInputButtonVisibility", visibility);
        inputClearButton.setVisibility(visibility);
    }

    /**
     * Releases the view references after the base teardown, then empties and drops the holder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyPadHolder = null;
        inputClearButton = null;
        inputArea = null;
        remoteControlHolder.removeAllViews();
        remoteControlHolder = null;
    }

    /**
     * Focus is set up before the request, since the input method shows only for a focused view.
     */
    private void showSoftInput(EditText editText) {
        logger.exiting(CLASS_NAME, "showSoftInput");
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * Clears focusability after hiding so the field takes no touch focus until showKeyboard runs
     * again.
     */
    private void hideSoftInput(EditText editText) {
        logger.exiting(CLASS_NAME, "hideSoftInput");
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        logger.exiting(CLASS_NAME, "setOnEditorActionListener");
        inputArea.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Stores the raw visibility constant so restoring reopens or collapses the keypad as it was.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEYPAD_VISIBILITY, keyPadHolder.getVisibility());
    }

    /**
     * Applies the saved value only when the holder was found; a bundle without the key yields 0,
     * which is VISIBLE.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (keyPadHolder != null) {
            keyPadHolder.setVisibility(savedInstanceState.getInt(KEYPAD_VISIBILITY));
        }
    }
}
