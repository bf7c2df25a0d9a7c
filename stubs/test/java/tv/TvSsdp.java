/*
 * Each TV gets a UDP socket on its own address at port 1900 and a daemon thread that reads
 * M-SEARCH requests. The thread first offers the ST header to DlnaRenderer, which may add a reply.
 * It then answers the remote-control device type or ssdp:all with a LOCATION that points at the
 * XML description, served through the TV's shared HTTP server on port 7676. stop closes the
 * sockets, which ends each loop.
 */
package tv;

// TV stand-in part: SSDP answers and the device description of each TV.

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Each TV listens for SSDP searches on its own address, port 1900 (the phone's search address is the
 * setting {@value #ADDRESS_PROPERTY}, which runs and tests point at the TVs), answers searches for
 * its remote control receiver or ssdp:all with the location of its device description, and serves
 * that description on port {@value #DESCRIPTION_PORT}.
 */
public final class TvSsdp implements TvStandIn.Part {

    public static final String ADDRESS_PROPERTY = "companion.ssdp.address";
    public static final int SSDP_PORT = 1900;
    public static final int DESCRIPTION_PORT = 7676;
    public static final String DEVICE_TYPE = "urn:samsung.com:device:RemoteControlReceiver:1";
    static final String DESCRIPTION_PATH = "/rcr/description.xml";

    private final List<DatagramSocket> sockets = new ArrayList<DatagramSocket>();

    /** The MAC of a TV: the last twelve hex digits of its udn. */
    public static String mac(TvStandIn.Tv tv) {
        String hex = tv.udn.substring(tv.udn.length() - 12);
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            mac.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        }
        return mac.toString();
    }

    @Override
    public void start(TvStandIn.Tv[] tvs) throws IOException {
        for (final TvStandIn.Tv tv : tvs) {
            final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(tv.ip, SSDP_PORT));
            sockets.add(socket);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    answer(tv, socket);
                }
            }, "TV SSDP " + tv.ip);
            thread.setDaemon(true);
            thread.start();
            TvStandIn.http(tv, DESCRIPTION_PORT).createContext(DESCRIPTION_PATH, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body = description(tv).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
        }
    }

    @Override
    public void stop() {
        for (DatagramSocket socket : sockets) {
            socket.close();
        }
        sockets.clear();
    }

    private static void answer(TvStandIn.Tv tv, DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH")) {
                    continue;
                }
                String rendererAnswer = DlnaRenderer.ssdpAnswer(tv, header(request, "ST"));
                if (rendererAnswer != null) {
                    byte[] bytes = rendererAnswer.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                }
                String st = header(request, "ST");
                if (!DEVICE_TYPE.equals(st) && !"ssdp:all".equals(st)) {
                    continue;
                }
                String answer = "HTTP/1.1 200 OK\r\n"
                        + "CACHE-CONTROL: max-age=1800\r\n"
                        + "EXT:\r\n"
                        + "LOCATION: http://" + tv.ip + ":" + DESCRIPTION_PORT + DESCRIPTION_PATH + "\r\n"
                        + "SERVER: TV stand-in UPnP/1.0\r\n"
                        + "ST: " + DEVICE_TYPE + "\r\n"
                        + "USN: " + tv.udn + "::" + DEVICE_TYPE + "\r\n\r\n";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.out.println("TV stand-in: SSDP " + tv.ip + ": " + e);
                }
            }
        }
    }

    static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static String description(TvStandIn.Tv tv) {
        // The model's series letter gives its year: H is 2014, J 2015.
        int year = tv.model.length() > 4 && tv.model.charAt(4) == 'J' ? 2015 : 2014;
        return "<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:sec=\"http://www.sec.co.kr/dlna\">\n"
                + " <specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + " <device>\n"
                + "  <deviceType>" + DEVICE_TYPE + "</deviceType>\n"
                + "  <friendlyName>" + tv.name + "</friendlyName>\n"
                + "  <manufacturer>TV stand-in</manufacturer>\n"
                + "  <modelName>" + tv.model + "</modelName>\n"
                + "  <UDN>" + tv.udn + "</UDN>\n"
                + "  <sec:deviceID>" + mac(tv) + "</sec:deviceID>\n"
                + "  <sec:ProductCap>Y" + year + "</sec:ProductCap>\n"
                + " </device>\n"
                + "</root>\n";
    }

}
