package tv;

// TV stand-in part: the PIN page and the /ws/pairing handshake of each TV.

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * On port {@value #PORT} each TV runs its PIN page ({@value #PIN_PAGE}: GET tells whether it is
 * running, POST shows a new PIN, which the stand-in prints, DELETE .../run closes it) and the
 * pairing steps of /ws/pairing. Step 1 is accepted only for the PIN on the screen or the PIN this
 * device paired with before, step 2 only when the device proves the same PIN; the TV then remembers
 * the device's PIN and opens a session. The proofs are the ones the pairing library's stand-in
 * makes: SHA-256 of the PIN, then of the TV's nonce and the PIN. With the setting
 * {@value #MEMORY_PROPERTY} (a file) the TVs remember their paired devices from one run to the next.
 */
public final class TvPairing implements TvStandIn.Part {

    public static final int PORT = 8080;
    public static final String MEMORY_PROPERTY = "tv.pairings.file";
    static final String PIN_PAGE = "/ws/apps/CloudPINPage";

    private static final Map<String, TvPairing.State> STATES = new HashMap<String, TvPairing.State>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** What one TV knows of pairing. */
    static final class State {
        String shownPin;
        final Map<String, String> pairedPins = new HashMap<String, String>();
        final Map<String, String[]> pending = new HashMap<String, String[]>();
        int lastSessionId;
    }

    /** The PIN a TV shows now, or null when its PIN page is closed. */
    public static synchronized String shownPin(TvStandIn.Tv tv) {
        State state = STATES.get(tv.ip);
        return state == null ? null : state.shownPin;
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) throws IOException {
        for (final TvStandIn.Tv tv : tvs) {
            synchronized (TvPairing.class) {
                STATES.put(tv.ip, new State());
            }
            Properties memory = memory();
            for (String key : memory.stringPropertyNames()) {
                if (key.startsWith(tv.ip + " ")) {
                    STATES.get(tv.ip).pairedPins.put(key.substring(tv.ip.length() + 1), memory.getProperty(key));
                }
            }
            TvStandIn.http(tv, PORT).createContext(PIN_PAGE, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    pinPage(tv, exchange);
                }
            });
            TvStandIn.http(tv, PORT).createContext("/ws/pairing", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    pairing(tv, exchange);
                }
            });
        }
    }

    @Override
    public void stop() {
        synchronized (TvPairing.class) {
            STATES.clear();
        }
    }

    private static void pinPage(TvStandIn.Tv tv, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        read(exchange);
        synchronized (TvPairing.class) {
            State state = STATES.get(tv.ip);
            if ("GET".equals(method)) {
                send(exchange, 200, "<service><name>CloudPINPage</name><state>"
                        + (state.shownPin != null ? "running" : "stopped") + "</state></service>");
            } else if ("POST".equals(method)) {
                String pin;
                do {
                    pin = String.format("%04d", RANDOM.nextInt(10000));
                } while ("0000".equals(pin));
                state.shownPin = pin;
                System.out.println("TV stand-in: " + tv.name + " shows PIN " + pin);
                send(exchange, 201, "");
            } else if ("DELETE".equals(method)) {
                if (state.shownPin != null) {
                    System.out.println("TV stand-in: " + tv.name + " closes its PIN page");
                }
                state.shownPin = null;
                send(exchange, 200, "");
            } else {
                send(exchange, 405, "");
            }
        }
    }

    private static void pairing(TvStandIn.Tv tv, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = read(exchange);
        String step = param(query, "step");
        String device = param(query, "device_id");
        synchronized (TvPairing.class) {
            State state = STATES.get(tv.ip);
            if (path.endsWith("/remove")) {
                state.pairedPins.remove(device);
                remember();
                send(exchange, 200, "");
            } else if ("0".equals(step)) {
                send(exchange, 200, "");
            } else if ("1".equals(step)) {
                String hello = value(body, "client_hello");
                String pin = null;
                for (String candidate : new String[] {state.shownPin, state.pairedPins.get(device)}) {
                    if (candidate != null && sha256(candidate).equals(hello)) {
                        pin = candidate;
                    }
                }
                if (pin == null) {
                    System.out.println("TV stand-in: " + tv.name + " refuses the PIN of " + device);
                    send(exchange, 403, "");
                } else {
                    String nonce = Long.toHexString(RANDOM.nextLong());
                    state.pending.put(device, new String[] {nonce, pin});
                    send(exchange, 200, "{\"auth_data\":{\"server_hello\":\"" + nonce + "\"}}");
                }
            } else if ("2".equals(step)) {
                String[] pending = state.pending.remove(device);
                if (pending == null || !sha256(pending[0] + pending[1]).equals(value(body, "client_ack"))) {
                    send(exchange, 403, "");
                } else {
                    state.pairedPins.put(device, pending[1]);
                    remember();
                    state.lastSessionId++;
                    System.out.println("TV stand-in: " + tv.name + " paired with " + device);
                    send(exchange, 200, "{\"auth_data\":{\"server_ack\":\"" + sha256(pending[0] + pending[1] + ":ack")
                            + "\",\"session_id\":" + state.lastSessionId + "}}");
                }
            } else {
                send(exchange, 400, "");
            }
        }
    }

    /** What the TVs remember from earlier runs (empty without the setting). */
    private static Properties memory() {
        Properties memory = new Properties();
        String file = System.getProperty(MEMORY_PROPERTY);
        if (file != null && new File(file).isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                memory.load(in);
            } catch (IOException e) {
                System.out.println("TV stand-in: cannot read " + file + ": " + e);
            }
        }
        return memory;
    }

    private static void remember() {
        String file = System.getProperty(MEMORY_PROPERTY);
        if (file == null) {
            return;
        }
        Properties memory = new Properties();
        for (Map.Entry<String, State> tv : STATES.entrySet()) {
            for (Map.Entry<String, String> paired : tv.getValue().pairedPins.entrySet()) {
                memory.setProperty(tv.getKey() + " " + paired.getKey(), paired.getValue());
            }
        }
        new File(file).getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            memory.store(out, "TV stand-in: paired devices and their PINs");
        } catch (IOException e) {
            System.out.println("TV stand-in: cannot write " + file + ": " + e);
        }
    }

    static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    static String value(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
