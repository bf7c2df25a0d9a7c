/*
 * Runs a four-box PIN entry screen and returns the joined PIN to the calling activity. Text
 * watchers move focus forward as boxes fill, the key listener moves it back on delete in an empty
 * box, and focus gain clears a filled box. The shared field focusedView tracks the box that should
 * hold focus and receive the soft keyboard, and it survives instance state by its view id. On the
 * done or enter action the four texts are joined: under four characters shows a message, otherwise
 * the PIN goes back as RESULT_OK and the activity finishes. Keyboard show and hide do nothing
 * until setInputManager supplies a manager.
 */
package com.samsung.smartview.ui.pincode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ExtraParamNames;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.components.actionbar.ActionBarItem;
import com.samsung.smartview.ui.components.actionbar.CompanionActionBar;
import com.samsung.smartview.util.ResourceUtils;

import java.util.logging.Logger;

public class PinCodeUi extends BaseUI {

    private static final String CLASS_NAME = PinCodeUi.class.getSimpleName();
    /**
     * Bundle key for the focused box's view id, prefixed with the full class name so it does not
     * collide with keys the base class writes.
     */
    private static final String EXTRA_VIEW_ID = PinCodeUi.class.getName() + ".VIEW_ID";

    private final Logger logger = Logger.getLogger(PinCodeUi.class.getName());

    /**
     * Box that should get focus and the keyboard. It is updated by the watchers and the focus
     * listener, and it defaults to mInput1 in initializeView only if nothing set it earlier.
     */
    private EditText focusedView;
    private TextView messageTextView;
    /**
     * Stays null until setInputManager is called, and every keyboard call checks for null first.
     */
    private InputMethodManager inputMethodManager;
    private EditText mInput1;
    private EditText mInput2;
    private EditText mInput3;
    private EditText mInput4;

    private InputsTextWatcher mInputWatcher1;
    private InputsTextWatcher mInputWatcher2;
    private InputsTextWatcher mInputWatcher3;
    private InputsTextWatcher mInputWatcher4;

