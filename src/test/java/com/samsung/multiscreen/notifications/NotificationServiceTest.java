/*
 * Runs two push-notification flows against TvStandIn and TvPushService. In the first,
 * MultiScreenNotificationController registers the phone with the TV, a launch push is delivered
 * through GCMIntentService, and the test checks the notification, the alert dialog, the app that a
 * tap opens, and finally unregistration. In the second, NotificationService is used directly to
 * check that a handling choice made before registering still holds after registration. Steps whose
 * effect does not show at once are polled with PhoneAndTv.waitFor. Each test ends by waiting until
 * the TV's registration map is empty again.
 */
package com.samsung.multiscreen.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.samsung.multiscreen.device.Device;
import com.samsung.smartview.ui.multiapps.msnotification.MultiScreenNotificationController;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import phone.PhoneAndTv;
import tv.TvPushService;
import tv.TvStandIn;

/**
 * Push notifications as the TV apps screen uses them: it registers the paired TV with the push
 * service stand-in; a launch message that the TV sends arrives by GCM, shows its notification and
 * dialog, and the notification opens the named app; leaving the screen unregisters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationServiceTest {

    /**
     * The first of TvStandIn's TVs; both tests register the phone with this one and read its
     * registrations back.
     */
    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];
    /**
     * Package installed in Robolectric's package manager below and named by the launch push; the
     * last assertion of the first test expects the opened intent to target it.
     */
    private static final String APP = "com.example.photowall";

    @Test
    public void tvAppsScreenRegistersAndLaunchMessageOpensNamedApp() throws Exception {
        // The TV side comes up first, because the registration below is sent to it.
        TvStandIn.start();
        final Application app = RuntimeEnvironment.getApplication();
        // Gives APP a main activity with a MAIN/LAUNCHER intent filter, which is the kind of entry
        // a launch intent for a package resolves to.
        PackageInfo photoWall = new PackageInfo();
        photoWall.packageName = APP;
        photoWall.applicationInfo = new ApplicationInfo();
        photoWall.applicationInfo.packageName = APP;
        shadowOf(app.getPackageManager()).installPackage(photoWall);
        ComponentName photoWallMain = new ComponentName(APP, APP + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(photoWallMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(photoWallMain, launcher);

        Device tv = PhoneAndTv.multiScreenDevice(TV);

        // What the TV apps screen does when it opens.
        MultiScreenNotificationController push = new MultiScreenNotificationController(app);
        // registerDevice returns before the TV has recorded the phone, so the test polls until
        // exactly one registration is present.
        push.registerDevice(tv);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TvPushService.registered(TV).size() == 1;
            }
        });
        // Each registration value is a string array, and index 1 is expected to hold the
        // registering app's package name.
        String[] phone = TvPushService.registered(TV).values().iterator().next();
        assertEquals("com.samsung.smartview", phone[1]);

        // The TV asks its phones to open an app; GCM hands the push to the phone.
        TvPushService.launch(TV, "Photo Wall", "Open Photo Wall on your phone?", "", APP);
        // Draining the main looper delivers the push that launch produced. Robolectric records
        // started services without running them, so the intent is checked and then handled by
        // hand.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();

        // The notification may be posted after handleIntent returns, so its count is polled rather
        // than read once.
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getAllNotifications().size() == 1;
            }
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Open Photo Wall on your phone?", shadowOf(shown).getContentText().toString());
        // getNextStartedActivity removes the intent it returns, so compareAndSet keeps the first
        // non-null one across polls and a later null cannot overwrite it.
        final AtomicReference<Intent> shownDialog = new AtomicReference<Intent>();
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shownDialog.compareAndSet(null, shadowOf(app).getNextStartedActivity());
                return shownDialog.get() != null;
            }
        });
        Intent dialog = shownDialog.get();
        assertEquals(ActivityNotificationAlertDialog.class.getName(), dialog.getComponent().getClassName());
        // The dialog receives the TV's display name under the extra tvname.
        assertEquals(TV.name, dialog.getStringExtra("tvname"));

        // Tapping the notification opens the app that the TV named.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's PendingIntent is unwrapped, and its saved intent is used to start
        // NotificationActivity. The next activity it starts must be in APP's package.
        NotificationActivity opener = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(APP, opened.getComponent().getPackageName());

        // Leaving the TV apps screen unregisters the phone.
        push.unRegisterDevice();
        // Unregistering also completes later, so the test waits until the TV's registration map
        // for this phone is empty.
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Map<String, String[]> left = TvPushService.registered(TV);
                return left.isEmpty();
            }
        });
    }

    @Test
    public void defaultHandlingChosenBeforeRegisteringIsKept() throws Exception {
        TvStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Builds the service directly from a package name and a sender id, without the controller.
        NotificationService service = new NotificationService(app, "com.samsung.smartview", "sender");
        // Handling is switched on before registering; the assertion after registration checks that
        // the DataOP flag still reads true.
        service.handleNotifications(true);
        // onSuccess is the only signal this listener gives; onError is empty, so an error sets
        // nothing and never satisfies the wait below.
        final AtomicBoolean registered = new AtomicBoolean();
        NotificationServiceListener listener = new NotificationServiceListener() {
            public void onSuccess() {
                registered.set(true);
            }

            public void onError(String error) {
            }
        };
        service.registerDevice(PhoneAndTv.multiScreenDevice(TV), listener);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return registered.get();
            }
        });
        assertTrue(DataOP.readBoolStatus(app, DataOP.FIELD_HANDLE_NOTIFICATIONS));

        // The same listener is reused, and its onSuccess only sets a flag that is already true, so
        // completion is judged by the TV's registration map instead.
        service.unRegisterDevice(listener);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TvPushService.registered(TV).isEmpty();
            }
        });
    }
}
