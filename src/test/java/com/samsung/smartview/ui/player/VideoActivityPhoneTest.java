/*
 * Tests VideoActivityPhone, the home screen, and its full-screen TV view against a TV started by
 * TvStandIn, with SecondTvPart setting how the TV answers and recording the requests it gets.
 * Before each test the application's start-up runs, the phone is paired with the TV, and
 * AndroidEmpService is created and registered so binding to it connects. Tests set SecondTvPart
 * flags, then start home, give the player a video surface and poll with await, which idles the
 * main looper and sleeps between checks so work outside the looper can progress. The player's
 * shadow reports the URL being played.
 */
package com.samsung.smartview.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.app.CompanionApplication;
import com.samsung.smartview.ui.home.HomeUi;
import com.samsung.smartview.ui.remotecontrol.RemoteControlActivity;
import com.samsung.smartview.ui.secondtv.player.service.TVPlayerService;
import com.samsung.smartview.util.ActivityIntentAction;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import phone.PhoneAndTv;
import shadows.ShadowDualTVPlayer;
import tv.SecondTvPart;
import tv.TvStandIn;

/** Home and the full-screen TV picture with the TV stand-in, as the paired app shows them. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityPhoneTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    private CompanionApplication application;
    private ServiceController<AndroidEmpService> service;
    private ActivityController<VideoActivityPhone> home;

    @Before
    public void pairWithTheTv() throws Exception {
        TvStandIn.start();
        // Called before any flag setter, so each test starts from SecondTvPart's reset state.
        SecondTvPart.reset();
        application = (CompanionApplication) RuntimeEnvironment.getApplication();
        // As the first screen does on its creation.
        java.lang.reflect.Method start = CompanionApplication.class.getDeclaredMethod("onApplicationStart");
        start.setAccessible(true);
        start.invoke(application);
        PhoneAndTv.pair(application, TV);
        // The system binds the session service for the screens.
        service = Robolectric.buildService(AndroidEmpService.class).create();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AndroidEmpService.class), service.get().onBind(new Intent()));
    }

    @After
    public void stop() {
        // home is null when a test never started it.
        if (home != null) {
            home.pause().stop().destroy();
        }
        service.destroy();
    }

    private VideoActivityPhone startHome() {
        Intent intent = new Intent(ActivityIntentAction.START_HOME.getActionName());
        intent.setClass(application, VideoActivityPhone.class);
        home = Robolectric.buildActivity(VideoActivityPhone.class, intent).setup();
        // The display gives the picture its surface.
        ((TVPlayerService) application.getSystemService("com.samsung.companion.COMPANION_PLAYER_MANAGER"))
                .setPlayerVideoSurface(new Surface(new SurfaceTexture(0)));
        return home.get();
    }

    /**
     * Polls for up to 10 s of wall time: while the condition is false, it runs due looper tasks
     * and sleeps 20 ms. The condition is evaluated once more for the final assertion, whose
     * message is what.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(what, condition.call());
    }

    /**
     * Null when the id isn't in the current layout, e.g. a full-screen view looked up before the
     * switch to landscape.
     */
    private static String text(VideoActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : String.valueOf(view.getText());
    }

    @Test
    public void homeShowsTheTvProgrammeAndTheRemoteButtonOpensTheRemote() throws Exception {
        final VideoActivityPhone activity = startHome();
        await("banner", new Callable<Boolean>() {
            public Boolean call() {
                return "Evening News".equals(text(activity, R.id.home_tv_program_title));
            }
        });
        // Once the programme title has arrived, the channel line must read number and name
        // together.
        assertEquals("11 News", text(activity, R.id.home_tv_ch));

        activity.findViewById(R.id.home_btn_remote).performClick();
        await("remote control screen", new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && RemoteControlActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // Opening the remote must also finish home.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTvInAnotherModeRefusesTheViewAndHomeSaysSo() throws Exception {
        // Set before home starts, so the TV refuses the view from its first answer.
        SecondTvPart.setOtherMode(TV, true);
        final VideoActivityPhone activity = startHome();
        await("message", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.video_tv_message).getVisibility() == View.VISIBLE;
            }
        });
        // The refusal shows as the message text, together with a visible refresh button.
        assertEquals(activity.getString(R.string.MAPP_SID_CANNOT_WATCH_TV_MOBILE_DEVICE_CURRENT_TV_MODE),
                text(activity, R.id.video_tv_message));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_btn_refresh).getVisibility());
    }

    @Test
    public void fullScreenPlaysTheViewAndTheChannelListChangesTheChannelWithCaptionsThatClear() throws Exception {
        // Captions are switched on in the preferences before home starts.
        new CompanionSharedPreferences(application).setCCDataChecked(true);
        final VideoActivityPhone activity = startHome();
        final ShadowDualTVPlayer player = Shadow.extract(findPlayer());
        openFullScreen(activity, player);

        activity.findViewById(R.id.stv_btn_ch_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView channels = activity.findViewById(R.id.stv_ch_list);
        // Picks the second row (position 1) of the channel list; the action bar must then start
        // with 12, and the TV must have received a request with MajorCh 12.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        await("the phone's view moves to the picked channel", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(text(activity, R.id.stv_action_bar_ch_info)).startsWith("12");
            }
        });
        assertTrue(SecondTvPart.calls(TV).contains("<MajorCh>12</MajorCh>"));
        // The phone must still play the TV's live view after the change; tail drops the scheme
        // before comparing.
        assertEquals(TV.ip + ":7676/view/live", tail(player.getPlayingUrl()));
        await("captions can be turned on", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.stv_tglbtn_cc).isEnabled();
            }
        });
        activity.findViewById(R.id.stv_tglbtn_cc).performClick();
        await("captions of the channel", new Callable<Boolean>() {
            public Boolean call() {
                return "Match of the Day now".equals(text(activity, R.id.stv_caption_text));
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stv_caption_window).getVisibility());
        // Advancing the clock 5 s with no new caption must empty the caption text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("a quiet spell clears the caption", "", text(activity, R.id.stv_caption_text));
    }

    @Test
    public void fullScreenVolumeUpRaisesThePhoneVolumeOneStep() throws Exception {
        VideoActivityPhone activity = startHome();
        openFullScreen(activity, (ShadowDualTVPlayer) Shadow.extract(findPlayer()));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts at 5, so one step up gives 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        activity.findViewById(R.id.stv_btn_vol_up_tv).performClick();

        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aRecordingTvAsksBeforeTheChannelChangesAndOkStopsTheRecording() throws Exception {
        // A recording TV asks first; StopRecord must be absent before OK and present after it.
        SecondTvPart.setRecording(TV, true);
        VideoActivityPhone activity = askOnChannelUp(R.string.MAPP_SID_TV_CURRENTLY_RECORDING_BEFORE_CHANGE_SOURCE);
        assertTrue(!SecondTvPart.calls(TV).contains("<StopRecord>"));
        answerOkAndAwaitChannel12(activity);
        assertTrue(SecondTvPart.calls(TV).contains("<StopRecord>"));
    }

    @Test
    public void aTvWithOneTunerAsksBeforeTheChannelChangesThereTooAndOkForcesIt() throws Exception {
        // A one-tuner TV asks first; the forced change must be absent before OK and present after
        // it.
        SecondTvPart.setOneTuner(TV, true);
        VideoActivityPhone activity = askOnChannelUp(R.string.MAPP_SID_CHANGE_CHANNEL_MOBLIE_TV_ALSO);
        assertTrue(!SecondTvPart.calls(TV).contains("<ForcedFlag>Forced</ForcedFlag>"));
        answerOkAndAwaitChannel12(activity);
        assertTrue(SecondTvPart.calls(TV).contains("<ForcedFlag>Forced</ForcedFlag>"));
    }

    /** The full-screen view's CH + and the question the TV's reply brings. */
    private VideoActivityPhone askOnChannelUp(final int question) throws Exception {
        final VideoActivityPhone activity = startHome();
        openFullScreen(activity, (ShadowDualTVPlayer) Shadow.extract(findPlayer()));
        activity.findViewById(R.id.stv_btn_ch_up_tv).performClick();
        await("the question", new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog must be showing with its message equal to the expected
                // question; while no dialog exists the check stays false.
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.common_message_dialog_message);
                return message != null && dialog.isShowing() && message.getText().toString().equals(activity.getString(question));
            }
        });
        return activity;
    }

    private void answerOkAndAwaitChannel12(final VideoActivityPhone activity) throws Exception {
        // Clicks OK on the latest dialog, then waits for channel 12 in the action bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_message_dialog_btn_positive).performClick();
        await("the channel changes", new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(text(activity, R.id.stv_action_bar_ch_info)).startsWith("12");
            }
        });
    }

    @Test
    public void audioDescriptionOnAsksFirstAndYesTurnsItOffForTheView() throws Exception {
        // With audio description on, home shows a dialog fragment first; its positive button lets
        // the view play, and the TV must then get a change forced with ADOff.
        SecondTvPart.setAudioDescription(TV, true);
        final VideoActivityPhone activity = startHome();
        await("the question", new Callable<Boolean>() {
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME) != null;
            }
        });
        activity.getFragmentManager().findFragmentByTag(HomeUi.TAG_DIALOG_UNABLE_TO_AD_HOME).getView()
                .findViewById(R.id.common_message_dialog_btn_positive).performClick();
        final ShadowDualTVPlayer player = Shadow.extract(findPlayer());
        await("the view plays", new Callable<Boolean>() {
            public Boolean call() {
                return (TV.ip + ":7676/view/live").equals(tail(player.getPlayingUrl()));
            }
        });
        assertTrue(SecondTvPart.calls(TV).contains("<ForcedFlag>ADOff</ForcedFlag>"));
    }

    /** Home's picture, then the full-screen view that a tap on it opens, turned to landscape. */
    private void openFullScreen(final VideoActivityPhone activity, final ShadowDualTVPlayer player) throws Exception {
        // Both waits must pass before the tap. After the landscape qualifier and the configuration
        // change sent through the home controller, the existence of the CH + button marks the
        // full-screen layout.
        await("home plays the TV's channel", new Callable<Boolean>() {
            public Boolean call() {
                return (TV.ip + ":7676/view/live").equals(tail(player.getPlayingUrl()));
            }
        });
        await("home's picture shows", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.video_pb_video_progress).getVisibility() == View.GONE;
            }
        });
        activity.findViewById(R.id.video_message_layout).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        home.configurationChange();
        await("full screen", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.stv_btn_ch_up_tv) != null;
            }
        });
    }

    private static String tail(String url) {
        return url == null ? null : url.substring(url.indexOf("//") + 2);
    }

    private Object findPlayer() throws Exception {
        // Reads the private tvPlayer field of the player manager service and returns its inner
        // player, whose shadow reports the URL it plays.
        Object service = application.getSystemService("com.samsung.companion.COMPANION_PLAYER_MANAGER");
        java.lang.reflect.Field field = service.getClass().getDeclaredField("tvPlayer");
        field.setAccessible(true);
        return ((com.samsung.smartview.ui.secondtv.player.TVPlayer) field.get(service)).getPlayer();
    }
}
