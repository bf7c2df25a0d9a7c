/*
 * Bridges the app and the TV's socket API. init() subscribes to every socket event type, hands the
 * plugins to a SocketMessageHandler, then starts the TV service and opens the socket. Outgoing
 * events go through send() onto a single worker, which holds them in a queue under a mutex until
 * the socket reports CONNECT; the connect handler then registers plugin push channels and flushes
 * that queue. Incoming common responses and push events are parsed and routed to
 * CommonResponseHandler, and the resulting AppEvents are posted to the Android Handler, whose
 * thread delivers them to every subscribed listener.
 */
package com.samsung.smartview.service.emp.impl.common;

import android.os.Handler;

import com.samsung.smartview.service.emp.impl.plugin.nnavi.NNaviOperation;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.RemoteControlOperation;
import com.samsung.smartview.service.emp.impl.plugin.secondtv.SecondTvOperation;
import com.samsung.smartview.service.emp.impl.plugin.tv.TvPluginOperation;
import com.samsung.smartview.service.emp.spi.message.EmpResponse;
import com.samsung.smartview.service.emp.spi.message.Operation;
import com.samsung.smartview.service.emp.spi.plugin.EmpPlugin;
import com.samsung.smartview.service.emp.spi.socket.WebSocketEventListener;
import com.samsung.smartview.service.emp.spi.socket.client.WebSocketClient;
import com.samsung.smartview.service.emp.spi.socket.message.EmpEvent;
import com.samsung.smartview.service.emp.spi.socket.message.SocketEventType;
import com.samsung.smartview.service.emp.spi.socket.message.SocketMessageHandler;
import com.samsung.smartview.service.emp.spi.socket.message.request.SocketRequest;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.HttpClient;

public class RestEmpService implements EventSender {
    private static final String CLASS_NAME = RestEmpService.class.getSimpleName();

    private final Logger logger = Logger.getLogger(RestEmpService.class.getName());
    private final WebSocketEventListener eventListener = new InnerWebSocketListener();
    /**
     * One worker, so events are emitted in the order send() got them: the GetDUID request before
     * the requests that carry the DUID, and typed text and touch moves in sequence.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write sets let the socket thread iterate plugins and listeners while other threads
     * add or remove them; adding the same object twice keeps a single entry.
     */
    private final Collection<EmpPlugin> empPlugins = new CopyOnWriteArraySet<EmpPlugin>();
    private final Collection<AppEventListener> listeners = new CopyOnWriteArraySet<AppEventListener>();
    private final SocketMessageHandler socketMessageHandler = new SocketMessageHandler();
    /**
     * Guards changes to connected and all access to requestQueue, which is a plain LinkedList and
     * so must only be touched while this lock is held.
     */
    private final Object mutex = new Object();
    /**
     * Holds events sent before the first CONNECT or after a DISCONNECT, in arrival order, until
     * the next CONNECT flushes them.
     */
    private final Collection<Event> requestQueue = new LinkedList<Event>();

    private HttpClient httpClient;
    private WebSocketClient webSocketClient;
    private AppCache appCache;
    /**
     * Set only by the socket listener, true on CONNECT and false on DISCONNECT; the send worker
     * reads it to choose between emitting an event and queueing it.
     */
    private volatile boolean connected;
    /**
     * Created in init(), so common and push responses cannot be handled before init() has run.
     */
    private CommonResponseHandler commonResponseHandler;
    /**
     * Must be set before any DISCONNECT or response arrives, because every AppEvent is posted
     * through it; listeners therefore run on its thread rather than on the socket thread.
     */
    private Handler handler;

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setAppCache(AppCache appCache) {
        this.appCache = appCache;
    }

    public void setWebSocketClient(WebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Plugins added after init() are not given to the SocketMessageHandler, though they still take
     * part in push registration on CONNECT and in NNavi response handling.
     */
    public RestEmpService addPlugin(EmpPlugin empPlugin) {
        empPlugins.add(empPlugin);
        return this;
    }

    /**
     * Needs the web socket client, HTTP client and app cache set first. The listener is subscribed
     * before the socket opens so the CONNECT event that opening raises is not missed, and the
     * response handler exists before any response can arrive. The start task runs on the caller's
     * thread and either returns true or throws.
     */
    public boolean init() throws Exception {
        logger.info("initializing...");

        webSocketClient.subscribeEventListener(EnumSet.allOf(SocketEventType.class), eventListener);

        for (EmpPlugin plugin : empPlugins) {
            socketMessageHandler.addPlugin(plugin);
        }

        commonResponseHandler = new CommonResponseHandler(this, appCache, webSocketClient);

        return new StartWebSocketTask(webSocketClient.getUrl().getHost(), httpClient, webSocketClient).call();
    }

    public void shutdown() {
        logger.info("shutting down...");
        // shutdownNow drops sends still waiting for the worker and interrupts the one running; the
        // executor then rejects any later send().
        executorService.shutdownNow();
        listeners.clear();
        empPlugins.clear();
        webSocketClient.unSubscribeEventListener(eventListener);

        try {
            webSocketClient.close();
        } catch (IOException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
        }
    }

    @Override
    public void send(final Event event) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mutex) {
                    if (!connected) {
                        requestQueue.add(event);
                        return;
                    }
                }