    /**
     * initializeView runs after the base constructor, so the findViewById lookups happen once the
     * base class has been built with layoutId.
     */
    public PinCodeUi(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);
        initializeView();
    }

    /**
     * Text watcher implementation
     */
    private final class InputsTextWatcher implements TextWatcher {

        private final Logger logger = Logger.getLogger(InputsTextWatcher.class.getName());
        /**
         * The box this watcher is bound to; its id selects the branch in afterTextChanged.
         */
        private final View mInputView;

        private InputsTextWatcher(View inputView) {
            this.mInputView = inputView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * For boxes 1 to 3, a non-empty box that is not a lone "." passes focus to the next box.
         * Example: typing "7" in box 1 focuses box 2, and if box 2 already held text, the focus
         * listener clears it. Typing "." clears box 1 and keeps focus there; that setText("")
         * fires this method again, which then sees empty text and does nothing.
         */
        @Override
        public void afterTextChanged(Editable s) {
            logger.entering(CLASS_NAME, "afterTextChanged");
            switch (mInputView.getId()) {
            case R.id.pairing_pin_dialog_p1_input:
                // proceed to the next input field
                if (!isEmptyText(mInput1.getText()) && !isDotInputted(mInput1)) {                    
                    mInput2.requestFocus();
                    focusedView = mInput2;
                }                
                break;
            case R.id.pairing_pin_dialog_p2_input:
                if (!isEmptyText(mInput2.getText()) && !isDotInputted(mInput2)) {                    
                    mInput3.requestFocus();
                    focusedView = mInput3;
                }
                break;
            case R.id.pairing_pin_dialog_p3_input:
                if (!isEmptyText(mInput3.getText()) && !isDotInputted(mInput3)) {                    
                    mInput4.requestFocus();
                    focusedView = mInput4;
                }               
                break;
            case R.id.pairing_pin_dialog_p4_input:
                // The return value is ignored; only the clearing matters because box 4 has no next
                // box.
                isDotInputted(mInput4);
                break;
            }
        }

        /***
         * Checks if char "." has been inputted in editText, if yes clears all content 
         * @param mInput the input field to check
         * @return true if the content was "." and has been cleared
         */
        private boolean isDotInputted(EditText mInput) {
            boolean isDotInputted = false;
            // Only text that is exactly "." matches, so "5." is left as it is.
            if (mInput.getText().toString().equals(".")) {
                mInput.setText("");
                isDotInputted = true;
            }
            return isDotInputted;
        }

    }

    /**
     * editor action listener implementation
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            logger.entering(CLASS_NAME, "editorActionListener", "onEditorAction");
            boolean processed = false;
            // IME actions can arrive with a null event, so the event is checked before its key
            // code is read.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String pinCodeString = new StringBuilder().append(getText(mInput1))
                                            .append(getText(mInput2))
                                            .append(getText(mInput3))
                                            .append(getText(mInput4))
                                            .toString();
                // The check is on the joined length, not on each box. Example: "1", "2", "" and
                // "3" join to "123", which has length 3, so the message is shown and nothing is
                // returned.
                if (pinCodeString.length() < 4) {
                    setMessageText(ResourceUtils.getString(R.string.MAPP_SID_PIN_ENTERD_SHORT_TRY));
                } else {
                    hideKeyboard();
                    Intent intentObj = new Intent();
                    intentObj.putExtra(ExtraParamNames.EXTRA_PIN_CODE, pinCodeString);
                    activity.setResult(Activity.RESULT_OK, intentObj);
                    activity.finish();
                }
                // True is returned for a short PIN as well, so the action is consumed whether or
                // not the activity finishes.
                processed = true;
            }
            return processed;
        }

        // A null Editable counts as empty text, so it cannot break the join.
        private String getText(EditText editText) {
        	return editText.getText() != null ? editText.getText().toString() : "";
        }
    };

    /**
     * key listener implementation
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean processed = true;
            logger.entering(CLASS_NAME, "keyListener");
            // Only DEL key-down is handled here. Key-up, other keys and DEL in a non-empty box
            // return false, so the EditText's default deletion still runs.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                TextView currentInputFiled = (TextView) v;
                if (isEmptyText(currentInputFiled.getText())) {
                    // Moving back to the previous box fires the focus listener, which clears that
                    // box if it has text. Example: DEL in empty box 3 focuses box 2 and erases its
                    // character.
                    switch (v.getId()) {
                    case R.id.pairing_pin_dialog_p2_input:
                        // set focus to back input field
                        mInput1.requestFocus();
                        break;
                    case R.id.pairing_pin_dialog_p3_input:
                        // set focus to back input field
                        mInput2.requestFocus();
                        break;
                    case R.id.pairing_pin_dialog_p4_input:
                        // set focus to back input field
                        mInput3.requestFocus();
                        break;
                    // Any other id, such as box 1, which is not registered, passes through
                    // unhandled.
                    default:
                        processed = false;
                    }
                } else {
                    processed = false;
                }
            } else {
                processed = false;
            }
            return processed;
        }


    };

    /**
     * focus changed listener implementation
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            logger.entering(CLASS_NAME, "focusChangeListener");

            EditText editText = (EditText) v;

            // A filled box is emptied whenever it gains focus, so the user retypes it. Its watcher
            // then sees empty text and does not advance.
            if (hasFocus && !isEmptyText(editText.getText())) {
                // Set new focused view and delete text currently focused view
                focusedView = editText;
                focusedView.setText("");
            }
        }
    };

    protected void initializeView() {
        logger.entering(CLASS_NAME, "initializeView");
        messageTextView = (TextView) findViewById(R.id.pairing_pin_invalid_pins);
        Intent intent = activity.getIntent();
        // The try count defaults to 0 when the extra is absent. Any positive count is formatted
        // into the incorrect-PIN message.
        int tryCount = intent.getIntExtra(ExtraParamNames.EXTRA_TRY_COUNT, 0);
        if (tryCount > 0) {
            String message = ResourceUtils
                    .getString(R.string.MAPP_SID_ENTERED_INCORRECT_PIN_PLEASE_TRY_AGAIN);
            setMessageText(String.format(message, tryCount));
        }

        mInput1 = (EditText) findViewById(R.id.pairing_pin_dialog_p1_input);
        mInput2 = (EditText) findViewById(R.id.pairing_pin_dialog_p2_input);
        mInput3 = (EditText) findViewById(R.id.pairing_pin_dialog_p3_input);
        mInput4 = (EditText) findViewById(R.id.pairing_pin_dialog_p4_input);

        mInputWatcher1 = new InputsTextWatcher(mInput1);
        mInputWatcher2 = new InputsTextWatcher(mInput2);
        mInputWatcher3 = new InputsTextWatcher(mInput3);
        mInputWatcher4 = new InputsTextWatcher(mInput4);

        mInput1.addTextChangedListener(mInputWatcher1);
        mInput2.addTextChangedListener(mInputWatcher2);
        mInput3.addTextChangedListener(mInputWatcher3);
        mInput4.addTextChangedListener(mInputWatcher4);

        mInput1.setOnEditorActionListener(editorActionListener);
        mInput2.setOnEditorActionListener(editorActionListener);
        mInput3.setOnEditorActionListener(editorActionListener);
        mInput4.setOnEditorActionListener(editorActionListener);

        // Box 1 gets no key listener because there is no box before it to move back to.
        mInput2.setOnKeyListener(keyListener);
        mInput3.setOnKeyListener(keyListener);
        mInput4.setOnKeyListener(keyListener);

        mInput1.setOnFocusChangeListener(focusChangeListener);
        mInput2.setOnFocusChangeListener(focusChangeListener);
        mInput3.setOnFocusChangeListener(focusChangeListener);
        mInput4.setOnFocusChangeListener(focusChangeListener);

        // Keeps a focusedView already set, for example by a restore, and otherwise starts at box
        // 1.
        if (focusedView == null) {
            focusedView = mInput1;
        }
    }

    private void setMessageText(CharSequence text) {
        if (messageTextView != null) {
            messageTextView.setText(text);
            messageTextView.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Precondition: charSequence must be non-null, since length() is called on it directly.
     */
    private boolean isEmptyText(CharSequence charSequence) {
        return charSequence.length() == 0;
    }

    /**
     * On gaining window focus, the recorded box is refocused only if it is empty; a filled one
     * would be cleared by the focus listener. The keyboard request is posted to a Handler so it
     * runs after the current message is handled. On losing focus the keyboard is hidden.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Set focus to empty sub-code box.

            if (isEmptyText(focusedView.getText())) {
                focusedView.requestFocus();
            }

            Handler h = new Handler();
            h.post(new Runnable() {

                @Override
                public void run() {
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(focusedView,
                                InputMethodManager.SHOW_FORCED);
                    }
                }
            });

        } else {
            hideKeyboard();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when focusedView is null. Restore reads with getInt's default of 0,
        // which stands for "no id saved".
        if (focusedView != null) {
            outState.putInt(EXTRA_VIEW_ID, focusedView.getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            int focusId = savedInstanceState.getInt(EXTRA_VIEW_ID);
            if (focusId != 0) {
                // Looks the id up through findViewById and casts it to EditText, so the saved id
                // must belong to one of the input boxes.
                focusedView = (EditText) findViewById(focusId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        logger.entering(CLASS_NAME, "onDestroy");
        // Detaches every listener registered in initializeView and drops the references. After
        // this, methods that touch the inputs or focusedView-dependent keyboard code must not be
        // called.
        mInput1.removeTextChangedListener(mInputWatcher1);
        mInput2.removeTextChangedListener(mInputWatcher2);
        mInput3.removeTextChangedListener(mInputWatcher3);
        mInput4.removeTextChangedListener(mInputWatcher4);
        mInput1.setOnEditorActionListener(null);
        mInput2.setOnEditorActionListener(null);
        mInput3.setOnEditorActionListener(null);
        mInput4.setOnEditorActionListener(null);
        mInput1.setOnFocusChangeListener(null);
        mInput2.setOnFocusChangeListener(null);
        mInput3.setOnFocusChangeListener(null);
        mInput4.setOnFocusChangeListener(null);
        mInput2.setOnKeyListener(null);
        mInput3.setOnKeyListener(null);
        mInput4.setOnKeyListener(null);
        mInput1 = null;
        mInput2 = null;
        mInput3 = null;
        mInput4 = null;
        mInputWatcher1 = null;
        mInputWatcher2 = null;
        mInputWatcher3 = null;
        mInputWatcher4 = null;
        keyListener = null;
        focusChangeListener = null;
        editorActionListener = null;
        inputMethodManager = null;
        super.onDestroy();
    }

    @Override
    public void onCreateCompanionActionBar(CompanionActionBar actionBar) {
        // Wires the back button: it hides the keyboard and finishes without calling setResult, so
        // the caller gets no PIN extra.
        super.onCreateCompanionActionBar(actionBar);
        ActionBarItem actionBarItem = actionBar
                .getActionBarItem(R.id.pairing_pin_dialog_title_prev_btn);
        if (actionBarItem != null) {
            actionBarItem.setClickListener(new ActionBarItem.OnActionBarItemClickListener() {

                @Override
                public boolean onActionBarItemClick(ActionBarItem actionBarItem) {
                    hideKeyboard();
                    activity.finish();
                    return true;
                }
            });
        }
    }

    /**
     * Hides keyboard if it is visible.
     */
    public void hideKeyboard() {
        // Both are required: the window token comes from focusedView, and the manager may not have
        // been supplied yet.
        if (inputMethodManager != null && focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Must be called before keyboard show or hide can take effect; onDestroy sets the field back
     * to null.
     */
    public void setInputManager(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }
}
