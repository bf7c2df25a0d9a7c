package shadows;

// Stand-in for the native caption data parser libJNI_UserDataParser (a Robolectric shadow of UserDataParser).

import com.sec.android.jni.userdataparser.UserDataParser;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The parser's packet filter: the player hands it each private packet of the view stream through
 * the filter pointer it was given. A caption packet holds caption rows one after another (an
 * analog row is type 0x01 and six bytes, a digital row type 0x02 and four bytes); each row goes up
 * to {@link UserDataParser#ReceiveCCDataEvent(byte[])}. A stream event packet holds one event code,
 * which goes up to {@link UserDataParser#ReceiveSteamEvent(int)}.
 */
@Implements(UserDataParser.class)
public class ShadowUserDataParser {

    public static final int CAPTION_PACKET = 0;
    public static final int EVENT_PACKET = 1;

    private static int filterPointer;

    @Resetter
    public static synchronized void reset() {
        filterPointer = 0;
    }

    /**
     * The first initialize makes the filter; later ones start it afresh and keep its pointer.
     * Before any, the pointer is 0 and packets are dropped.
     */
    @Implementation
    protected static synchronized void initialize() {
        if (filterPointer == 0) {
            filterPointer = 0x1000 + (int) (System.nanoTime() & 0xfff);
        }
    }

    @Implementation
    protected static synchronized int getTSPacketFilterPointer() {
        return filterPointer;
    }

    /** A packet of the given kind reaches the filter at the given pointer. */
    public static void filter(int pointer, int kind, byte[] packet) {
        synchronized (ShadowUserDataParser.class) {
            if (pointer == 0 || pointer != filterPointer) {
                return;
            }
        }
        if (kind == EVENT_PACKET) {
            UserDataParser.ReceiveSteamEvent(packet[0]);
            return;
        }
        int at = 0;
        while (at < packet.length) {
            int length = packet[at] == 0x01 ? 6 : packet[at] == 0x02 ? 4 : packet.length - at;
            UserDataParser.ReceiveCCDataEvent(Arrays.copyOfRange(packet, at, Math.min(packet.length, at + length)));
            at += length;
        }
    }
}
