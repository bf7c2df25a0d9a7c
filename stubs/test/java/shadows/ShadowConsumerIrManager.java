package shadows;

// Stand-in for the phone's IR emitter (a Robolectric shadow of ConsumerIrManager).

import android.content.Context;
import android.hardware.ConsumerIrManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The phone has an IR emitter; each transmission is recorded (carrier frequency, then the pattern)
 * instead of being sent.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    private static final List<int[]> transmissions = new ArrayList<int[]>();

    @Resetter
    public static synchronized void reset() {
        transmissions.clear();
    }

    /** The transmissions so far, each as the carrier frequency followed by the pattern. */
    public static synchronized List<int[]> getTransmissions() {
        return new ArrayList<int[]>(transmissions);
    }

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        int[] record = new int[pattern.length + 1];
        record[0] = carrierFrequency;
        System.arraycopy(pattern, 0, record, 1, pattern.length);
        synchronized (ShadowConsumerIrManager.class) {
            transmissions.add(record);
        }
    }
}
