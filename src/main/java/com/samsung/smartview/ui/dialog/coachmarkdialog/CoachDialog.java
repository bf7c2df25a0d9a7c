/*
 * Shows a full-screen, non-cancelable coach-mark overlay and, on close, records a preference keyed
 * by the coach-mark type. Callers inflate the overlay's body into the container that getContainer
 * returns. The constructor picks one of two layouts and wires the close button. setCoachMarkType
 * must be called before the user closes the dialog, because closeDialog hands the checkbox state
 * to preferenceWriter, which writes only when a type is set. The do-not-show-again checkbox may be
 * absent from the layout; then closing just dismisses.
 */
package com.samsung.smartview.ui.dialog.coachmarkdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.samsung.companion.R;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

public class CoachDialog extends Dialog {

    public final static String SHOW_SIMPLE_HOME_COACH = "SHOW_SIMPLE_HOME_COACH";
    public final static String SHOW_SIMPLE_HOME_PM_COACH = "SHOW_SIMPLE_HOME_PM_COACH";
    public final static String SHOW_HOME_COACH = "SHOW_HOME_COACH";
    public final static String SHOW_SECOND_TV_COACH = "SHOW_SECOND_TV_COACH";
    public static final String SHOW_MULTIMEDIA_ENTRY_COACH = "SHOW_MULTIMEDIA_ENTRY_COACH";
    public static final String SHOW_MULTIMEDIA_QUEUE_COACH = "SHOW_MULTIMEDIA_QUEUE_COACH";
    public static final String SHOW_MULTIMEDIA_DETAIL_COACH = "SHOW_MULTIMEDIA_DETAIL_COACH";

    public static final String SHOW_PARTYMODE_ENTRY_COACH = "SHOW_PARTYMODE_ENTRY_COACH";
    public static final String SHOW_PARTYMODE_QUEUE_COACH = "SHOW_PARTYMODE_QUEUE_COACH";
    public static final String SHOW_PARTYMODE_DETAIL_COACH = "SHOW_PARTYMODE_DETAIL_COACH";

    /**
     * preferenceWriter has no branch for this or any of the session-scoped keys below, so a dialog
     * typed with one of them writes no preference on close.
     */
    public final static String SHOW_SIMPLE_HOME_COACH_BY_SESSION = "SHOW_SIMPLE_HOME_COACH_BY_SESSION";
    public final static String SHOW_SIMPLE_HOME_COACH_PM_BY_SESSION = "SHOW_SIMPLE_HOME_COACH_PM_BY_SESSION";

    public static final String SHOW_MULTIMEDIA_ENTRY_COACH_PER_APP_SESSION = "SHOW_MULTIMEDIA_ENTRY_COACH_PER_APP_SESSION";
    public static final String SHOW_MULTIMEDIA_QUEUE_COACH_PER_APP_SESSION = "SHOW_MULTIMEDIA_QUEUE_COACH_PER_APP_SESSION";
    public static final String SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION = "SHOW_MULTIMEDIA_DETAIL_COACH_PER_APP_SESSION";

    public static final String SHOW_PARTYMODE_ENTRY_COACH_PER_APP_SESSION = "SHOW_PARTYMODE_ENTRY_COACH_PER_APP_SESSION";
    public static final String SHOW_PARTYMODE_QUEUE_COACH_PER_APP_SESSION = "SHOW_PARTYMODE_QUEUE_COACH_PER_APP_SESSION";
    public static final String SHOW_PARTYMODE_DETAIL_COACH_PER_APP_SESSION = "SHOW_PARTYMODE_DETAIL_COACH_PER_APP_SESSION";

    public static final String SHOW_SECOND_TV_COACH_BY_SESSION = "SHOW_SECOND_TV_COACH_BY_SESSION";

    private CheckBox doNotShowAgain;
    private ViewGroup coachMarkContainer;
    private CompanionSharedPreferences companionSharedPreferences;
    /**
     * Selects which preference key preferenceWriter writes; null or a value matching none of its
     * branches makes closing write nothing.
     */
    private String dialogType;

