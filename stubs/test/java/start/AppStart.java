package start;

// The start command: the TV stand-in, then the app under Robolectric (see StartRun).

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import tv.TvSsdp;
import tv.TvStandIn;

/**
 * Starts the TV stand-in (two TVs, at 127.0.0.2 and 127.0.0.3), points the app's SSDP search at
 * them instead of the multicast group, and runs {@link StartRun}.
 */
public final class AppStart {

    private AppStart() {
    }

    public static void main(String[] args) throws Exception {
        if (System.getProperty(TvSsdp.ADDRESS_PROPERTY) == null) {
            System.setProperty(TvSsdp.ADDRESS_PROPERTY, "127.0.0.2,127.0.0.3");
        }
        TvStandIn.start();
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        TvStandIn.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
