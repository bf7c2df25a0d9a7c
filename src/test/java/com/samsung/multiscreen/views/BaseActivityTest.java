package com.samsung.multiscreen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.device.Device;
import com.samsung.multiscreen.models.Media;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import phone.PhoneAndTv;
import media.MediaProviderStandIn;
import tv.TvMediaShare;
import tv.TvMultiScreen;
import tv.TvStandIn;

/**
 * Main's drops to the TV stand-in's Mediashare app: a drop on the push area launches the app and
 * shows the photo on the TV; a drop on the queue panel queues it and the panel follows the TV's
 * queue; the panel's back and the queue settings reach the TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];
    private static final String CHANNEL = MultiScreenController.CHANNEL_ID;

    private ActivityController<Main> controller;
    private Main main;
    private int sentBefore;
    private int logBefore;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        MediaProviderStandIn.registerWithSamples(Environment.getExternalStorageDirectory());
        Device tv = PhoneAndTv.multiScreenDevice(TV);
        MultiScreenController.getInstance().setDevice(tv);
        sentBefore = TvMultiScreen.received(TV, CHANNEL).size();
        logBefore = TvMediaShare.log(TV).size();
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Field instance = MultiScreenController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The Mediashare messages the TV received since the test began, as JSON. */
    private List<JSONObject> sent() throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<String[]> all = TvMultiScreen.received(TV, CHANNEL);
        for (String[] event : all.subList(sentBefore, all.size())) {
            out.add(new JSONObject(event[1]));
        }
        return out;
    }

    private JSONObject awaitSent(final String type) throws Exception {
        final JSONObject[] found = new JSONObject[1];
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (JSONObject m : sent()) {
                    if (type.equals(m.getString("type"))) {
                        found[0] = m;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The next thing the TV's Mediashare app did that starts with {@code what}. */
    private String awaitTv(final String what) throws Exception {
        final int[] found = { -1 };
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> log = TvMediaShare.log(TV);
                for (int i = logBefore; i < log.size(); i++) {
                    if (log.get(i).startsWith(what)) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        logBefore = found[0] + 1;
        return TvMediaShare.log(TV).get(found[0]);
    }

    private void tap(android.app.Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dropsPushAndQueueAndQueueSettingsReachTv() throws Exception {
        List<Media> photos = main.mediaHelper.getMediaImageByDate();

        // A drop on the push area: the TV app is launched, the phone joins it, the photo is shown.
        main.sendMessage(MultiScreenController._TO_PUSH, photos.get(0).id, "image");
        JSONObject push = awaitSent(MultiScreenController.MESSAGE_TYPE_PUSHED_MEDIA);
        assertTrue(TvMultiScreen.launched(TV).contains(MultiScreenController.RUN_TITLE));
        JSONObject media = push.getJSONObject("media");
        assertEquals("image", media.getString("type"));
        // The TV fetched the photo from the phone's media server.
        String shown = awaitTv("show ");
        assertTrue(shown, shown.startsWith("show image " + media.getString("source")) && shown.endsWith("bytes)"));
        // On joining, the phone asked for the queue and sent its queue settings.
        awaitSent(MultiScreenController.MESSAGE_TYPE_GET_QUEUE);
        awaitSent("mediaQueuePlayer.setConfig");

        // A drop on the queue panel: the TV queues the photo and the panel shows the TV's queue.
        main.sendMessage(MultiScreenController._TO_QUEUE, photos.get(1).id, "image");
        final int queued = Integer.parseInt(awaitTv("queue ").substring(6));
        final ListView rows = (ListView) main.findViewById(R.id.queue_listview);
        PhoneAndTv.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == queued;
            }
        });
        assertEquals(String.valueOf(queued), ((TextView) main.findViewById(R.id.queue_num_multiscreen)).getText().toString());
        tap(main, R.id.btn_queue_multiscreen);
        tap(main, R.id.queue_nowplaying_back);
        assertEquals("time 0", awaitTv("time "));

        // Queue settings: the effect tab, "Fade", OK.
        QueueSettings settings = Robolectric.buildActivity(QueueSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(settings, R.id.setting_tab_effect);
        ListView options = (ListView) settings.findViewById(R.id.settings_list);
        assertTrue(options.getAdapter().getView(1, null, options).performClick());
        settings.accept(null);
        assertEquals("config {\"effect\":\"fade\"}", awaitTv("config {\"effect"));
    }
}
