/*
 * Runs the app's own services inside Robolectric with one ServiceController per component in
 * running. The waiting map holds binds made before their service exists, and connected maps each
 * connection to its service. Start and bind work is posted to the main looper, so its effects show
 * only after that looper runs, while stop and unbind act at once. destroyIfIdle ends a service
 * once it is neither started nor connected.
 */
package start;

// Host stand-in: Android's part for the app's own services (a Robolectric shadow of ContextImpl).

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Once {@link #enable()}d (the start does it), a service that the manifest declares is run as
 * Android runs it: startService creates it (once) and calls onStartCommand; bindService connects
 * the ServiceConnection to the binder its onBind gives, creating the service first for
 * BIND_AUTO_CREATE, else as soon as it is started; the last unbind or stopService of a service
 * that is neither started nor bound destroys it. All of it happens later on the main looper, as on
 * Android. Until enabled, Robolectric's own recording answers.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostServices extends ShadowContextImpl {

    /** One service of the app that runs. */
    private static final class Running {
        final ServiceController<? extends Service> controller;
        final Set<ServiceConnection> connections = new LinkedHashSet<ServiceConnection>();
        IBinder binder;
        boolean bound;
        boolean started;
        int startId;

        Running(ServiceController<? extends Service> controller) {
            this.controller = controller;
        }
    }

    private static boolean enabled;
    private static final Map<ComponentName, Running> running = new LinkedHashMap<ComponentName, Running>();
    /** Connections to services that are not running yet (bound without BIND_AUTO_CREATE). */
    private static final Map<ServiceConnection, Intent> waiting = new LinkedHashMap<ServiceConnection, Intent>();
    private static final Map<ServiceConnection, ComponentName> connected = new LinkedHashMap<ServiceConnection, ComponentName>();

    /** From now on the app's services run for real. */
    public static void enable() {
        enabled = true;
    }

    /** Destroys every running service, as when the app's process ends. */
    public static void stopAll() {
        for (Running service : new ArrayList<Running>(running.values())) {
            destroy(service);
        }
        running.clear();
        waiting.clear();
        connected.clear();
    }

    @Resetter
    public static void reset() {
        enabled = false;
        running.clear();
        waiting.clear();
        connected.clear();
    }

    @Implementation
    @Override
    protected ComponentName startService(final Intent intent) {
        final ComponentName component = resolve(intent);
        if (!enabled || component == null) {
            return super.startService(intent);
        }
        post(new Runnable() {
            @Override
            public void run() {
                Running service = create(component, intent);
                service.started = true;
                service.controller.withIntent(intent).startCommand(0, ++service.startId);
                for (Map.Entry<ServiceConnection, Intent> entry : new ArrayList<Map.Entry<ServiceConnection, Intent>>(waiting.entrySet())) {
                    if (component.equals(resolve(entry.getValue()))) {
                        waiting.remove(entry.getKey());
                        connect(entry.getKey(), component, entry.getValue());
                    }
                }
            }
        });
        return component;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        ComponentName component = resolve(intent);
        if (!enabled || component == null) {
            return super.stopService(intent);
        }
        Running service = running.get(component);
        if (service == null || !service.started) {
            return false;
        }
        service.started = false;
        destroyIfIdle(component, service);
        return true;
    }

    @Implementation
    @Override
    protected boolean bindService(final Intent intent, final ServiceConnection connection, final int flags) {
        final ComponentName component = resolve(intent);
        if (!enabled || component == null) {
            return super.bindService(intent, connection, flags);
        }
        if (running.containsKey(component) || (flags & Context.BIND_AUTO_CREATE) != 0) {
            connected.put(connection, component);
            post(new Runnable() {
                @Override
                public void run() {
                    if (component.equals(connected.get(connection))) {
                        connect(connection, component, intent);
                    }
                }
            });
        } else {
            waiting.put(connection, intent);
        }
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        if (!enabled) {
            super.unbindService(connection);
            return;
        }
        if (waiting.remove(connection) != null) {
            return;
        }
        ComponentName component = connected.remove(connection);
        if (component == null) {
            throw new IllegalArgumentException("Service not registered: " + connection);
        }
        Running service = running.get(component);
        if (service != null) {
            service.connections.remove(connection);
            // When the last connection leaves a service that is still started, nothing is called
            // here, whereas Android calls onUnbind then. This stub calls onUnbind only from
            // destroy.
            destroyIfIdle(component, service);
        }
    }

    private static void connect(ServiceConnection connection, ComponentName component, Intent intent) {
        Running service = create(component, intent);
        if (!service.bound) {
            // Here onBind runs once per service and its binder goes to every later client, whereas
            // Android calls onBind once for each distinct intent.
            service.binder = service.controller.get().onBind(intent);
            service.bound = true;
        }
        service.connections.add(connection);
        connected.put(connection, component);
        // A null binder leaves the connection without any callback, whereas Android calls
        // ServiceConnection.onNullBinding.
        if (service.binder != null) {
            connection.onServiceConnected(component, service.binder);
        }
    }

    private static Running create(ComponentName component, Intent intent) {
        Running service = running.get(component);
        if (service == null) {
            final Class<? extends Service> type;
            try {
                type = Class.forName(component.getClassName(), true, RuntimeEnvironment.getApplication().getClassLoader())
                        .asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No service class " + component.getClassName(), e);
            }
            service = new Running(Robolectric.buildService(type, intent));
            running.put(component, service);
            service.controller.create();
        }
        return service;
    }

    private static void destroyIfIdle(ComponentName component, Running service) {
        if (!service.started && service.connections.isEmpty()) {
            running.remove(component);
            destroy(service);
        }
    }

    private static void destroy(Running service) {
        if (service.bound) {
            service.controller.unbind();
        }
        service.controller.destroy();
    }

    /** The app's own service that the intent names, or null. */
    private static ComponentName resolve(Intent intent) {
        Application application = RuntimeEnvironment.getApplication();
        ResolveInfo resolved = application.getPackageManager().resolveService(intent, 0);
        if (resolved == null || resolved.serviceInfo == null
                || !application.getPackageName().equals(resolved.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
