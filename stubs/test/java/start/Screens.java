package start;

// Host stand-in: plays Android's part around the app's screens (activity stack, results, network)
// for the start command and the tests.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.multiscreen.util.IntentActionHome;
import com.samsung.multiscreen.views.Connect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.Bootstrap;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import shadows.ShadowConsumerIrManager;

/**
 * Starts the launcher activity the manifest names and then does what Android does with the
 * activities the app starts and finishes: creates and resumes them, pauses and stops the ones
 * below, destroys finished ones, hands results back to the activity that asked, and clears the
 * stack for FLAG_ACTIVITY_CLEAR_TASK. Intents for other apps (the store, Wi-Fi settings) are only
 * reported. {@link #step()} runs the main looper up to the time that has passed and then does the
 * above; each new screen (activity, dialogs, visible texts) is printed and, when a directory is
 * given, drawn to a PNG. The app's services run for real ({@link HostServices}) and the shown
 * screen's SurfaceViews get surfaces ({@link HostSurfaces}); the screen turns when the top activity
 * asks for landscape or portrait (as soon as it is created, so that one that recreates itself for
 * it comes back turned). A drag that the app starts (View.startDrag) follows the finger as drag
 * events. The user's actions: {@link #tap}, {@link #touch}, {@link #hold}, {@link #swipe},
 * {@link #type}, {@link #done}, {@link #back}, {@link #setWifi}; a list's row is named LIST#N.
 */
public final class Screens {

    private static final int CREATED = 0;
    private static final int RESUMED = 1;
    private static final int STOPPED = 2;

    /** One activity on the stack. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        int state = CREATED;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final List<Integer> LANDSCAPE = Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    private static final List<Integer> PORTRAIT = Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

    private final List<Entry> stack = new ArrayList<Entry>();
    private final boolean print;
    private final File pngDirectory;
    private final List<String> log = new ArrayList<String>();
    private final List<Class<?>> started = new ArrayList<Class<?>>();
    private final HostSurfaces surfaces = new HostSurfaces();
    private String lastScreen = "";
    private int screenCount;
    private int irCount;
    private int volume = -1;
    private int toastCount;
    private final List<Notification> notified = new ArrayList<Notification>();
    private long lastStep = System.nanoTime();
    /** Any activity of the app: the started intents are asked for through its shadow. */
    private Activity anyActivity;

    private Screens(boolean print, File pngDirectory) {
        this.print = print;
        this.pngDirectory = pngDirectory;
    }

