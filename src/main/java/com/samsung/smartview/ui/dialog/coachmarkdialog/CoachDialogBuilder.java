/*
 * Static factories that create a CoachDialog, tag it with the matching coach-mark type and inflate
 * that type's content layout into the dialog's container. The first three factories use the base
 * layout without bottom buttons, and the other six use the layout with bottom buttons. Each
 * returns the dialog without showing it.
 */
package com.samsung.smartview.ui.dialog.coachmarkdialog;

import android.content.Context;
import android.view.View;

import com.samsung.companion.R;

public class CoachDialogBuilder {

    public static CoachDialog buildSimpleHomeCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, false);
        d.setCoachMarkType(CoachDialog.SHOW_SIMPLE_HOME_COACH);
        // The type is set before the dialog is returned, so the preference key is in place when
        // the user closes it. View.inflate with a non-null root attaches the inflated content to
        // the container.
        View.inflate(context, R.layout.coach_home, d.getContainer());
        return d;
    }
    
    public static CoachDialog buildPartyModeHomeCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, false);
        d.setCoachMarkType(CoachDialog.SHOW_SIMPLE_HOME_PM_COACH);
        // Uses the SHOW_SIMPLE_HOME_PM_COACH key, so this coach's preference is kept separate from
        // the plain home coach.
        View.inflate(context, R.layout.coach_home_multimedia_partymode, d.getContainer());
        return d;
    }
    
    public static CoachDialog buildSecondTVCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, false);
        d.setCoachMarkType(CoachDialog.SHOW_SECOND_TV_COACH);
        View.inflate(context, R.layout.coach_second_tv, d.getContainer());
        return d;
    }    

    public static CoachDialog buildMultimediaEntryCoachDialog(Context context) {
        // true selects the layout with bottom controls; the six entry, queue and detail factories
        // all pass it.
        CoachDialog d = new CoachDialog(context, true);
        d.setCoachMarkType(CoachDialog.SHOW_MULTIMEDIA_ENTRY_COACH);
        View.inflate(context, R.layout.coach_multimedia, d.getContainer());
        return d;
    }

    public static CoachDialog buildPartyModeEntryCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, true);
        d.setCoachMarkType(CoachDialog.SHOW_PARTYMODE_ENTRY_COACH);
        View.inflate(context, R.layout.coach_partymode, d.getContainer());
        return d;
    }

    public static CoachDialog buildMultimediaQueueCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, true);
        d.setCoachMarkType(CoachDialog.SHOW_MULTIMEDIA_QUEUE_COACH);
        View.inflate(context, R.layout.coach_multimedia_queue, d.getContainer());
        return d;
    }

    public static CoachDialog buildPartyModeQueueCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, true);
        d.setCoachMarkType(CoachDialog.SHOW_PARTYMODE_QUEUE_COACH);
        View.inflate(context, R.layout.coach_partymode_queue, d.getContainer());
        return d;
    }

    public static CoachDialog buildMultimediaDetailCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, true);
        d.setCoachMarkType(CoachDialog.SHOW_MULTIMEDIA_DETAIL_COACH);
        View.inflate(context, R.layout.coach_multimedia_photo, d.getContainer());
        return d;
    }

    public static CoachDialog buildPartyModeDetailCoachDialog(Context context) {
        CoachDialog d = new CoachDialog(context, true);
        d.setCoachMarkType(CoachDialog.SHOW_PARTYMODE_DETAIL_COACH);
        // Shares the coach_multimedia_photo layout with the multimedia detail factory but records
        // its preference under the party-mode detail key.
        View.inflate(context, R.layout.coach_multimedia_photo, d.getContainer());
        return d;
    }

}
