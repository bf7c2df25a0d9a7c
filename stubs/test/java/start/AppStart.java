package start;

// The start command: the TV stand-in, then the app under Robolectric (see StartRun).

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import tv.TvPairing;
import tv.TvSsdp;

/**
 * Points the app's SSDP search at the TV stand-in (two TVs, at 127.0.0.2 and 127.0.0.3) instead of
 * the multicast group, lets the TVs remember their pairings in target/tv (as the phone keeps the
 * app's preferences in target/phone) and runs {@link StartRun}, which starts the TV stand-in and
 * then the app.
 */
public final class AppStart {

    private AppStart() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty(TvSsdp.ADDRESS_PROPERTY) == null) {
            System.setProperty(TvSsdp.ADDRESS_PROPERTY, "127.0.0.2,127.0.0.3");
        }
        if (System.getProperty(TvPairing.MEMORY_PROPERTY) == null) {
            System.setProperty(TvPairing.MEMORY_PROPERTY, "target/tv/pairings.properties");
        }
        final boolean[] ended = new boolean[1];
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ended[0]) {
                    System.out.println("Android: the app has ended its process");
                }
            }
        }));
        // -Dstart.tablet=true runs the app on a tablet's large screen.
        Result result = new JUnitCore().run(Request.method(StartRun.class,
                Boolean.getBoolean("start.tablet") ? "runAsTablet" : "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        ended[0] = true;
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
