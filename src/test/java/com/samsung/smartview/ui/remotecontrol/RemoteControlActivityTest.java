/*
 * Drives RemoteControlActivity at the default screen size against TvStandIn, with a fresh session
 * for each test. openTheRemote pairs with the first TVS entry, seeds the service cache with a
 * default source and an HDMI1 source, and registers the binder before the screen starts. It then
 * waits for the registerPush RemoteControl call, so every test begins with an open session. Each
 * test acts on views or pushes events through EmpPart (keyboardShow, keyboardHide, powerOff), then
 * reads the outcome from recorded calls, UI state or started intents. close destroys the service
 * after each test.
 */
package com.samsung.smartview.ui.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.SourceType;
import com.samsung.smartview.ui.discovery.DiscoveryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import phone.PhoneAndTv;
import tv.EmpPart;
import tv.TvStandIn;

/**
 * The remote control screen as home opens it, with the session to the TV stand-in: keys, the
 * touch pad, typed text, the TV's keyboard pushes, the source spinner and the TV turning off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    /**
     * All three are rebuilt in openTheRemote before each test.
     */
    private ServiceController<AndroidEmpService> service;
    private ActivityController<RemoteControlActivity> screen;
    private RemoteControlActivity activity;

    @Before
    public void openTheRemote() throws Exception {
        TvStandIn.start();
        // Clearing the calls keeps registerPush and key calls from earlier tests out of this
        // test's awaitCall matches.
        EmpPart.clearCalls();
        screen = Robolectric.buildActivity(RemoteControlActivity.class).create();
        activity = screen.get();
        PhoneAndTv.pair(activity, TV);
        service = Robolectric.buildService(AndroidEmpService.class).create();
        AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder) service.get().onBind(null);
        // List order matters: index 0 is the default source and index 1 is HDMI1, which the
        // spinner tests read back by position.
        List<CompoundSource> sources = new ArrayList<CompoundSource>();
        sources.add(new CompoundSource());
        CompoundSource hdmi = new CompoundSource();
        hdmi.setSourceType(SourceType.HDMI1);
        sources.add(hdmi);
        binder.getService().getAppCache().setCompoundSourceList(sources);
        // The binder is registered before start() so that any bindService made while the screen
        // comes up receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidEmpService.class), (IBinder) binder);
        screen.start().resume().visible();
        idle();
        // Every test relies on this: the session to the TV at TV.ip has registered its
        // RemoteControl push before any input is sent.
        assertNotNull("session opened", EmpPart.awaitCall(5000, TV.ip, "registerPush", "RemoteControl"));
    }

    @After
    public void close() {
        service.destroy();
    }

    @Test
    public void keysReachTheTvAsPressed() {
        activity.findViewById(R.id.rc_5).performClick();
        activity.findViewById(R.id.rc_volume_plus).performClick();
        activity.findViewById(R.id.rc_channel_down).performClick();
        activity.findViewById(R.id.rc_up).performClick();

        // Each key must arrive with param3 naming it and param2 "Click"; they are matched one by
        // one, so the order of arrival is not asserted.
        for (String key : new String[] {"KEY_5", "KEY_VOLUP", "KEY_CHDOWN", "KEY_UP"}) {
            assertNotNull(key, EmpPart.awaitCall(5000, "SendRemoteKey", "\"param3\":\"" + key + "\"", "\"param2\":\"Click\""));
        }
    }

    @Test
    public void theTouchPadPressesMovesAndReleases() throws Exception {
        View pad = activity.findViewById(R.id.gesture_holder);
        // All events of one gesture share this down time, and each event time is an offset from
        // it.
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 4; i++) {
            // The sleeps spread the gesture over real time as well as event time, and each move
            // steps 20 px right: x goes 30, 50, 70, 90, which is where the ACTION_UP lands.
            Thread.sleep(300);
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 300, MotionEvent.ACTION_MOVE, 10 + i * 20, 10, 0));
        }
        Thread.sleep(300);
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, 90, 10, 0));

        // A drag must create the touch device and then send both a press and a release.
        assertNotNull(EmpPart.awaitCall(5000, "CreateTouchDevice"));
        assertNotNull(EmpPart.awaitCall(5000, "ProcessTouchDevice", "\"param2\":\"press\""));
        assertNotNull(EmpPart.awaitCall(5000, "ProcessTouchDevice", "\"param2\":\"release\""));
    }

    @Test
    public void aShortDragThatEndsAsATapStillReleases() throws Exception {
        View pad = activity.findViewById(R.id.gesture_holder);
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The moves only wobble by one pixel (x = 10 + i % 2 gives 11, 10, 11) and the up returns
        // to x 10, so the gesture ends much like a tap, yet a release is still required.
        for (int i = 1; i <= 3; i++) {
            Thread.sleep(160);
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 100, MotionEvent.ACTION_MOVE, 10 + i % 2, 10, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 10, 10, 0));

        assertNotNull(EmpPart.awaitCall(5000, "ProcessTouchDevice", "\"param2\":\"release\""));
    }

    @Test
    public void typedTextReachesTheTvThenEnds() {
        // The field is looked up inside the shown remote rather than the whole activity.
        EditText input = (EditText) displayedRemote().findViewById(R.id.rc_input_area);
        input.setText("news");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // param3 declares the text encoding, and SendInputEnd must follow to close the input.
        assertNotNull(EmpPart.awaitCall(5000, "SendKeyString", "\"param2\":\"bmV3cw==\"", "\"param3\":\"base64\""));
        assertNotNull(EmpPart.awaitCall(5000, "SendInputEnd"));
    }

    @Test
    public void theTvKeyboardShowsAndHidesTheInputField() throws Exception {
        EmpPart.keyboardShow(TV, true);
        // awaitKeyboard fails if the UI has not caught up with the push within its 5 s polling
        // window.
        awaitKeyboard(true);
        EmpPart.keyboardHide(TV);
        awaitKeyboard(false);
    }

    @Test
    public void theSpinnerListsTheTvSources() {
        Spinner spinner = (Spinner) activity.findViewById(R.id.rc_source_spinner);
        // The count matches the two sources seeded in openTheRemote, in the same order.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals(SourceType.HDMI1, ((CompoundSource) spinner.getAdapter().getItem(1)).getSourceType());
    }

    @Test
    public void theSpinnerChecksOnlyTheSelectedSource() {
        Spinner spinner = (Spinner) activity.findViewById(R.id.rc_source_spinner);
        // Row 0 is built fresh and then passed as the convertView for row 1, so the check proves
        // that a recycled row loses its check mark at an unselected position.
        View selectedRow = spinner.getAdapter().getDropDownView(0, null, spinner);
        CheckedTextView otherRow = (CheckedTextView) spinner.getAdapter().getDropDownView(1, selectedRow, spinner);
        assertFalse(otherRow.isChecked());
    }

    @Test
    public void theTvTurningOffGoesBackToDiscovery() throws Exception {
        EmpPart.powerOff(TV);

        // The TV's power-off is handled on the main looper, so the loop idles it every 20 ms for
        // up to 5 s until a started activity is recorded.
        long end = System.currentTimeMillis() + 5000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(DiscoveryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the flipper's first child, which the tests treat as the displayed remote.
     */
    private View displayedRemote() {
        ViewGroup flipper = (ViewGroup) activity.findViewById(R.id.rc_remote_control_flipper);
        return flipper.getChildAt(0);
    }

    /**
     * Polls isKeyboardShown, idling the looper every 20 ms for up to 5 s, then asserts the state.
     * It also asserts that the keyboard change did not finish the screen.
     */
    private void awaitKeyboard(boolean shown) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (activity.getController().getUI().isKeyboardShown() != shown && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(shown, activity.getController().getUI().isKeyboardShown());
        assertFalse(activity.isFinishing());
    }

    /**
     * Runs the tasks already queued on the paused main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
