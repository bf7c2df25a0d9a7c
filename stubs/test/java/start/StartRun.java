package start;

// The start command's run under Robolectric: the app as Android starts it, driven from standard input.

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import media.MediaProviderStandIn;
import tv.EmpPart;
import tv.TvPushService;
import tv.TvStandIn;

/**
 * Robolectric has made the Application the manifest names; this starts the TV stand-in, then the
 * launcher activity, and keeps the main looper running in real time. Each new screen is printed
 * and saved as PNG under target/screens. Commands come one a line from standard input (and, before
 * it, from the property start.commands, separated by ';'): tap ID|TEXT, touch ID|TEXT, hold ID|TEXT
 * SECONDS, swipe ID|TEXT DX DY [SECONDS], drag ID|TEXT DX DY, type ID TEXT, done ID, back, open
 * ACTIVITY-CLASS, install|uninstall PACKAGE (an app on the phone), wifi on|off, wait SECONDS,
 * screen, quit (a list's row is LIST#N); and what happens on a TV's side: tv IP poweroff, tv IP
 * keyboard show|hide, tv IP launch PACKAGE TITLE MESSAGE (then notification: taps the newest
 * notification). The phone keeps the app's preferences from one start to the next in
 * target/phone (delete it for a phone that never ran the app), and its photos, videos and songs in
 * its external storage, target/phone/storage (samples are made there).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Screens.HostDrag.class)
public class StartRun {

    /** Where the phone keeps the app's preferences between starts. */
    private static final File KEPT = new File("target/phone/shared_prefs");

    @Test
    public void run() throws Exception {
        final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<String>();
        for (String command : System.getProperty("start.commands", "").split(";")) {
            if (!command.trim().isEmpty()) {
                commands.add(command.trim());
            }
        }
        Thread input = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
                    for (String line; (line = reader.readLine()) != null;) {
                        commands.add(line.trim());
                    }
                } catch (Exception e) {
                    // no more input
                }
            }
        }, "start input");
        input.setDaemon(true);
        input.start();

        Application application = RuntimeEnvironment.getApplication();
        copy(KEPT, new File(application.getDataDir(), "shared_prefs"), application);
        File storage = new File("target/phone/storage").getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        MediaProviderStandIn.registerWithSamples(storage);
        TvStandIn.start();
        try {
            use(Screens.launch(true, new File("target/screens")), commands);
        } finally {
            TvStandIn.stop();
        }
    }

    /** The same run on a tablet, a large screen (start.tablet=true, see AppStart). */
    @Test
    @Config(qualifiers = "large")
    public void runAsTablet() throws Exception {
        run();
    }

    private static void use(Screens screens, LinkedBlockingQueue<String> commands) throws InterruptedException {
        File preferences = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        long waitUntil = 0;
        long keptVersion = 0;
        while (true) {
            screens.step();
            long version = version(preferences);
            if (version != keptVersion) {
                copy(preferences, KEPT, null);
                keptVersion = version;
            }
            if (System.currentTimeMillis() < waitUntil) {
                Thread.sleep(20);
                continue;
            }
            String command = commands.poll(20, TimeUnit.MILLISECONDS);
            if (command == null || command.isEmpty()) {
                continue;
            }
            System.out.println("> " + command);
            String[] words = command.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "quit":
                        screens.close();
                        return;
                    case "tap":
                        screens.tap(rest);
                        break;
                    case "touch":
                        screens.touch(rest);
                        break;
                    case "hold":
                        String[] held = rest.split("\\s+(?=\\S+$)");
                        screens.hold(held[0], (long) (Double.parseDouble(held[1]) * 1000));
                        break;
                    case "swipe":
                    case "drag":
                        // The name may hold spaces: the numbers are the last two or three words.
                        String[] swiped = rest.split("\\s+(?=-?[\\d.]+(\\s+-?[\\d.]+){1,2}$)", 2);
                        String[] numbers = swiped[1].split("\\s+");
                        long moving = numbers.length > 2 ? (long) (Double.parseDouble(numbers[2]) * 1000) : 100;
                        boolean drag = words[0].equals("drag");
                        screens.swipe(swiped[0], Float.parseFloat(numbers[0]), Float.parseFloat(numbers[1]),
                                drag ? 1000 : 0, drag ? 500 : moving);
                        break;
                    case "type":
                        String[] field = rest.split("\\s+", 2);
                        screens.type(field[0], field.length > 1 ? field[1] : "");
                        break;
                    case "done":
                        screens.done(rest);
                        break;
                    case "back":
                        screens.back();
                        break;
                    case "open":
                        // As `adb shell am start -n`: the activity by its class, over the top one.
                        screens.top().startActivity(new Intent().setClassName(screens.top(), rest));
                        break;
                    case "install":
                    case "uninstall":
                        phone(words[0].equals("install"), rest);
                        break;
                    case "notification":
                        screens.tapNotification();
                        break;
                    case "wifi":
                        screens.setWifi("on".equals(rest));
                        break;
                    case "tv":
                        tv(rest.split("\\s+"));
                        break;
                    case "wait":
                        waitUntil = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                        break;
                    case "screen":
                        screens.show();
                        break;
                    default:
                        System.out.println("Unknown command: " + words[0]);
                }
            } catch (Exception e) {
                System.out.println("Not done: " + e.getMessage());
            }
        }
    }

    /** A number that changes whenever a preference file is written. */
    private static long version(File directory) {
        long version = 0;
        File[] files = directory.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            version = 31 * version + files[i].lastModified() + files[i].length();
        }
        return version;
    }

    /**
     * Copies the preference files; into the app (given), each is then read again, as the app's
     * process that reads them is already running.
     */
    @SuppressWarnings("deprecation")
    private static void copy(File from, File to, Application application) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            try {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                System.out.println("Phone storage: " + e);
                continue;
            }
            if (application != null && file.getName().endsWith(".xml")) {
                String name = file.getName().substring(0, file.getName().length() - ".xml".length());
                application.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            }
        }
    }

    /** The user installs or removes an app on the phone (one with a launcher activity). */
    private static void phone(boolean install, String packageName) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = Shadows.shadowOf(application.getPackageManager());
        if (install) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            packages.installPackage(info);
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, launcher);
        } else {
            packages.removePackage(packageName);
        }
        application.sendBroadcast(new Intent(install ? Intent.ACTION_PACKAGE_ADDED : Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:" + packageName)));
        System.out.println("Android: " + packageName + (install ? " installed" : " removed"));
    }

    private static void tv(String[] words) {
        for (TvStandIn.Tv tv : TvStandIn.TVS) {
            if (tv.ip.equals(words[0]) && words.length > 1) {
                if ("poweroff".equals(words[1])) {
                    EmpPart.powerOff(tv);
                } else if (words.length > 2 && "keyboard".equals(words[1])) {
                    if ("show".equals(words[2])) {
                        EmpPart.keyboardShow(tv, true);
                    } else {
                        EmpPart.keyboardHide(tv);
                    }
                } else if (words.length > 4 && "launch".equals(words[1])) {
                    // The TV's push: the app's package, a one-word title, the message.
                    TvPushService.launch(tv, words[3], String.join(" ", Arrays.copyOfRange(words, 4, words.length)), "", words[2]);
                }
                return;
            }
        }
        System.out.println("Unknown TV command: tv " + String.join(" ", words));
    }
}
