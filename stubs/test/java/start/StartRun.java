package start;

// The start command's run under Robolectric: the app as Android starts it, driven from standard input.

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Robolectric has made the Application the manifest names; this starts the launcher activity and
 * keeps the main looper running in real time. Each new screen is printed and saved as PNG under
 * target/screens. Commands come one a line from standard input (and, before it, from the property
 * start.commands, separated by ';'): tap ID|TEXT, type ID TEXT, done ID, back, wifi on|off,
 * wait SECONDS, screen, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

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

        Screens screens = Screens.launch(true, new File("target/screens"));
        long waitUntil = 0;
        while (true) {
            screens.step();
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
                    case "wifi":
                        screens.setWifi("on".equals(rest));
                        break;
                    case "wait":
                        waitUntil = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                        break;
                    case "screen":
                        System.out.println(screens.screen());
                        break;
                    default:
                        System.out.println("Unknown command: " + words[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("Not done: " + e.getMessage());
            }
        }
    }
}
