package tv;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * The TV stand-in: one plain program that answers what the app sends to a TV. It stands for two
 * TVs on this machine, at 127.0.0.2 and 127.0.0.3, with different names. Each part of the TV (SSDP
 * and the device description, pairing, the EMP session, the view stream, the multiscreen apps,
 * party mode, the DLNA renderer) is a {@link Part}; the start command and the tests that need a TV
 * call {@link #start()}.
 */
public final class TvStandIn {

    /** One TV that the stand-in plays. */
    public static final class Tv {
        public final String ip;
        public final String name;
        public final String udn;
        public final String model;

        Tv(String ip, String name, String udn, String model) {
            this.ip = ip;
            this.name = name;
            this.udn = udn;
            this.model = model;
        }
    }

    /** A part of the TV: it starts its servers for each TV and stops them again. */
    public interface Part {
        void start(Tv[] tvs) throws IOException;

        void stop();
    }

    public static final Tv[] TVS = {
            new Tv("127.0.0.2", "[TV] Living Room", "uuid:0f6e7d8c-0001-4a1b-9c2d-00000000aa02", "UE40H6400"),
            new Tv("127.0.0.3", "[TV] Bedroom", "uuid:0f6e7d8c-0002-4a1b-9c2d-00000000aa03", "UE48H6200") };

    private static final List<Part> PARTS = new ArrayList<Part>();
    private static final Map<String, HttpServer> HTTP = new HashMap<String, HttpServer>();
    private static boolean started;

    static {
        // One line a part.
        PARTS.add(new TvSsdp());
        PARTS.add(new TvPairing());
        PARTS.add(new EmpPart());
        PARTS.add(new SecondTvPart());
        PARTS.add(new TvMultiScreen());
        PARTS.add(new DlnaRenderer());
        PARTS.add(new TvMediaShare());
        PARTS.add(new TvPushService());
    }

    private TvStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        for (Part part : PARTS) {
            part.start(TVS);
        }
        for (HttpServer server : HTTP.values()) {
            server.start();
        }
        started = true;
        for (Tv tv : TVS) {
            System.out.println("TV stand-in: " + tv.name + " at " + tv.ip);
        }
    }

    public static synchronized void stop() {
        for (Part part : PARTS) {
            part.stop();
        }
        for (HttpServer server : HTTP.values()) {
            server.stop(0);
        }
        HTTP.clear();
        started = false;
    }

    /** The HTTP server of a TV at a port, shared by the parts that serve there; started by {@link #start()}. */
    public static synchronized HttpServer http(Tv tv, int port) throws IOException {
        String key = tv.ip + ":" + port;
        HttpServer server = HTTP.get(key);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(tv.ip, port), 16);
            server.setExecutor(Executors.newCachedThreadPool());
            HTTP.put(key, server);
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }
}
