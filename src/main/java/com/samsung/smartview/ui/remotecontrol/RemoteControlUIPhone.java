/*
 * Drives the phone remote-control screens, where each layout is a PageFlipper of pages and one
 * page holds a text field for typing to the TV. initRCLayout builds a ViewHolder for each layout
 * and stores it as the layout's tag, and every later method fetches it through
 * getDisplayedRCViewHolder, doing nothing when that returns null. Whether the keyboard counts as
 * shown is kept only in the text field's focusable-in-touch-mode flag: showSoftInput sets it and
 * hideSoftInput clears it. The key and editor-action listeners are read when a layout is
 * initialised, so they reach only layouts built after they were set.
 */
package com.samsung.smartview.ui.remotecontrol;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.components.view.PageFlipper;
import com.samsung.smartview.ui.components.view.gesturepanel.NavigationPanel;
import com.samsung.smartview.ui.remotecontrol.views.RCEditText;
import com.samsung.smartview.ui.remotecontrol.views.RCScrollView;

import java.util.logging.Logger;

public class RemoteControlUIPhone extends RemoteControlUI {

    private static final String EMPTY_STRING = "";
    /**
     * Page indices for the regular layout (navigation 1, keyboard 2); the no-MBR layout uses the
     * NO_MBR_ pair (navigation 0, keyboard 1).
     */
    private static final int KEY_BOARD_PAGE = 2;
    private static final int NAVIGATION_PAGE = 1;
    private static final int KEYBOARD_DIFF = 200;
    private static final int NO_MBR_LAYOUT_ID = R.layout.rc_tv_no_mbr;
    private static final int NO_MBR_NAVIGATION_PAGE = 0;
    private static final int NO_MBR_KEY_BOARD_PAGE_ = 1;
    /**
     * Stored by setOnKeyListener and attached to the input field only in initRCLayout.
     */
    private View.OnKeyListener keyListener;
    // Callbacks
    private TextView.OnEditorActionListener performDone;
    private static final String CLASS_NAME = RemoteControlUIPhone.class.getSimpleName();
    private final Logger logger = Logger.getLogger(RemoteControlUIPhone.class.getName());

    public RemoteControlUIPhone(CompanionActivity activity, int layoutId, Bundle savedInstanceState) {
        super(activity, layoutId, savedInstanceState);
    }

