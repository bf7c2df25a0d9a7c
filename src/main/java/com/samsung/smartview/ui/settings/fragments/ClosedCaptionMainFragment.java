package com.samsung.smartview.ui.settings.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.settings.OnTitleItemClickListener;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.logging.Logger;

/**
 *
 * This class responsible to set up the proper view for the fragment. Also it's have a back button and for user's convenience.
 * It's also have a {@link #onOffSwitcher} for turn On/Off the Closed Caption
 * and to choose the caption's mode.
 */
public class ClosedCaptionMainFragment extends Fragment {

    private final Logger logger = Logger.getLogger(ClosedCaptionMainFragment.class.getName());
    private static final String CLASS_NAME = ClosedCaptionMainFragment.class.getSimpleName();
    /**
     * The back click listener responsible to return the previous current menu
     */
    private BackClickListener backClickListener;
    /**
     * The click listener responsible to implement the proper action when
     * the user click corresponded button
     */
    private ClickListener clickListener;
    /**
     * The click listener responsible to implement the transition between the titles.
     */
    private ClosedCaptionModeClickListener closedCaptionModeClickListener;
    /**
     * Closed caption options layout.
     */
    private LinearLayout closedCaptionOptions;
    /**
     * Provide a simple acceess to closed caption options on switcher;
     */
    private View onOffSwitcher;
    /**
     * Closed caption options icon.
     */
    private View closedCaptionOptionsIcon;
    /**
     * Closed caption options text.
     */
    private TextView closedCaptionOptionsText;
    /**
     * Title selection listener;
     */
    private OnTitleItemClickListener listener;
    /**
     * Shared preferences to get the checked state of closed caption main
     * switcher;
     */
    private CompanionSharedPreferences sharedPreferences;
    /**
     * Is the checked state of closed caption main switcher.
     */
    boolean switchedOn;


    /**
     * The stored switch state is read before initView, so the switch and options row start out
     * matching it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.entering(CLASS_NAME, "onCreateView");
        View view = inflater.inflate(R.layout.closed_caption_menu, container, false);
        // onCreateView runs after onAttach, so getActivity() is non-null here.
        sharedPreferences = new CompanionSharedPreferences(getActivity().getApplicationContext());
        switchedOn = sharedPreferences.getCCDataChecked();
        // The listeners must exist before initView registers them; created afterwards, the views
        // would get null listeners and ignore clicks.
        backClickListener = new BackClickListener();
        clickListener = new ClickListener();
        closedCaptionModeClickListener = new ClosedCaptionModeClickListener();
        initView(view);
        return view;
    }

    /**
     * Init the view and its backgrounds and register listeners.
     *
     * @param view The inflated view of the {@link ClosedCaptionMainFragment}.
     */
    private void initView(View view) {
        logger.entering(CLASS_NAME, "initView");
        onOffSwitcher = view.findViewById(R.id.on_off_switcher);
        // onOffSwitcher has to be looked up before setBackground, which uses it.
        setBackground(switchedOn);
        onOffSwitcher.setOnClickListener(clickListener);
        closedCaptionOptions = (LinearLayout) view.findViewById(R.id.closed_caption_options);
        closedCaptionOptionsIcon = view.findViewById(R.id.closed_caption_options_icon);
        closedCaptionOptionsText = (TextView) view.findViewById(R.id.caption_options_text);
        // Needs the three option views found just above; calling it earlier would throw
        // NullPointerException.
        setClosedCaptionOptionsEnabled(switchedOn);
        closedCaptionOptions.setOnClickListener(closedCaptionModeClickListener);

        // Only phones attach the back-to-titles handler.
        if (CompatibilityUtils.isPhone()) {
            Button toTitles = (Button) view.findViewById(R.id.ccm_main_to_titles);
            // BackClickListener forwards this button's tag, so the layout must give it a String
            // tag.
            toTitles.setOnClickListener(backClickListener);
        }
    }

    /**
     * Set a background to the given {@link #onOffSwitcher}.
     *
     * @param checked the checked state of the on off switcher.
     */
    private void setBackground(boolean checked) {
        logger.entering(CLASS_NAME, "setBackground");

        if (checked) {
            onOffSwitcher.setBackgroundResource(R.drawable.setting_switch_on);
        } else {
            onOffSwitcher.setBackgroundResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * Set {@link #closedCaptionOptions} enable state according to state of
     * {@link #onOffSwitcher}.
     *
     * @param isEnable the enable state to set.
     */
    private void setClosedCaptionOptionsEnabled(boolean isEnable) {
        logger.entering(CLASS_NAME, "setBackground");

        // Clickable and enabled are switched together; the mode listener relies on clicks reaching
        // it only while captions are on.
        closedCaptionOptions.setClickable(isEnable);
        closedCaptionOptions.setEnabled(isEnable);
        closedCaptionOptionsIcon.setBackgroundResource(isEnable ? R.drawable.setting_ico_caption_option : R.drawable.setting_ico_caption_option_off);
        int textColor = isEnable ? ResourceUtils.getColor(R.color.settings_white) : ResourceUtils.getColor(R.color.settings_default);
        closedCaptionOptionsText.setTextColor(textColor);
    }

    @Override
    public void onAttach(Activity activity) {
        logger.entering(CLASS_NAME, "onAttach");
        super.onAttach(activity);
        // listener stays null when the host activity does not implement OnTitleItemClickListener;
        // BackClickListener tolerates that.
        if (activity instanceof OnTitleItemClickListener) {
            listener = (OnTitleItemClickListener) activity;
        }
    }

    @Override
    public void onDestroy() {
        // Clears every view, listener and preference reference held by the destroyed fragment.
        super.onDestroy();
        onOffSwitcher = null;
        closedCaptionOptions = null;
        listener = null;
        backClickListener = null;
        closedCaptionModeClickListener = null;
        clickListener = null;
        sharedPreferences = null;
        closedCaptionOptionsIcon = null;
        closedCaptionOptionsText = null;
    }

    /**
     * Responsible handle main menu button click and notify titles list.
     */
    private class BackClickListener implements View.OnClickListener {

        private static final String BACK_CLICK_LISTENER = "BACK_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(BACK_CLICK_LISTENER, "onClick");
            if (listener != null) {
                // The clicked view's tag must be a String naming the target title; any other tag
                // type throws ClassCastException.
                listener.onTitleItemClickListener((String) v.getTag());
            }
        }
    }

    /**
     * Responsible for click on {@link #onOffSwitcher}.
     */
    private class ClickListener implements View.OnClickListener {

        private static final String CLICK_LISTENER = "CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(CLICK_LISTENER, "onClick");

            // The toggled state is saved before the UI is updated, so a recreated fragment reads
            // the same state in onCreateView.
            switchedOn = !switchedOn;
            sharedPreferences.setCCDataChecked(switchedOn);
            setClosedCaptionOptionsEnabled(switchedOn);
            setBackground(switchedOn);
        }
    }

    /**
     * Responsible for handled click on closed caption Mode item, this item is
     * available only if {@link #onOffSwitcher} is on.
     */
    private class ClosedCaptionModeClickListener implements View.OnClickListener {

        private static final String CLOSED_CAPTION_MODE_CLICK_LISTENER = "CLOSED_CAPTION_MODE_CLICK_LISTENER";

        @Override
        public void onClick(View v) {
            logger.entering(CLOSED_CAPTION_MODE_CLICK_LISTENER, "onClick");

            // Reached only while the options row is enabled, i.e. captions are on; the row's
            // String tag selects the title to open.
            if (listener != null) {
                listener.onTitleItemClickListener((String) v.getTag());
            }
        }
    }
}