    /**
     * Starts the activity the manifest names as launcher, with Wi-Fi connected.
     *
     * @param print print each new screen to standard output
     * @param pngDirectory where each new screen is saved as PNG, or null
     */
    public static Screens launch(boolean print, File pngDirectory) {
        Application application = RuntimeEnvironment.getApplication();
        Screens screens = new Screens(print || Boolean.getBoolean("start.print"), pngDirectory);
        HostServices.enable();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle state) {
                screens.turnCreated(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // The app that embeds the older module, on its way home: the module's screens above Connect close.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (int i = screens.stack.size() - 1; i >= 0; i--) {
                    Activity activity = screens.stack.get(i).activity();
                    if (activity instanceof Connect || !activity.getClass().getName().startsWith("com.samsung.multiscreen.")) {
                        break;
                    }
                    activity.finish();
                }
            }
        }, new IntentFilter(IntentActionHome.INTENT_ACTION_HOME_FROM_MEDIA_SHARE), Context.RECEIVER_NOT_EXPORTED);
        screens.setWifi(true);
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("The manifest names no launcher activity");
        }
        screens.start(intent, null, -1);
        screens.lastStep = System.nanoTime();
        screens.step();
        return screens;
    }

    // ---------------------------------------------------------------------------------------
    // Running

    /** Runs the main looper for the time passed since the last step, then handles the activities. */
    public void step() {
        long now = System.nanoTime();
        long millis = Math.max(1, (now - lastStep) / 1000000L);
        lastStep = now;
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } catch (RuntimeException | LinkageError e) {
            if (!print) {
                throw e;
            }
            note("Android: the app crashed: " + e);
            e.printStackTrace(System.out);
        }
        handleActivities();
        Entry top = topEntry();
        if (top != null && top.state == RESUMED) {
            turn(top);
        }
        run(() -> surfaces.update(top != null && top.state == RESUMED ? top.activity().getWindow().getDecorView() : null));
        report();
    }

    /** Steps in real time until the condition holds; false when the time ran out first. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
    }

    /** Steps in real time for the given time. */
    public void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            sleep(20);
        }
        step();
    }

    /** The resumed activity on top, or null. */
    public Activity top() {
        Entry top = topEntry();
        return top == null ? null : top.activity();
    }

    /** The dialogs now showing, the last on top; an activity's dialogs hide under the activities above it. */
    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<Dialog>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && (!(owner instanceof Activity) || owner == top())) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** Everything the user sees now, as printed. */
    public String screen() {
        Activity top = top();
        if (top == null) {
            return "(no screen: the app has closed)";
        }
        StringBuilder text = new StringBuilder(top.getClass().getSimpleName()).append('\n');
        texts(top.getWindow().getDecorView(), "  ", text);
        for (Dialog dialog : dialogs()) {
            text.append("  dialog:\n");
            texts(dialog.getWindow().getDecorView(), "    ", text);
        }
        for (View popup : popups()) {
            text.append("  popup:\n");
            texts(popup, "    ", text);
        }
        return text.toString();
    }

    /** Prints the screen again and saves its picture (one that changed without a text too). */
    public void show() {
        lastScreen = "";
        report();
    }

    /** The activities started so far, in order. */
    public List<Class<?>> started() {
        return started;
    }

    /** Lines the host printed (other apps asked for, IR sent, crashes). */
    public List<String> log() {
        return log;
    }

    /** Destroys every activity and service, as when the app's task is closed. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            destroy(stack.get(i));
        }
        stack.clear();
        run(() -> HostServices.stopAll());
    }

    // ---------------------------------------------------------------------------------------
    // The user's actions

    /**
     * Taps the visible view whose id name or text is the given one (list items too, or LIST#N: the
     * row at position N of the list with that id); a spinner's choice is picked as when its list is
     * opened and the choice tapped.
     */
    public void tap(String idOrText) {
        final View view;
        try {
            view = target(idOrText);
        } catch (IllegalArgumentException e) {
            if (!roots().isEmpty() && pick(roots().get(0), normal(idOrText))) {
                return;
            }
            throw e;
        }
        // The view that takes the tap: the first clickable one up from it, or the list row it is in.
        View target = view;
        while (!target.isClickable() && !(target.getParent() instanceof AdapterView) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!target.isEnabled()) {
            throw new IllegalArgumentException(idOrText + " is disabled");
        }
        if (!target.isClickable() && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
    }

    /** A finger's tap: down and up at the middle of the view named as in {@link #tap}. */
    public void touch(String idOrText) {
        swipe(idOrText, 0, 0, 0, 0);
    }

    /** A finger kept on the view for the given time, then lifted. */
    public void hold(String idOrText, long millis) {
        swipe(idOrText, 0, 0, millis, 0);
    }

    /**
     * A finger put on the middle of the view, kept there for the given time (0: a swipe; longer: a
     * long press first), moved by dx, dy (dp) in the given time (a move every 20 ms) and lifted.
     * When the app starts a drag meanwhile, the view's touch is cancelled and the rest of the way
     * is the drag's: its events go to the screen, dropped where the finger is lifted.
     */
    public void swipe(String idOrText, float dx, float dy, long holdMillis, long moveMillis) {
        View view = target(idOrText);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        float density = view.getResources().getDisplayMetrics().density;
        // The finger stays on the screen.
        dx = Math.max(-x, Math.min(root.getWidth() - 1 - x, dx * density)) / density;
        dy = Math.max(-y, Math.min(root.getHeight() - 1 - y, dy * density)) / density;
        long down = SystemClock.uptimeMillis();
        HostDrag.dragged = null;
        ClipData dragged = null;
        finger(root, down, MotionEvent.ACTION_DOWN, x, y);
        runFor(holdMillis);
        int steps = dx == 0 && dy == 0 ? 0 : (int) Math.max(5, moveMillis / 20);
        for (int i = 0; i <= steps; i++) {
            float fingerX = x + dx * density * i / Math.max(1, steps);
            float fingerY = y + dy * density * i / Math.max(1, steps);
            if (dragged == null && HostDrag.dragged != null) {
                dragged = HostDrag.dragged;
                note("Android: the app drags " + dragged.getItemAt(0).coerceToText(view.getContext()));
                finger(root, down, MotionEvent.ACTION_CANCEL, fingerX, fingerY);
                root = top().getWindow().getDecorView();
                root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, fingerX, fingerY, dragged));
            }
            if (dragged != null) {
                root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_LOCATION, fingerX, fingerY, dragged));
            } else if (i > 0) {
                finger(root, down, MotionEvent.ACTION_MOVE, fingerX, fingerY);
            }
            runFor(i < steps ? 20 : 0);
        }
        if (dragged != null) {
            root.dispatchDragEvent(drag(DragEvent.ACTION_DROP, x + dx * density, y + dy * density, dragged));
            root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, x + dx * density, y + dy * density, dragged));
            HostDrag.dragged = null;
        } else {
            finger(root, down, MotionEvent.ACTION_UP, x + dx * density, y + dy * density);
        }
        step();
    }

    /** Android's side of View.startDragAndDrop, for the start: the drag is taken, to follow the finger. */
    @Implements(View.class)
    public static class HostDrag extends ShadowView {
        static ClipData dragged;

        @Implementation
        protected static boolean startDragAndDrop(ClipData data, View.DragShadowBuilder shadow, Object localState, int flags) {
            dragged = data;
            return true;
        }
    }

    private void finger(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        run(() -> root.dispatchTouchEvent(event));
        event.recycle();
    }

    /** A drag event as the system makes one (its factory is hidden). */
    private static DragEvent drag(int action, float x, float y, ClipData data) {
        Method obtain = null;
        for (Method method : DragEvent.class.getDeclaredMethods()) {
            if (method.getName().equals("obtain")
                    && (obtain == null || method.getParameterTypes().length > obtain.getParameterTypes().length)) {
                obtain = method;
            }
        }
        Class<?>[] types = obtain.getParameterTypes();
        Object[] values = new Object[types.length];
        int floats = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                values[i] = i == 0 ? action : 0;
            } else if (types[i] == float.class) {
                values[i] = floats == 0 ? x : floats == 1 ? y : 0f;
                floats++;
            } else if (types[i] == boolean.class) {
                values[i] = action == DragEvent.ACTION_DRAG_ENDED;
            } else if (types[i] == android.content.ClipDescription.class) {
                values[i] = data.getDescription();
            } else if (types[i] == ClipData.class) {
                values[i] = action == DragEvent.ACTION_DROP ? data : null;
            }
        }
        try {
            obtain.setAccessible(true);
            return (DragEvent) obtain.invoke(null, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types the text into the visible field with that id name (or text). */
    public void type(String idOrText, String text) {
        View view = find(idOrText);
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    /** Presses the keyboard's done key in the visible field with that id name. */
    public void done(String idOrText) {
        ((EditText) find(idOrText)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Presses back: on the top dialog if one shows, else on the top activity. */
    public void back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            Dialog dialog = dialogs.get(dialogs.size() - 1);
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
    }

    /**
     * Taps the newest notification in the shade: its content intent is sent, and one that cancels
     * itself leaves the shade.
     */
    public void tapNotification() throws PendingIntent.CanceledException {
        StatusBarNotification[] posted = shade().getActiveNotifications();
        if (posted.length == 0) {
            throw new IllegalArgumentException("No notification");
        }
        StatusBarNotification newest = posted[posted.length - 1];
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            shade().cancel(newest.getTag(), newest.getId());
        }
        newest.getNotification().contentIntent.send();
    }

    private static NotificationManager shade() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Turns the phone's Wi-Fi on (network "HomeNet", address 127.0.0.1) or off, and tells the apps. */
    public void setWifi(boolean on) {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, on, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // In this order: no active network clears the phone's networks, yet Wi-Fi stays one of them.
        shadowOf(connectivity).setActiveNetworkInfo(on ? wifi : null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(on);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            ShadowWifiInfo shadowInfo = (ShadowWifiInfo) org.robolectric.shadow.api.Shadow.extract(info);
            shadowInfo.setSSID(on ? "HomeNet" : "<unknown ssid>");
            shadowInfo.setInetAddress(on ? java.net.InetAddress.getLoopbackAddress() : null);
            shadowOf(wifiManager).setConnectionInfo(info);
        }
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        application.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    // ---------------------------------------------------------------------------------------
    // Android's part

    private Entry topEntry() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void handleActivities() {
        for (int round = 0; round < 10; round++) {
            boolean changed = false;
            Entry top = topEntry();
            ShadowActivity.IntentForResult started = anyActivity != null
                    ? shadowOf(anyActivity).getNextStartedActivityForResult() : null;
            if (started != null) {
                start(started.intent, top, started.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.activity().isFinishing() || entry.activity().isDestroyed()) {
                    finish(entry);
                    changed = true;
                }
            }
            Entry newTop = topEntry();
            if (newTop != null && newTop.state != RESUMED) {
                if (newTop.state == STOPPED) {
                    run(() -> newTop.controller.restart());
                }
                run(() -> newTop.controller.resume());
                newTop.state = RESUMED;
                changed = true;
            }
            if (!changed) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Turns the screen when the activity asks for landscape or portrait, and has the activity follow
     * the screen's orientation: onConfigurationChanged when it declares the change, else recreated.
     */
    private void turn(Entry entry) {
        turnScreen(entry.activity());
        Configuration followed = ReflectionHelpers.getField(entry.activity(), "mCurrentConfig");
        if (followed != null && followed.orientation != orientation()) {
            boolean any = anyActivity == entry.activity();
            run(() -> {
                entry.controller.configurationChange();
                // The window takes the turned screen's size.
                if (entry.activity().getWindow().getDecorView().getViewRootImpl() != null) {
                    ((ShadowViewRootImpl) Shadow.extract(entry.activity().getWindow().getDecorView().getViewRootImpl()))
                            .callDispatchResized();
                }
                shadowOf(Looper.getMainLooper()).idle();
            });
            anyActivity = any ? entry.activity() : anyActivity;
        }
    }

    private void turnScreen(Activity activity) {
        String turn = turnFor(activity);
        if (turn != null) {
            note("Android: the screen turns to " + (turn.equals("+port") ? "portrait" : "landscape"));
            RuntimeEnvironment.setQualifiers(turn);
        }
    }

    /**
     * Turns the screen for an activity that has just been created. Turning runs the main looper,
     * where a recreate that the activity asked for may wait; so its resources turn first, as the
     * recreated activity takes their configuration, and the screen right after.
     */
    private void turnCreated(Activity activity) {
        String turn = turnFor(activity);
        if (turn == null) {
            return;
        }
        Configuration turned = new Configuration(Resources.getSystem().getConfiguration());
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(Resources.getSystem().getDisplayMetrics());
        Bootstrap.applyQualifiers(turn, RuntimeEnvironment.getApiLevel(), turned, metrics);
        activity.getResources().updateConfiguration(turned, metrics);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!orientationOf(turn)) {
                note("Android: the screen turns to " + (turn.equals("+port") ? "portrait" : "landscape"));
                RuntimeEnvironment.setQualifiers(turn);
            }
        });
    }

    /** The qualifier that turns the screen the way the activity asks, or null. */
    private static String turnFor(Activity activity) {
        int asked = activity.getRequestedOrientation();
        boolean land = orientation() == Configuration.ORIENTATION_LANDSCAPE;
        if (LANDSCAPE.contains(asked) != land && (LANDSCAPE.contains(asked) || PORTRAIT.contains(asked))) {
            return land ? "+port" : "+land";
        }
        return null;
    }

    private static boolean orientationOf(String qualifier) {
        return Resources.getSystem().getConfiguration().orientation == (qualifier.equals("+port") ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
    }

    private static int orientation() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
    }

    private void start(Intent intent, Entry caller, int requestCode) {
        ComponentName component = intent.getComponent();
        Application application = RuntimeEnvironment.getApplication();
        if (component == null) {
            ResolveInfo resolved = application.getPackageManager().resolveActivity(intent, 0);
            if (resolved != null && resolved.activityInfo != null
                    && application.getPackageName().equals(resolved.activityInfo.packageName)) {
                component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(application.getPackageName())) {
            note("Android: the app asks another app for " + intent);
            return;
        }
        final Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName(), true, application.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            note("Android: no activity " + component.getClassName());
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                destroy(stack.get(i));
            }
            stack.clear();
            caller = null;
        }
        Entry below = topEntry();
        if (below != null && below.state == RESUMED) {
            run(() -> surfaces.update(null));
            run(() -> below.controller.pause());
            below.state = CREATED;
        }
        started.add(type);
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), requestCode >= 0 ? caller : null, requestCode);
        stack.add(entry);
        anyActivity = entry.activity();
        run(() -> entry.controller.create().start().postCreate(null).resume().visible());
        entry.state = RESUMED;
        if (below != null && !below.activity().isFinishing()) {
            run(() -> below.controller.stop());
            below.state = STOPPED;
        }
    }

    private void finish(Entry entry) {
        boolean wasTop = entry == topEntry();
        destroy(entry);
        stack.remove(entry);
        Entry caller = entry.caller;
        if (caller != null && stack.contains(caller) && !caller.activity().isFinishing()) {
            ShadowActivity finished = shadowOf(entry.activity());
            if (wasTop && caller == topEntry() && caller.state == STOPPED) {
                run(() -> caller.controller.restart());
                caller.state = CREATED;
            }
            run(() -> shadowOf(caller.activity()).callOnActivityResult(entry.requestCode, finished.getResultCode(),
                    finished.getResultIntent()));
        }
    }

    private void destroy(Entry entry) {
        if (entry.activity().isDestroyed()) {
            return;
        }
        if (entry.state == RESUMED) {
            run(() -> surfaces.update(null));
            run(() -> entry.controller.pause());
        }
        if (entry.state != STOPPED) {
            run(() -> entry.controller.stop());
        }
        run(() -> entry.controller.destroy());
        entry.state = STOPPED;
    }

    private void run(Runnable lifecycleCall) {
        // A screen that crashes is reported (and listed in the log); the others go on.
        try {
            lifecycleCall.run();
        } catch (RuntimeException | LinkageError e) {
            note("Android: the app crashed: " + e);
            if (print) {
                e.printStackTrace(System.out);
            }
        }
    }

    private void note(String line) {
        log.add(line);
        if (print) {
            System.out.println(line);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Showing the screen

    private void report() {
        List<int[]> ir = ShadowConsumerIrManager.getTransmissions();
        for (; irCount < ir.size(); irCount++) {
            note("Phone IR emitter: sent a code at " + ir.get(irCount)[0] + " Hz, " + (ir.get(irCount).length - 1) + " pulses");
        }
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int music = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume >= 0 && music != volume) {
            note("Phone volume: music " + music + " of " + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        volume = music;
        for (; toastCount < ShadowToast.shownToastCount(); toastCount++) {
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                // A toast with its own view: the texts in it.
                StringBuilder shown = new StringBuilder();
                texts(ShadowToast.getLatestToast().getView(), "", shown);
                text = shown.toString().trim().replace('\n', ' ');
            }
            note("Toast: " + text);
        }
        for (StatusBarNotification posted : shade().getActiveNotifications()) {
            Notification notification = posted.getNotification();
            if (!notified.contains(notification)) {
                notified.add(notification);
                note("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " (tap it: notification)");
            }
        }
        String screen = screen();
        if (screen.equals(lastScreen)) {
            return;
        }
        lastScreen = screen;
        screenCount++;
        if (!print) {
            return;
        }
        System.out.println("=== Screen " + screenCount + ": " + screen.trim());
        if (pngDirectory != null && top() != null) {
            File file = new File(pngDirectory, String.format("screen-%02d-%s.png", screenCount, top().getClass().getSimpleName()));
            try {
                png(file);
                System.out.println("    (picture: " + file.getPath() + ")");
            } catch (IOException | RuntimeException e) {
                System.out.println("    (no picture: " + e + ")");
            }
        }
        System.out.println("    (commands: tap|touch <id|text|list#n>, hold <id> <s>, swipe <id> <dx> <dy> [<s>], drag <id> <dx> <dy>, type <id> <text>, done <id>, back, open <class>, install|uninstall <package>, wifi on|off, screen, quit)");
    }

    private void png(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));
            canvas.save();
            canvas.translate(Math.max(0, (width - view.getWidth()) / 2f), Math.max(0, (height - view.getHeight()) / 2f));
            view.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void texts(View view, String indent, StringBuilder out) {
        if (!seen(view)) {
            return;
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            List<String> choices = new ArrayList<String>();
            for (int i = 0; i < spinner.getCount(); i++) {
                choices.add(choice(spinner, i));
            }
            int selected = spinner.getSelectedItemPosition();
            out.append(indent).append("spinner ").append(idName(view)).append(": ")
                    .append(selected >= 0 && selected < choices.size() ? choices.get(selected) : "")
                    .append(" (choices: ").append(String.join(" | ", choices)).append(")\n");
            return;
        }
        if (view instanceof AdapterView) {
            // Each row in sight on one line, with its position (tap LIST#N).
            AdapterView<?> list = (AdapterView<?>) view;
            out.append(indent).append("list ").append(idName(view)).append(" (").append(list.getCount()).append(" rows):\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getChildAt(i), "", row);
                out.append(indent).append("  #").append(list.getFirstVisiblePosition() + i).append(' ')
                        .append(row.toString().trim().replace("\n", " / ")).append('\n');
            }
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = idName(view);
            String shown = text == null ? "" : text.toString().replace('\n', ' ').trim();
            if (view instanceof EditText) {
                out.append(indent).append("field ").append(id).append(": \"").append(shown).append("\"\n");
            } else if (view instanceof CompoundButton) {
                out.append(indent).append('[').append(shown).append(((CompoundButton) view).isChecked() ? " (on)" : " (off)")
                        .append("] ").append(id).append('\n');
            } else if (view instanceof Button || view.getParent() instanceof ActionMenuView) {
                out.append(indent).append('[').append(shown).append(view.isEnabled() ? "] " : " (disabled)] ").append(id).append('\n');
            } else if (!shown.isEmpty()) {
                out.append(indent).append(shown).append('\n');
            }
        }
        int before = out.length();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent, out);
            }
        }
        if (!(view instanceof TextView) && (view.isClickable() || view.getId() == android.R.id.home) && !idName(view).isEmpty()
                && out.length() == before) {
            // A control shown by its picture alone (a switch, a thumbnail, the action bar's home icon): named by its id.
            out.append(indent).append(view.isEnabled() ? "[] " : "[(disabled)] ").append(idName(view)).append('\n');
        }
    }

    /** Whether the view shows: a view laid out off the window (a page flipper's other pages, a closed panel) is not seen either. */
    private static boolean seen(View view) {
        return view.getVisibility() == View.VISIBLE
                && (view.getWidth() == 0 || !(view.getParent() instanceof View) || view.getGlobalVisibleRect(new Rect()));
    }

    private static String idName(View view) {
        if (view.getId() <= 0) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The text a spinner shows for its choice at the position. */
    private static String choice(Spinner spinner, int position) {
        StringBuilder text = new StringBuilder();
        texts(spinner.getAdapter().getView(position, null, spinner), "", text);
        return text.toString().replace('\n', ' ').trim();
    }

    /** Picks the choice of a visible spinner under the view whose text is the wanted one. */
    private static boolean pick(View view, String wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (normal(choice(spinner, i)).equals(wanted)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (pick(group.getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The top dialog's window first, the activity's last. */
    private List<View> roots() {
        List<View> roots = new ArrayList<View>(popups());
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The popup windows showing, the last on top first. */
    private static List<View> popups() {
        List<View> popups = new ArrayList<View>();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams && view.isShown()
                    && ((WindowManager.LayoutParams) params).type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && ((WindowManager.LayoutParams) params).type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                popups.add(0, view);
            }
        }
        return popups;
    }

    /** The view named, or for LIST#N the row at position N of that list, scrolled into sight. */
    private View target(String idOrText) {
        int hash = idOrText.lastIndexOf('#');
        if (hash < 0 || !idOrText.substring(hash + 1).matches("\\d+")) {
            return find(idOrText);
        }
        View named = find(idOrText.substring(0, hash));
        int position = Integer.parseInt(idOrText.substring(hash + 1));
        if (!(named instanceof AdapterView) || position >= ((AdapterView<?>) named).getCount()) {
            throw new IllegalArgumentException("No row " + position + " in \"" + idOrText.substring(0, hash) + "\"");
        }
        AdapterView<?> list = (AdapterView<?>) named;
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()
                || list.getChildAt(position - list.getFirstVisiblePosition()).getBottom() > list.getHeight()) {
            if (list instanceof ListView) {
                ((ListView) list).setSelectionFromTop(position, 0);
            } else {
                list.setSelection(position);
            }
            runFor(50);
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new IllegalArgumentException("Row " + position + " of \"" + idOrText.substring(0, hash) + "\" is not in sight");
        }
        return row;
    }

    /** Finds the view in the top window: a dialog or popup takes the touches while it shows. */
    private View find(String idOrText) {
        View found = roots().isEmpty() ? null : find(roots().get(0), normal(idOrText));
        if (found != null) {
            return found;
        }
        throw new IllegalArgumentException("No visible view \"" + idOrText + "\" on " + (roots().size() > 1 ? "the top window" : "this screen"));
    }

    private static View find(View view, String wanted) {
        if (!seen(view)) {
            return null;
        }
        if (normal(idName(view)).equals(wanted)
                || (view instanceof TextView && normal(String.valueOf(((TextView) view).getText())).equals(wanted))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String normal(String text) {
        return text.replaceAll("\\s+", "").toLowerCase();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