    @Override
    protected void initRCLayout(View layoutContainer, int layoutId) {
        logger.entering(CLASS_NAME, "initRCLayout");
        // The no-MBR layout is told apart purely by its layout id, and this flag picks which pair
        // of page indices the listeners below use.
        final boolean isNoMbr = (layoutId == NO_MBR_LAYOUT_ID);
        final PageFlipper rcPageFlipper = (PageFlipper) layoutContainer;
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.rcPageFlipper = (PageFlipper) rcPageFlipper.findViewById(R.id.rc_scroll_view);
        viewHolder.inputArea = (RCEditText) rcPageFlipper.findViewFromFlipperById(R.id.rc_input_area);
        viewHolder.inputClearButton = rcPageFlipper.findViewFromFlipperById(R.id.rc_input_del);
        // textWatcher comes from the base class and is attached as it stands now, like the two
        // listeners below.
        viewHolder.inputArea.addTextChangedListener(textWatcher);

        viewHolder.inputArea.setOnBackPressedListener(new RCEditText.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                hideSoftInput(viewHolder.inputArea);
                // Returning true consumes the back press, so it closes the keyboard and returns to
                // the navigation page for this layout type instead of leaving the screen.
                viewHolder.rcPageFlipper.setCurrentScreen(isNoMbr ? NO_MBR_NAVIGATION_PAGE : NAVIGATION_PAGE);
                return true;
            }
        });
        viewHolder.inputArea.setOnEditorActionListener(performDone);
        viewHolder.inputArea.setOnKeyListener(keyListener);
        viewHolder.keyBoardPage = isNoMbr ? NO_MBR_KEY_BOARD_PAGE_ : KEY_BOARD_PAGE;
        // Each flipper gets its own listener bound to its own field and keyboard page index.
        viewHolder.rcPageFlipper.setOnPageChangeListener(new CustomOnPageChangeListener(viewHolder.inputArea, viewHolder.keyBoardPage));
        // The tag is the only link from a layout to its holder; getDisplayedRCViewHolder reads it
        // back.
        layoutContainer.setTag(viewHolder);
    }

    /**
     * Opens the soft keyboard while the flipper reports the keyboard page, and closes it on any
     * other page if it is marked as shown.
     */
    class CustomOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        private final EditText editText;
        private final int keyBoardPage;

        CustomOnPageChangeListener(EditText editText, int keyBoard) {
            this.editText = editText;
            keyBoardPage = keyBoard;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // Called repeatedly during a scroll, so on a regular layout position 2 keeps
            // requesting the keyboard, while position 1 with the keyboard shown hides it.
            if (position == keyBoardPage) {
                showSoftInput(editText);
            } else if (isKeyboardShown()) {
                hideSoftInput(editText);
            }
        }
    }

    /**
     * The base class handles the click first; the ids below then move the displayed flipper
     * between pages.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // These cases use the fixed indices 0 and 1 whatever the layout type; the keypad case
            // goes through showKeyboard, which uses the holder's own keyboard page.
            case R.id.switch_to_numbers:
                switchToPage(0);
                break;
            case R.id.switch_to_keypad:
                showKeyboard();
                break;
            case R.id.switch_to_navigation:
                switchToPage(1);
                break;
            // Leaving the keypad also hides the soft keyboard and clears the field's focus, which
            // marks the keyboard as hidden.
            case R.id.switch_to_navigation_from_keypad:
                ViewHolder viewHolder = getDisplayedRCViewHolder();
                if (viewHolder != null) {
                    viewHolder.rcPageFlipper.setCurrentScreen(1);
                    hideSoftInput(viewHolder.inputArea);
                }
                break;
            case R.id.switch_to_navigation_no_mbr:
                viewHolder = getDisplayedRCViewHolder();
                if (viewHolder != null) {
                    viewHolder.rcPageFlipper.setCurrentScreen(0);
                    hideSoftInput(viewHolder.inputArea);
                }
                break;
        }
    }

    /**
     * Silently does nothing when no layout is displayed.
     */
    private void switchToPage(int screenId) {
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            viewHolder.rcPageFlipper.setCurrentScreen(screenId);
        }
    }

    /**
     * Reports the focus flag that showSoftInput and hideSoftInput toggle, not the input method's
     * own state; false when no layout is displayed or it has no input field.
     */
    @Override
    public boolean isKeyboardShown() {
        logger.entering(CLASS_NAME, "initRCLayout");
        boolean isShown = false;
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            EditText inputArea = viewHolder.inputArea;
            if (inputArea != null) {
                isShown = inputArea.isFocusableInTouchMode();
            }
        }
        logger.exiting(CLASS_NAME, "initRCLayout", isShown);
        return isShown;
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * When the keyboard is active, the flipper is scrolled back to its origin and the keyboard
     * hidden before the base class switches layouts.
     */
    @Override
    public void setDisplayedRemoteControl(RemoteControlType remoteControlType) {
        logger.entering(CLASS_NAME, "setDisplayedRemoteControl", remoteControlType);
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            EditText inputArea = viewHolder.inputArea;
            if (inputArea != null && inputArea.isFocusableInTouchMode()) {
                viewHolder.rcPageFlipper.scrollTo(0, 0);
                hideSoftInput(inputArea);
            }
        }
        super.setDisplayedRemoteControl(remoteControlType);
    }

    @Override
    protected void initNavigationPanel(View nagitationPanel) {
        PageFlipper panelFlipper = (PageFlipper) nagitationPanel;
        NavigationPanel navigationPanel =
                (NavigationPanel) panelFlipper.findViewFromFlipperById(R.id.rc_navigation_panel);
        navigationPanel.setRCEventSenderProvider(eventSenderProvider);
    }

    @Override
    void setOnEditorActionListener(TextView.OnEditorActionListener performDone) {
        this.performDone = performDone;
    }

    /**
     * If the keyboard was active before pausing, it is reopened 1000 ms after resume, posted on
     * the field so it runs on the UI thread once the view can take focus.
     */
    @Override
    protected void onResume() {
        logger.entering(CLASS_NAME, "onResume");
        super.onResume();
        final ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            final EditText editText = viewHolder.inputArea;
            if (editText != null && editText.isFocusableInTouchMode()) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(editText);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Making the field focusable and focused comes before the request because the input method
     * shows only for a focused view; this also sets the flag isKeyboardShown reads.
     */
    private void showSoftInput(EditText editText) {
        logger.entering(CLASS_NAME, "showSoftInput");
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, 0);
    }

    /**
     * Hides through the field's window token, then drops focusability so isKeyboardShown reports
     * false.
     */
    private void hideSoftInput(EditText editText) {
        logger.entering(CLASS_NAME, "hideSoftInput");
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setFocusableInTouchMode(false);
        editText.setFocusable(false);
        editText.clearFocus();
    }

    /**
     * Turns to this layout's keyboard page (1 or 2) and opens the input method.
     */
    @Override
    public void showKeyboard() {
        logger.entering(CLASS_NAME, "showKeyboard");
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            viewHolder.rcPageFlipper.setCurrentScreen(viewHolder.keyBoardPage);
            showSoftInput(viewHolder.inputArea);
        }
    }

    /**
     * Acts only when the keyboard is marked shown: clears the typed text, hides the keyboard and
     * returns to page 0.
     */
    @Override
    public void hideKeyboard() {
        logger.entering(CLASS_NAME, "hideKeyboard");
        if (isKeyboardShown()) {
            ViewHolder viewHolder = getDisplayedRCViewHolder();
            if (viewHolder != null) {
                viewHolder.inputArea.setText(EMPTY_STRING);
                hideSoftInput(viewHolder.inputArea);
                viewHolder.rcPageFlipper.setCurrentScreen(0);
            }
        }
    }

    /**
     * Replacing the text fires the attached TextWatcher; the cursor is then put at the end, so for
     * "abc" the selection becomes 3.
     */
    @Override
    void syncInputText(String text) {
        logger.entering(CLASS_NAME, "syncInputText", text);
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            EditText inputArea = viewHolder.inputArea;
            inputArea.setText(text);
            inputArea.setSelection(inputArea.length());
        }
    }

    @Override
    public void clearInputText() {
        logger.entering(CLASS_NAME, "clearInputText");
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            viewHolder.inputArea.setText(EMPTY_STRING);
        }
    }

    /**
     * Acts as if the input method's Done key were pressed, so the editor-action listener attached
     * in initRCLayout receives IME_ACTION_DONE.
     */
    @Override
    public void donePressInputText() {
        logger.entering(CLASS_NAME, "donePressInputText");
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            viewHolder.inputArea.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Visibility takes the View constants such as VISIBLE or GONE.
     */
    @Override
    public void setClearInputButtonVisibility(int visibility) {
        logger.entering(CLASS_NAME, "setClearInputButtonVisibility", visibility);
        ViewHolder viewHolder = getDisplayedRCViewHolder();
        if (viewHolder != null) {
            viewHolder.inputClearButton.setVisibility(visibility);
        }
    }

    /**
     * After the base teardown, the holder's child views are removed and the reference released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteControlHolder.removeAllViews();
        remoteControlHolder = null;
    }

    /**
     * Per-layout references gathered once in initRCLayout; keyBoardPage defaults to the regular
     * index and is overwritten for no-MBR layouts.
     */
    static class ViewHolder {

        PageFlipper rcPageFlipper;
        RCEditText inputArea;
        View inputClearButton;
        int keyBoardPage = KEY_BOARD_PAGE;
    }

    /**
     * Null when no layout is displayed, and also when the displayed layout never had a holder
     * stored as its tag.
     */
    private ViewHolder getDisplayedRCViewHolder() {
        return (getDisplayedRCLayout() == null) ? null : (ViewHolder) getDisplayedRCLayout().getTag();
    }

    /**
     * Keeps the soft keyboard in step with RCScrollView page animations and drags, using the page
     * indices given to it.
     */
    private class ScrollAnimationListener implements RCScrollView.AnimationListener {

        private final EditText editText;
        private int keyBoardPage;
        private int navigationPage;

        ScrollAnimationListener(EditText editText, int keyBoardPage, int navigationPage) {
            this.editText = editText;
            this.keyBoardPage = keyBoardPage;
            this.navigationPage = navigationPage;
        }

        @Override
        public void onAnimationEnd(int page) {
            logger.entering(CLASS_NAME, "onAnimationEnd", page);
            // A finished animation that lands on the keyboard page opens the keyboard.
            if (page == keyBoardPage) {
                showSoftInput(editText);
            }
        }

        @Override
        public void onAnimationStart(int fromPage, int toPage) {
            logger.entering(CLASS_NAME, "onAnimationStart page - " + toPage);
            if (toPage == keyBoardPage) {
                showSoftInput(editText);
            }
            // Only a move from the keyboard page straight to the navigation page closes it here.
            if (fromPage == keyBoardPage && toPage == navigationPage) {
                hideSoftInput(editText);
            }
        }

        /**
         * On the keyboard page a downward drag closes the keyboard; with e1.y 100 and e2.y 150 the
         * difference is -50, so it hides.
         */
        @Override
        public void onScroll(int page, MotionEvent e1, MotionEvent e2) {
            logger.entering(CLASS_NAME, "page" + page);
            if (page == keyBoardPage) {
                if (e1 != null && e2 != null) {
                    if (e1.getY() - e2.getY() < 0) {
                        hideSoftInput(editText);
                    }
                } else {
                    // A missing start or end event on the keyboard page also closes the keyboard.
                    hideSoftInput(editText);
                }
            }
        }
    }

}
