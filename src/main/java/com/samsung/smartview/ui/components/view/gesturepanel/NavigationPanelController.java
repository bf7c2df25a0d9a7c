/*
 * Turns touches on the gesture panel into remote-control output. A tap sends an enter key, the
 * first two throttled move steps of a drag send arrow keys, and later steps become touch press and
 * move operations. Arrow keys and enter are sent directly, while touch operations are queued as
 * task lists on the UI thread. A single-thread scheduler, started in onReady and shut down in
 * onDetachedFromWindow, drains one list every 250 ms. The provider must be set before onReady,
 * since both threads call it.
 */
package com.samsung.smartview.ui.components.view.gesturepanel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.Coordinates;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.RCKey;
import com.samsung.smartview.service.emp.impl.plugin.remotecontrol.model.TouchOperation;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class NavigationPanelController {

    private static final String CLASS_NAME = NavigationPanelController.class.getSimpleName();

    private RCEventSenderProvider provider;

    private ScheduledExecutorService scheduler;

    private SendKeyEventRunnable sendKeyEventRunnable;

    private final Logger logger = Logger.getLogger(NavigationPanelController.class.getName());

    /**
     * The UI thread adds and clears this queue and the scheduler thread polls it; each element
     * holds the tasks of one move step, to be sent together.
     */
    private volatile Queue<List<Task>> rcKeyQueue = new ConcurrentLinkedQueue<>();

    /**
     * Time of the last processed move step; it is reset to 0 on release so the next drag's first
     * move passes the throttle.
     */
    private long moveEventSendTime;

    /**
     * Move steps processed since the last press or release: 0 and 1 send arrow keys, 2 enters
     * touch mode, and 3 or more queue moves.
     */
    private int count;

    /**
     * Minimum ms between processed move steps: 150 while sending keys, 250 once touch mode starts.
     */
    private long currIntervalBetweenMoveEvent;

    /**
     * Marks a drag that switched to touch operations, so its release sends a final move and a
     * release.
     */
    private boolean isTouchOperationMode;

    private static final long INTERVAL_BETWEEN_MOVE_EVENTS_RC_KEY = 150;

    private static final long INTERVAL_BETWEEN_MOVE_EVENTS_TOUCH_OPERATIONS = 250;

    private static final long INTERVAL_BETWEEN_EXECUTOR_DELAY = 250;

    public NavigationPanelController(View gesturePanel) {
        gesturePanel.setOnTouchListener(new GestureNavigationTouchListener(gesturePanel.getContext()));
    }

    public void setEventSenderProvider(RCEventSenderProvider eventProvider) {
        provider = eventProvider;
    }

    public void onReady() {
        logger.entering(CLASS_NAME, "onAttachedToWindow");
        sendKeyEventRunnable = new SendKeyEventRunnable();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(sendKeyEventRunnable, 0, INTERVAL_BETWEEN_EXECUTOR_DELAY, TimeUnit.MILLISECONDS);
    }

    public void onDetachedFromWindow() {
        logger.entering(CLASS_NAME, "onDetachedFromWindow");
        sendKeyEventRunnable = null;
        scheduler.shutdown();
    }

    private class GestureNavigationTouchListener implements View.OnTouchListener {
        /**
         * Touch positions are scaled into a 1024 by 1024 space before anything is sent.
         */
        private static final float TV_WIDTH = 1024;
        private static final float TV_HEIGHT = 1024;

        GestureDetector gestureDetector;

        private final GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                provider.sendKeyEvent(RCKey.KEY_ENTER);
                return true;
            }
        };

        private float x;
        private float y;
        private float prevX;
        private float prevY;
        private boolean isCalculatedScale;
        private float scaleX;
        private float scaleY;

        private GestureNavigationTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, onGestureListener);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            view.getParent().requestDisallowInterceptTouchEvent(true);

            // All calculation based on TV (coordinate space 1024 * 1024).
            if (!isCalculatedScale) {
                // The scale is computed from the view size on the first touch and kept after that;
                // for example, a 512 px wide view gives scaleX 2, so touch x 100 becomes 200.
                scaleX = TV_WIDTH / view.getWidth();
                scaleY = TV_HEIGHT / view.getHeight();
                isCalculatedScale = true;
            }
            x = event.getX() * scaleX;
            y = event.getY() * scaleY;

            // When the detector consumes an event other than ACTION_UP, the switch is skipped
            // but prevX and prevY are still updated.
            final boolean isDoubleClick = gestureDetector.onTouchEvent(event);

            // The ACTION_UP branch runs even when the detector handled the tap, so the queue is
            // cleared and the counters are reset after ENTER too.
            if (!isDoubleClick || event.getAction() == MotionEvent.ACTION_UP) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        count = 0;//start from press event
                        currIntervalBetweenMoveEvent = INTERVAL_BETWEEN_MOVE_EVENTS_RC_KEY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing stops the scheduler from sending stale drag steps after the
                        // finger lifts.
                        rcKeyQueue.clear();
                        logger.info("MotionEvent.ACTION_UP, queue clear");
                        if (isTouchOperationMode) {
                            isTouchOperationMode = false;
                            // The final move carries the change since the previous event, for
                            // example x 300 to 320 gives dx 20, and is sent directly with the
                            // release rather than queued.
                            final Coordinates coordinates = new Coordinates(x, y, x - prevX, y - prevY);
                            provider.processTouchDevice(TouchOperation.MOVE, coordinates);
                            provider.processTouchDevice(TouchOperation.RELEASE, coordinates);
                        }
                        count = 0;//start from press event
                        moveEventSendTime = 0;
                        currIntervalBetweenMoveEvent = INTERVAL_BETWEEN_MOVE_EVENTS_RC_KEY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves sooner than the current interval are skipped. Because prevX and
                        // prevY update on every event, the distances are from the previous raw
                        // event, not from the last processed step.
                        if ((System.currentTimeMillis() - moveEventSendTime) >= currIntervalBetweenMoveEvent) {
                            moveEventSendTime = System.currentTimeMillis();
                            final float distanceX = x - prevX;
                            final float distanceY = y - prevY;
                            if (count < 2) {//KeyEvents
                                // The larger axis picks the key and ties fall to vertical; for
                                // example, dx 5 and dy -5 sends UP.
                                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                                    if (distanceX > 0) {
                                        provider.sendKeyEvent(RCKey.KEY_RIGHT);
                                    } else {
                                        provider.sendKeyEvent(RCKey.KEY_LEFT);
                                    }
                                } else {
                                    if (distanceY > 0) {
                                        provider.sendKeyEvent(RCKey.KEY_DOWN);
                                    } else {
                                        provider.sendKeyEvent(RCKey.KEY_UP);
                                    }
                                }
                            } else if (count == 2) {//TouchOperations(Press and Move)
                                // Press and the first move share zero-delta coordinates and are
                                // queued as one list, so the scheduler sends them back to back.
                                final Coordinates prevCoordinates = new Coordinates(x, y, 0, 0);
                                currIntervalBetweenMoveEvent = INTERVAL_BETWEEN_MOVE_EVENTS_TOUCH_OPERATIONS;
                                isTouchOperationMode = true;
                                addTask(new Task(TouchOperation.PRESS, prevCoordinates), new Task(TouchOperation.MOVE, prevCoordinates));
                            } else {
                                // Later steps queue one move each, carrying the raw-event delta,
                                // at 250 ms spacing.
                                Coordinates coordinates = new Coordinates(x, y, distanceX, distanceY);
                                addTask(new Task(TouchOperation.MOVE, coordinates));
                            }
                            count++;
                        }
                        break;
                }
            }
            prevX = x;
            prevY = y;
            return true;
        }

        /**
         * The queue is capped at 10 lists by dropping the oldest, which keeps the backlog to about
         * 2.5 s of 250 ms ticks.
         */
        private void addTask(Task... tasks) {
            logger.entering(CLASS_NAME, "addTask", Arrays.toString(tasks));
            rcKeyQueue.add(Arrays.asList(tasks));
            if (rcKeyQueue.size() > 10) {
                rcKeyQueue.poll();
            }
            logger.info("addTask()" + rcKeyQueue.size());
        }
    }

    private class SendKeyEventRunnable implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread and sends at most one list per tick, its tasks in
            // order; poll can still return null if the UI thread cleared the queue after the
            // emptiness check.
            if (!rcKeyQueue.isEmpty()) {
                logger.info("sendKeyEvent");
                List<Task> taskList = rcKeyQueue.poll();
                if (taskList != null) {
                    for (Task task : taskList) {
                        provider.processTouchDevice(task.touchOperation, task.coordinates);
                    }
                }
            }
        }
    }

    /**
     * Pairs an operation with its coordinates for one queued send.
     */
    private static class Task {
        private final TouchOperation touchOperation;
        private final Coordinates coordinates;

        private Task(TouchOperation touchOperation, Coordinates coordinates) {
            this.touchOperation = touchOperation;
            this.coordinates = coordinates;
        }

        @Override
        public String toString() {
            return "Task{" +
                    "touchOperation=" + touchOperation +
                    ", coordinates=" + coordinates +
                    '}';
        }
    }
}
