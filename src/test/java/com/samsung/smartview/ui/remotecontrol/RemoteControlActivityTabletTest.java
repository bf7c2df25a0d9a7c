/*
 * Opens RemoteControlActivity under the "large" qualifier and runs one session end to end,
 * checking that the tablet UI is picked, that key clicks reach EmpPart as SendRemoteKey calls, and
 * that text typed after a keyboard-show push is sent as SendKeyString. The steps must run in this
 * order: start TvStandIn and clear its calls, create the activity and pair it, then build the
 * service, seed its cache and register its binder, and only then start the activity.
 */
package com.samsung.smartview.ui.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.samsung.companion.R;
import com.samsung.smartview.app.AndroidEmpService;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.model.CompoundSource;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import phone.PhoneAndTv;
import tv.EmpPart;
import tv.TvStandIn;

/**
 * The remote control on a tablet, as home opens it: the remote of the source shows its keys and
 * navigation panel at once, and the TV's keyboard opens the input field above them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class RemoteControlActivityTabletTest {

    /**
     * The first entry of TvStandIn.TVS; the whole test is paired with it.
     */
    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    @Test
    public void keysAndTypedTextReachTheTv() throws Exception {
        TvStandIn.start();
        // Recorded calls are cleared so that calls left by an earlier test cannot satisfy
        // awaitCall.
        EmpPart.clearCalls();
        ActivityController<RemoteControlActivity> screen = Robolectric.buildActivity(RemoteControlActivity.class).create();
        final RemoteControlActivity activity = screen.get();
        PhoneAndTv.pair(activity, TV);
        ServiceController<AndroidEmpService> service = Robolectric.buildService(AndroidEmpService.class).create();
        // onBind(null) hands back the binder object itself, so the test can reach the service
        // behind it before any activity binds.
        AndroidEmpService.LocalBinder binder = (AndroidEmpService.LocalBinder) service.get().onBind(null);
        binder.getService().getAppCache().setCompoundSourceList(Collections.singletonList(new CompoundSource()));
        // Robolectric will deliver this binder to any bindService for AndroidEmpService, including
        // binds made while the screen starts below.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AndroidEmpService.class), (IBinder) binder);
        screen.start().resume().visible();
        // Runs the work queued on the main looper by binding and resume before the test waits for
        // the session call.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("session opened", EmpPart.awaitCall(5000, TV.ip, "registerPush", "RemoteControl"));
        // Only the large qualifier separates this test from the phone-sized one, and it must
        // produce RemoteControlUITablet.
        assertEquals(RemoteControlUITablet.class, activity.getController().getUI().getClass());

        activity.findViewById(R.id.rc_5).performClick();
        activity.findViewById(R.id.rc_up).performClick();
        // Each key is matched on its own by its param3 value, so the test does not check the order
        // in which they arrive.
        assertNotNull(EmpPart.awaitCall(5000, "SendRemoteKey", "\"param3\":\"KEY_5\""));
        assertNotNull(EmpPart.awaitCall(5000, "SendRemoteKey", "\"param3\":\"KEY_UP\""));

        EmpPart.keyboardShow(TV, true);
        // The input field only exists once the TV pushes keyboardShow, so the test waits until the
        // keypad holder is visible before it types.
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.rc_keypad_holder).getVisibility() == View.VISIBLE;
            }
        });
        EditText input = (EditText) activity.findViewById(R.id.rc_input_area);
        input.setText("news");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done on the editor action sends the typed text, which is expected in encoded form in
        // param2.
        assertNotNull(EmpPart.awaitCall(5000, "SendKeyString", "\"param2\":\"bmV3cw==\""));
        // The service is destroyed by hand because this class has no @After.
        service.destroy();
    }
}