                sendHelper(event);
            }
        });
    }

    /**
     * Events for which the message handler builds no request (null) are dropped without notice,
     * whether they come straight from send() or from the queue.
     */
    private void sendHelper(Event event) {
        logger.entering(CLASS_NAME, "sendHelper", event);
        final SocketRequest socketRequest = socketMessageHandler.buildSocketRequest(event);

        if (socketRequest != null) {
            webSocketClient.emit(socketRequest.getSocketEventType(), socketRequest.getArgs());
            System.gc();
        }
    }

    @Override
    public void subscribeListener(AppEventListener listener) {
        logger.fine("subscribeListener");
        listeners.add(listener);
    }

    @Override
    public void unSubscribeListener(AppEventListener listener) {
        logger.fine("unSubscribeListener");
        listeners.remove(listener);
    }

    @Override
    public AppCache getAppCache() {
        return appCache;
    }

    private class InnerWebSocketListener implements WebSocketEventListener {
        @Override
        public void onEvent(SocketEventType socketEventType, Object... args) {
            logger.entering(CLASS_NAME, "onEvent", new Object[] {socketEventType, args});

            switch (socketEventType) {
                case CONNECT:
                    // Each plugin that supplies a registration object gets its push registration
                    // emitted before the queued requests are flushed.
                    for (EmpPlugin plugin : empPlugins) {
                        if (plugin.getRegistrationObject() != null) {
                            webSocketClient.emit(SocketEventType.REGISTER_PUSH, plugin.getRegistrationObject());
                        }
                    }

                    // The queued events are sent on the socket listener's thread while the lock is
                    // held, so send() cannot emit ahead of them.
                    final Collection<Event> events = new LinkedList<Event>();

                    synchronized (mutex) {
                        connected = true;
                        events.addAll(requestQueue);
                        requestQueue.clear();

                        for (Event event : events) {
                            sendHelper(event);
                        }
                    }

                    break;

                case DISCONNECT:
                    // From here on send() queues again until the next CONNECT; listeners learn of
                    // the drop through the handler.
                    synchronized (mutex) {
                        connected = false;
                    }
                    handler.post(new EventAppCallbackRunnable(AppEvent.DISCONNECT));
                    break;
                case RECEIVE_COMMON:
                    handleCommonResponse(args);
                    break;

                case RECEIVE_PUSH:
                    handlePushResponse(args);
                    break;

                default:
                    logger.fine("Unhandled event: " + socketEventType);
            }

            getUsedMemorySize();
            System.gc();

        }

        public void getUsedMemorySize() {
        }

        /**
         * Routes on the operation's type; an operation matching none of the four leaves appEvent
         * EMPTY. The response is stored in the cache on every route, and before listeners are
         * posted, so they can read it from the cache they are given.
         */
        private void handleCommonResponse(Object... args) {
            final EmpResponse empResponse = socketMessageHandler.parseCommonSocketResponse(args);

            if (empResponse != null) {
                AppEvent appEvent = AppEvent.EMPTY;
                final Operation operation = empResponse.getOperation();

                if (operation instanceof SecondTvOperation) {
                    appEvent = commonResponseHandler.handleSecondTvOperation(empResponse);
                }
                else if (operation instanceof RemoteControlOperation) {
                    appEvent = commonResponseHandler.handleRemoteControlOperation(empResponse);
                }
                else if (operation instanceof NNaviOperation) {
                    // Only the NNavi route is given the plugin set.
                    appEvent = commonResponseHandler.handleNNaviOperation(empResponse, empPlugins);
                }
                else if (operation instanceof TvPluginOperation) {
                    appEvent = commonResponseHandler.handleTvOperation(empResponse);
                }

                appCache.setEmpResponse(empResponse);

                if (appEvent != AppEvent.EMPTY) {
                    handler.post(new EventAppCallbackRunnable(appEvent));
                }
            }
        }

        /**
         * Routes on the plugin name; any name other than SecondTV or RemoteControl yields no
         * event. Unlike common responses, push events are not stored in the cache.
         */
        private void handlePushResponse(Object... args) {
            final EmpEvent empEvent = socketMessageHandler.parsePushSocketResponse(args);

            if (empEvent != null) {
                AppEvent appEvent = AppEvent.EMPTY;
                String plugin = empEvent.getPlugin();

                if ("SecondTV".equals(plugin)) {
                    appEvent = commonResponseHandler.handleSecondTvEvent(empEvent);
                }
                else if ("RemoteControl".equals(plugin)) {
                    appEvent = commonResponseHandler.handleRemoteControlEvent(empEvent);
                }

                if (appEvent != AppEvent.EMPTY) {
                    handler.post(new EventAppCallbackRunnable(appEvent));
                }
            }
        }
    }

    /**
     * Carries one AppEvent to the handler's thread and passes it, with the shared app cache, to
     * each listener subscribed at the moment it runs.
     */
    private class EventAppCallbackRunnable implements Runnable {
        private final AppEvent event;

        private EventAppCallbackRunnable(AppEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            for (AppEventListener listener : listeners) {
                listener.onAppEvent(event, appCache);
            }
        }
    }

}
