/*
 * Builds the TV-source screen layout: once inflated, it wires the channel-list button and the
 * caption toggle, and styles the caption window from stored preferences. Caption strings passed to
 * addCCData and channel-change notices go to a display controller built around the caption text
 * view and a handler. Two flags record whether captions are toggled on and whether the channel
 * list is open. showAll and hideAll read the channel-list flag to decide whether to slide only the
 * list or the side panels. Opening or closing the list reads the caption flag to fade the caption
 * window along with it. Clicks are also passed on to the hosting activity.
 */
package com.samsung.smartview.ui.secondtv.ui.layouts;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.samsung.companion.R;
import com.samsung.smartview.ccdata.display.CCDisplayController;
import com.samsung.smartview.ccdata.display.CCDisplayImpl;
import com.samsung.smartview.ui.player.VideoActivity;
import com.samsung.smartview.util.AnimationUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Listens both for clicks (channel-list open and exit buttons) and for check changes on the
 * caption toggle.
 */
public class TVRelativeLayout extends SecondTvSourceLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private View outerCCDataHolder;
    private View innerCCDataHolder;

    private TextView textCCData;
    private ToggleButton tglBtnCCData;
    private CCDisplayController ccDisplayController;
    private ViewGroup vgChannelListHolder;

    /**
     * Mirrors the caption toggle's checked state; used to decide whether the caption window fades
     * when the channel list opens or closes.
     */
    private boolean isCCDataMessageShow;
    /**
     * True while the channel list is open; switches showAll and hideAll to animate only the list.
     */
    private boolean isChannelListShow;

    public TVRelativeLayout(Context context) {
        super(context);
    }

    public TVRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Preferences are read through the application context, so they do not hold on to this
        // view's context.
        CompanionSharedPreferences compSharedPreferences = new CompanionSharedPreferences(getContext().getApplicationContext());

        findViewById(R.id.stv_btn_ch_list).setOnClickListener(this);
        vgChannelListHolder = (ViewGroup) findViewById(R.id.stv_ch_list_holder_for_inflate);

        outerCCDataHolder = findViewById(R.id.stv_caption_window);
        innerCCDataHolder = findViewById(R.id.stv_caption_background);
        textCCData = (TextView) findViewById(R.id.stv_caption_text);
        // A no-argument Handler binds to the looper of the thread running inflation, so the
        // display controller posts caption work to that thread.
        ccDisplayController = new CCDisplayController(new CCDisplayImpl(textCCData, new Handler()));

        // Colours are set before the opacities below, because the opacity calls change the alpha
        // of the background drawable that the colour calls leave in place.
        setOuterHolderBackground(compSharedPreferences.getCaptionWindowColor());
        setInnerHolderBackground(compSharedPreferences.getCaptionBackgroundColor());
        setCCDataSize(compSharedPreferences.getCharacterSizeResId());
        setCCDataTextColor(compSharedPreferences.getCharacterColor());
        setCCDataCharOpacity(compSharedPreferences.getCharacterOpacityResId());
        setOuterOpacity(compSharedPreferences.getCaptionWindowOpacityResId());
        setInnerOpacity(compSharedPreferences.getCaptionBackgroundOpacityResId());
        setFontStyle(compSharedPreferences.getFontStyleResId());

        // The toggle listener is attached last, after the caption window it shows and hides has
        // been found.
        tglBtnCCData = (ToggleButton) findViewById(R.id.stv_tglbtn_cc);
        tglBtnCCData.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The activity's handler is posted, so it runs after the local switch below. It assumes
        // the context is a VideoActivity; any other context throws ClassCastException when the
        // runnable runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ((VideoActivity) getContext()).onClick(v);
            }
        });
        switch (v.getId()) {
            // This id only reaches here once addChannelList has registered the exit button inside
            // the added list view.
            case R.id.stv_btn_ch_list_exit:
                hideChannelList();
                break;
            case R.id.stv_btn_ch_list:
                showChannelList();
                break;
        }
    }


    @Override
    public void showAll() {
        // With the list open, only the list slides back, and the action bar is re-enabled; the
        // side panels stay hidden until hideChannelList.
        if (isChannelListShow) {
            actionBar.setEnabled(true);
            AnimationUtils.animateViewSlideAppearFromRightEdge(vgChannelListHolder);
        } else {
            super.showAll();
            AnimationUtils.animateViewSlideAppearFromRightEdge(findViewById(R.id.stv_right_holder));
            AnimationUtils.animateViewSlideAppearFromLeftEdge(findViewById(R.id.stv_left_holder));
        }
    }

    @Override
    public void hideAll() {
        // Mirrors showAll: with the list open, only the list slides out and the action bar is
        // disabled.
        if (isChannelListShow) {
            actionBar.setEnabled(false);
            AnimationUtils.animateViewSlideHideInRightEdge(vgChannelListHolder);
        } else {
            super.hideAll();
            AnimationUtils.animateViewSlideHideInRightEdge(findViewById(R.id.stv_right_holder));
            AnimationUtils.animateViewSlideHideInLeftEdge(findViewById(R.id.stv_left_holder));
        }
    }

    /**
     * The added view must contain the exit button id, or the listener call fails on null.
     * bringToFront draws the holder above its siblings.
     */
    public void addChannelList(View view) {
        vgChannelListHolder.addView(view);
        vgChannelListHolder.bringToFront();
        vgChannelListHolder.findViewById(R.id.stv_btn_ch_list_exit).setOnClickListener(this);
    }

    private void showChannelList() {
        // The flag is set first, so showAll and hideAll called during or after the animations take
        // the channel-list branch.
        isChannelListShow = true;

        actionBar.setEnabled(false);

        AnimationUtils.animateViewSlideHideInRightEdge(findViewById(R.id.stv_right_holder));
        AnimationUtils.animateViewSlideHideInLeftEdge(findViewById(R.id.stv_left_holder));
        AnimationUtils.animateViewSlideHideInTopEdge(actionBar);
        // The caption window fades out only while captions are toggled on; when they are off it is
        // already GONE.
        if (isCCDataMessageShow)
            AnimationUtils.animateAlphaDisappear(outerCCDataHolder);


        // The inner inflate holder is made visible before the outer holder slides in, so the list
        // content is shown as it enters.
        vgChannelListHolder.findViewById(R.id.stv_ch_list_inflate_holder).setVisibility(View.VISIBLE);
        AnimationUtils.animateViewSlideAppearFromRightEdge(vgChannelListHolder);
    }

    private void hideChannelList() {
        isChannelListShow = false;

        actionBar.setEnabled(true);

        AnimationUtils.animateViewSlideAppearFromRightEdge(findViewById(R.id.stv_right_holder));
        AnimationUtils.animateViewSlideAppearFromLeftEdge(findViewById(R.id.stv_left_holder));

        // The caption window fades back in only if the toggle is still on.
        if (isCCDataMessageShow)
            AnimationUtils.animateAlphaAppear(outerCCDataHolder);

        AnimationUtils.animateViewSlideAppearFromTopEdge(actionBar);
        // The list slides out last, after the panels, captions and action bar have started
        // returning.
        AnimationUtils.animateViewSlideHideInRightEdge(vgChannelListHolder);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the caption toggle is registered; the check keeps other compound buttons from
        // changing caption visibility.
        if (buttonView.equals(tglBtnCCData)) {
            isCCDataMessageShow = isChecked;
            outerCCDataHolder.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * There are three cases. Enabled and checked shows an active toggle, and the window follows
     * the toggle's own state, not this argument. Enabled but unchecked shows a disabled toggle at
     * alpha 102 of 255 (40%) with captions hidden. Not enabled hides both.
     */
    public void setCCDataEnable(boolean isEnable, boolean isChecked) {
        if (isEnable && isChecked) {
            tglBtnCCData.setVisibility(View.VISIBLE);
            tglBtnCCData.setEnabled(true);
            tglBtnCCData.getBackground().setAlpha(255);
            outerCCDataHolder.setVisibility(tglBtnCCData.isChecked() ? View.VISIBLE : View.GONE);
        } else if (isEnable && !isChecked) {
            outerCCDataHolder.setVisibility(View.GONE);
            tglBtnCCData.setVisibility(View.VISIBLE);
            tglBtnCCData.setEnabled(false);
            tglBtnCCData.getBackground().setAlpha(102);
        } else if (!isEnable) {
            tglBtnCCData.setVisibility(View.GONE);
            outerCCDataHolder.setVisibility(View.GONE);
        }
    }

    public void addCCData(String data) {
        // The controller is created in onFinishInflate, so calls before inflation are ignored.
        if (ccDisplayController != null) {
            ccDisplayController.addData(data);
        }
    }

    private void setOuterHolderBackground(int color) {
        outerCCDataHolder.setBackgroundColor(color);
    }

    private void setInnerHolderBackground(int color) {
        innerCCDataHolder.setBackgroundColor(color);
    }

    private void setCCDataTextColor(int color) {
        textCCData.setTextColor(color);
    }

    private void setCCDataCharOpacity(int integer) {
        // The stored opacity is 0..255; a view's alpha is 0..1.
        textCCData.setAlpha(integer / 255f);
    }

    /**
     * Drawable alpha is 0..255, so the stored opacity is applied as is, unlike the text alpha
     * above.
     */
    private void setOuterOpacity(int integer) {
        outerCCDataHolder.getBackground().setAlpha(integer);
    }

    private void setInnerOpacity(int integer) {
        innerCCDataHolder.getBackground().setAlpha(integer);
    }

    private void setFontStyle(int integer) {
        // The stored value is an index into the font-style array, whose entry is an asset path. An
        // index outside the array throws IndexOutOfBoundsException.
        ArrayList<String> fontStylesList = new ArrayList<String>(Arrays.asList(ResourceUtils.getStringArray(R.array.font_styles_values)));
        textCCData.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontStylesList.get(integer)));
    }

    private void setCCDataSize(int size) {
        int cc_width, cc_height, cc_text;
        // Size codes map as 1 small, 0 and 2 normal, 3 medium, 4 large. For example, 3 selects the
        // medium width, height and text size. Any other code gives a zero-sized window and zero
        // text size.
        switch (size) {
            case 0:
            case 2:
                cc_width = R.dimen.cc_normal_width;
                cc_height = R.dimen.cc_normal_height;
                cc_text = R.integer.cc_normal_textSize;
                break;
            case 3:
                cc_width = R.dimen.cc_medium_width;
                cc_height = R.dimen.cc_medium_height;
                cc_text = R.integer.cc_medium_textSize;
                break;
            case 4:
                cc_width = R.dimen.cc_large_width;
                cc_height = R.dimen.cc_large_height;
                cc_text = R.integer.cc_large_textSize;
                break;
            case 1:
                cc_width = R.dimen.cc_small_width;
                cc_height = R.dimen.cc_small_height;
                cc_text = R.integer.cc_small_textSize;
                break;
            default:
                cc_width = R.dimen.dimen_0dp;
                cc_height = R.dimen.dimen_0dp;
                cc_text = R.integer.zero;
        }
        // The cast requires the caption window's parent to be a RelativeLayout. setLayoutParams
        // below makes the new size take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) outerCCDataHolder.getLayoutParams();
        params.width = ResourceUtils.getDimension(cc_width);
        params.height = ResourceUtils.getDimension(cc_height);

        outerCCDataHolder.setLayoutParams(params);
        textCCData.setTextSize(ResourceUtils.getInteger(cc_text));
    }


    /**
     * Passes the change notice to the caption controller; like addCCData, it does nothing before
     * inflation.
     */
    public void onChannelChanged(boolean isChanged) {
        if (ccDisplayController != null) {
            ccDisplayController.onChannelChanged(isChanged);
        }
    }
}
