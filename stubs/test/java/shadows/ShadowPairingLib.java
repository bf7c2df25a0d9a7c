package shadows;

// Stand-in for the native pairing library behind PairingLib (a Robolectric shadow).

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.meltebex.pairingclientapp.PairingLib;

/**
 * Plain stand-in for the client steps of the pairing handshake: step 1 proves the PIN by its
 * SHA-256, step 2 by the SHA-256 of the TV's nonce and the PIN, step 3 takes the session id from
 * the TV's answer and derives the session key from the TV's proof. An empty answer means the step
 * failed, as in the library.
 */
@Implements(PairingLib.class)
public class ShadowPairingLib {

    @Implementation
    protected String clientstep1(String challengeData) {
        if (challengeData == null || challengeData.isEmpty()) {
            return "";
        }
        return "{\"auth_data\":{\"client_hello\":\"" + sha256(challengeData) + "\"}}";
    }

    @Implementation
    protected String clientstep2(String clientstep1Response, String challengeData) {
        String nonce = value(clientstep1Response, "server_hello");
        if (nonce == null) {
            return "";
        }
        return "{\"auth_data\":{\"client_ack\":\"" + sha256(nonce + challengeData) + "\"}}";
    }

    @Implementation
    protected String clientstep3(String clientstep2Response) {
        String ack = value(clientstep2Response, "server_ack");
        String sessionId = value(clientstep2Response, "session_id");
        if (ack == null || sessionId == null) {
            return "";
        }
        return "{\"session_key\":\"" + sha256(ack) + "\",\"session_id\":" + sessionId + "}";
    }

    private static String value(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }

    private static String sha256(String text) {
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
}