    public CoachDialog(Context context, boolean showBottomButtons) {
        super(context, R.style.PopupFullScreen);
        setCancelable(false);
        // initDialogControls runs after this, so findViewById searches whichever layout was
        // chosen; a control missing from that layout comes back null.
        setContentView(showBottomButtons ? R.layout.coach_near_ctrls_layout :
                R.layout.coach_base_layout);
        initDialogControls();
    }

    private void initDialogControls() {
        companionSharedPreferences = new CompanionSharedPreferences(getContext());
        coachMarkContainer = (ViewGroup) findViewById(R.id.coach_mark_container);
        doNotShowAgain = (CheckBox) findViewById(R.id.coach_mark_do_not_show_again);
        Button button = (Button) findViewById(R.id.coach_mark_close);
        // Without a close button nothing in this class calls closeDialog, and because the dialog
        // is not cancelable the back key does not close it either.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        }

    }

    public void setCoachMarkType(String type) {
        this.dialogType = type;
    }

    /**
     * doNotShow is the value closeDialog passes, the inverse of the checkbox. The first four keys
     * store it as given, and the six multimedia and party-mode keys store its inverse. For
     * example, with the box checked closeDialog passes false, so SHOW_HOME_COACH is stored as
     * false while SHOW_MULTIMEDIA_ENTRY_COACH is stored as true; an unchecked box gives the
     * opposite values.
     */
    private void preferenceWriter(final boolean doNotShow) {
        if (dialogType != null) {
            if (dialogType.equals(SHOW_SIMPLE_HOME_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_SIMPLE_HOME_COACH, doNotShow);
            } else if (dialogType.equals(SHOW_SIMPLE_HOME_PM_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_SIMPLE_HOME_PM_COACH, doNotShow);
            } else if (dialogType.equals(SHOW_HOME_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_HOME_COACH, doNotShow);
            } else if (dialogType.equals(SHOW_SECOND_TV_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_SECOND_TV_COACH, doNotShow);
            }  else if (dialogType.equals(SHOW_MULTIMEDIA_ENTRY_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_MULTIMEDIA_ENTRY_COACH, !doNotShow);
            }  else if (dialogType.equals(SHOW_MULTIMEDIA_QUEUE_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_MULTIMEDIA_QUEUE_COACH, !doNotShow);
            }  else if (dialogType.equals(SHOW_MULTIMEDIA_DETAIL_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_MULTIMEDIA_DETAIL_COACH, !doNotShow);
            }  else if (dialogType.equals(SHOW_PARTYMODE_ENTRY_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_PARTYMODE_ENTRY_COACH, !doNotShow);
            }  else if (dialogType.equals(SHOW_PARTYMODE_QUEUE_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_PARTYMODE_QUEUE_COACH, !doNotShow);
            }  else if (dialogType.equals(SHOW_PARTYMODE_DETAIL_COACH)) {
                companionSharedPreferences.putBoolean(SHOW_PARTYMODE_DETAIL_COACH, !doNotShow);
            }
        }
    }

    /**
     * The checkbox is read before dismiss so that its state is recorded for this close; with no
     * checkbox in the layout no preference is written.
     */
    private void closeDialog() {
        if (doNotShowAgain != null) {
            boolean doNotShow = doNotShowAgain.isChecked();
            preferenceWriter(!doNotShow);
        }
        dismiss();
    }

    public ViewGroup getContainer() {
        return coachMarkContainer;
    }

    /**
     * Unlike closeDialog, this getter and the setter below do not check for a missing checkbox, so
     * they need a layout that contains one.
     */
    public boolean isDoNotShowAgainChecked() {
        return doNotShowAgain.isChecked();
    }

    public void setDoNotShowAgainChecked(boolean doNotShowAgainChecked) {
        this.doNotShowAgain.setChecked(doNotShowAgainChecked);
    }
}
