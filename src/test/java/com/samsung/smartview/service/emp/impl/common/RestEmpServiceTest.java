/*
 * Builds a RestEmpService for each test and wires it to the first TV of TvStandIn. The wiring is
 * an HTTP client, an AppCache, a WebSocketClient at the TV's socket.io URL, a main-looper Handler
 * and three plugins. A listener adds every AppEvent to events. The tests call init() and send
 * events, then check the AppCache, the calls EmpPart recorded, and the events delivered through
 * the main looper. Pushes and a dropped socket are triggered through EmpPart, and tearDown shuts
 * the service down.
 */
package com.samsung.smartview.service.emp.impl.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.samsung.smartview.service.emp.impl.plugin.nnavi.NNaviOperation;
import com.samsung.smartview.service.emp.impl.plugin.nnavi.NNaviPlugin;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlEventHelper;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlPlugin;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.KeyOperation;
import com.samsung.smartview.service.emp.impl.plugin.tv.TVTargetLocation;
import com.samsung.smartview.service.emp.impl.plugin.tv.TvPlugin;
import com.samsung.smartview.service.emp.impl.plugin.tv.TvPluginOperation;
import com.samsung.smartview.service.emp.spi.socket.client.WebSocketClient;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.EmpPart;
import tv.TvStandIn;

/**
 * The EMP session against the TV stand-in's socket: opening, a call and its reply, pushes, and
 * the end of the socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestEmpServiceTest {

    private static final TvStandIn.Tv TV = TvStandIn.TVS[0];

    /**
     * The listener writes to this list and awaitEvent reads it, and copy-on-write lets contains()
     * iterate while an add happens.
     */
    private final List<AppEvent> events = new CopyOnWriteArrayList<AppEvent>();
    private RestEmpService service;
    private AppCache appCache;

    @Before
    public void setUp() throws Exception {
        TvStandIn.start();
        // Called before the new service is built, so the calls awaited later belong to this test.
        EmpPart.clearCalls();
        appCache = new AppCache();
        service = new RestEmpService();
        service.setHttpClient(new DefaultHttpClient());
        service.setAppCache(appCache);
        // The socket.io path on EmpPart.SOCKET_PORT of this TV.
        service.setWebSocketClient(new WebSocketClient(new URL("http://" + TV.ip + ":" + EmpPart.SOCKET_PORT + "/socket.io/1/")));
        // Whatever the service posts to this handler runs only when the test thread idles the main
        // looper, as awaitEvent does.
        service.setHandler(new Handler(Looper.getMainLooper()));
        // addPlugin returns the service, so the three plugins are added in a chain.
        service.addPlugin(new NNaviPlugin()).addPlugin(new TvPlugin()).addPlugin(new RemoteControlPlugin());
        service.subscribeListener(new AppEventListener() {
            @Override
            public void onAppEvent(AppEvent event, AppCache cache) {
                events.add(event);
            }
        });
    }

    @After
    public void tearDown() {
        service.shutdown();
    }

    @Test
    public void sessionGetsDuidAndLocationAndKeysCarryTheDuid() throws Exception {
        assertTrue(service.init());
        service.send(new Event(NNaviOperation.GET_DEVICE_UID));
        long end = System.currentTimeMillis() + 5000;
        while (!(appCache.getEmpResponse() != null && appCache.getEmpResponse().getOperation() == NNaviOperation.GET_DEVICE_UID)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        service.send(new Event(TvPluginOperation.GET_TARGET_LOCATION));
        awaitEvent(AppEvent.TV_LOCATION_UPDATED);
        assertEquals(TVTargetLocation.PL_TV_TARGET_LOCATION_USA, appCache.getTvTargetLocation());
        assertNotNull("push registration on connect", EmpPart.awaitCall(2000, TV.ip, "registerPush", "RemoteControl"));

        service.send(RemoteControlEventHelper.createSendRemoteKeyEvent("KEY_VOLUP", KeyOperation.CLICK, false));

        // The SendRemoteKey call must carry KEY_VOLUP as param3 and this TV's duid as param1.
        assertNotNull(EmpPart.awaitCall(5000, "SendRemoteKey", "\"param3\":\"KEY_VOLUP\"", "\"param1\":\"" + EmpPart.duid(TV) + "\""));
    }

    @Test
    public void keyboardPushesReachListeners() throws Exception {
        // The result of init() is not checked here; the registerPush call recorded by EmpPart is
        // what shows the session opened.
        service.init();
        assertNotNull(EmpPart.awaitCall(5000, "registerPush", "RemoteControl"));

        EmpPart.keyboardShow(TV, true);
        awaitEvent(AppEvent.SHOW_KEYBOARD);
        // The cached keyboard state must show both the keyboard displayed and the done key.
        assertTrue(appCache.getCachedKeyBoardParams().isKeyBoardDisplayed());
        assertTrue(appCache.getCachedKeyBoardParams().isDoneKey());

        EmpPart.keyboardSync(TV, "news");
        awaitEvent(AppEvent.SYNC_KEYBOARD);
        // The synced text reaches the cache unchanged.
        assertEquals("news", appCache.getCachedKeyBoardParams().getKeyString());

        EmpPart.keyboardHide(TV);
        awaitEvent(AppEvent.HIDE_KEYBOARD);
    }

    @Test
    public void droppedSocketIsADisconnect() throws Exception {
        service.init();
        assertNotNull(EmpPart.awaitCall(5000, "registerPush"));

        // Dropping the TV side of the socket must reach the listeners as a DISCONNECT event.
        EmpPart.dropSockets(TV);

        awaitEvent(AppEvent.DISCONNECT);
    }

    /**
     * Sleeps first and then idles the main looper, so events posted through the handler get
     * delivered. It waits up to 5 s and then asserts, with a message listing every event seen so
     * far.
     */
    private void awaitEvent(AppEvent event) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no " + event + " in " + events, events.contains(event));
    }
}
