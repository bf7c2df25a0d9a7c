/*
 * Keeps its state per player instance. setDataSource must come first, or start returns -1. Each
 * start stops any earlier Reader before launching a new daemon thread, so at most one stream is
 * read at a time. That thread makes every notify and packet-filter call. stop and Finalize end a
 * reader by setting its flag, interrupting it and disconnecting, which silences its end and error
 * reports. setVideoSurface reads the real player's mSurface by reflection, and getPlayingUrl
 * reports a source only while its thread is alive.
 */
package shadows;

// Stand-in for the native TV stream player libDualTVPlayer (a Robolectric shadow of DualTVPlayer).

import android.view.Surface;

import com.sec.android.jni.player.DualTVPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Plays a view URL: start() opens it over HTTP and reads the stream, a line a frame ("VIDEO wxh"
 * header, "PICTURE n", "EVENT code", "CC hex-bytes"). The first frame reports the start of video,
 * event and caption frames go to the packet filter set by setPrivatePacketCB, the end of the stream
 * reports end of stream, and a failure to open or read reports an error (class 1, the HTTP status
 * or -1). Nothing is decoded or drawn.
 */
@Implements(DualTVPlayer.class)
public class ShadowDualTVPlayer {

    @RealObject
    private DualTVPlayer player;

    private volatile String url;
    private volatile int packetFilter;
    private volatile int width;
    private volatile int height;
    private volatile Reader reader;

    @Implementation
    protected int Initialize(String path) {
        return 0;
    }

    @Implementation
    protected int setDataSource(String source, int encrypt) {
        url = source;
        return source == null ? -1 : 0;
    }

    @Implementation
    protected int setVideoSurface() {
        try {
            Field field = DualTVPlayer.class.getDeclaredField("mSurface");
            field.setAccessible(true);
            Surface surface = (Surface) field.get(player);
            return surface != null && surface.isValid() ? 0 : -1;
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    @Implementation
    protected synchronized int start() {
        if (url == null) {
            return -1;
        }
        stopReader();
        reader = new Reader(url);
        reader.start();
        return 0;
    }

    @Implementation
    protected int restart() {
        return start();
    }

    @Implementation
    protected synchronized int stop() {
        stopReader();
        return 0;
    }

    @Implementation
    protected void Finalize() {
        stop();
    }

    @Implementation
    protected void setPrivatePacketCB(int pointer) {
        packetFilter = pointer;
    }

    @Implementation
    protected void setSWAudioDecoder(boolean software) {
    }

    @Implementation
    protected int getVideoWidth() {
        return width;
    }

    @Implementation
    protected int getVideoHeight() {
        return height;
    }

    @Implementation
    protected static int startReceiver_dn(String path, String ip) {
        return 0;
    }

    @Implementation
    protected static int stopReceiver_dn() {
        return 0;
    }

    /** The URL of the stream playing now, or null. */
    public String getPlayingUrl() {
        Reader current = reader;
        return current != null && current.isAlive() ? current.source : null;
    }

    private void stopReader() {
        Reader current = reader;
        reader = null;
        if (current != null) {
            current.stopped = true;
            current.interrupt();
            HttpURLConnection connection = current.connection;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private final class Reader extends Thread {
        final String source;
        volatile boolean stopped;
        volatile HttpURLConnection connection;

        Reader(String source) {
            super("DualTVPlayer " + source);
            this.source = source;
            setDaemon(true);
        }

        @Override
        public void run() {
            int status = -1;
            try {
                connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(5000);
                status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("view stream answered " + status);
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                        StandardCharsets.US_ASCII));
                boolean started = false;
                String line;
                while (!stopped && (line = in.readLine()) != null) {
                    if (!started) {
                        started = true;
                        player.StartVideoNotify();
                    }
                    frame(line);
                }
                if (!stopped) {
                    player.EndOfStreamNotify();
                }
            } catch (IOException e) {
                if (!stopped) {
                    player.ErrorNotify(1, status, 0);
                }
            }
        }

        private void frame(String line) {
            String[] parts = line.trim().split(" ", 2);
            if (parts.length < 2) {
                return;
            }
            if ("VIDEO".equals(parts[0])) {
                String[] size = parts[1].split("x");
                width = Integer.parseInt(size[0]);
                height = Integer.parseInt(size[1]);
            } else if ("EVENT".equals(parts[0])) {
                ShadowUserDataParser.filter(packetFilter, ShadowUserDataParser.EVENT_PACKET,
                        new byte[] { (byte) Integer.parseInt(parts[1]) });
            } else if ("CC".equals(parts[0])) {
                String hex = parts[1].replace(" ", "");
                byte[] packet = new byte[hex.length() / 2];
                for (int i = 0; i < packet.length; i++) {
                    packet[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                ShadowUserDataParser.filter(packetFilter, ShadowUserDataParser.CAPTION_PACKET, packet);
            }
        }
    }
}
