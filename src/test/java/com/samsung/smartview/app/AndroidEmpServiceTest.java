package com.samsung.smartview.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.samsung.smartview.service.emp.impl.common.AppEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import phone.PhoneAndTv;
import tv.EmpPart;
import tv.TvStandIn;

/**
 * The session service with the paired TV of the stand-in: the whole app hears, by broadcast, that
 * the session dropped or that the TV turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidEmpServiceTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    private CompanionApplication application;
    private ServiceController<AndroidEmpService> service;

    @Before
    public void pairWithTheTv() throws Exception {
        TvStandIn.start();
        EmpPart.clearCalls();
        application = (CompanionApplication) RuntimeEnvironment.getApplication();
        application.onApplicationStart();
        PhoneAndTv.pair(application, TV);
        service = Robolectric.buildService(AndroidEmpService.class).create();
        // Creating the service should open the session. The check waits up to 5 s for the TV side
        // to record a registerPush call naming SecondTV, and a null result fails setup.
        assertTrue("session opened", EmpPart.awaitCall(5000, TV.ip, "registerPush", "SecondTV") != null);
    }

    @After
    public void stop() {
        service.destroy();
    }

    @Test
    public void aDroppedSocketIsBroadcastAsDisconnect() throws Exception {
        // Breaking the TV side's sockets must reach the application as a DISCONNECT broadcast
        // within 5 s.
        EmpPart.dropSockets(TV);

        assertTrue(awaitBroadcast(AppEvent.DISCONNECT) != null);
    }

    @Test
    public void theTvTurningOffIsBroadcastWithTheExitChoice() throws Exception {
        Intent exitOnPowerOff = new Intent(application, AndroidEmpService.class);
        exitOnPowerOff.putExtra(AppEvent.EXTRA_EXIT_ON_POWER_OFF, true);
        // The exit choice goes in through startCommand before the TV turns off, so the power-off
        // broadcast can carry it.
        service.withIntent(exitOnPowerOff).startCommand(0, 1);

        EmpPart.powerOff(TV);

        Intent broadcast = awaitBroadcast(AppEvent.TV_POWER_OFF);
        // A broadcast without the extra reads as false and fails here.
        assertTrue(broadcast.getBooleanExtra("EXTRA_EXIT_ON_POWER_OFF", false));
    }

    /**
     * Polls for up to 5 s, draining the main looper each round so that queued work runs and sends
     * its broadcasts. It scans every intent sent so far, earlier ones included, and returns the
     * first whose action is the event's full name, or null on timeout.
     */
    private Intent awaitBroadcast(AppEvent event) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(application).getBroadcastIntents()) {
                if (event.getFullName().equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
