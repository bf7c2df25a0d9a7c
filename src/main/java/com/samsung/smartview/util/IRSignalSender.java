/*
 * Sends a power toggle as an infrared signal. The pattern is a comma-separated string whose first
 * field is the carrier frequency and whose other fields are pulse values. sendTogglePower picks
 * the path by SDK level. Before KitKat the raw string is written to a sysfs file; from KitKat on
 * it is parsed into ints, possibly rescaled, and passed to ConsumerIrManager.transmit.
 */
package com.samsung.smartview.util;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class IRSignalSender {
    private final Logger logger = Logger.getLogger(IRSignalSender.class.getName());

    private static final String IR_POWER = "38400,174,172,24,61,24,62,24,61,24,17,25,17,24,17,24,17,24,18,24,61,24,62,24,61,24,18,24,17,24,17,24,18,24,17,24,17,24,62,24,17,24,17,24,18,24,17,24,17,24,18,24,61,24,17,24,62,24,61,25,61,24,62,24,61,24,62,24,1879";
    private static final String IR_SYSFS_PATH = "/sys/class/sec/sec_ir/ir_send";
    private static final double SAMSUNG_CONSTANT = 26.27272727272727;
    private static final int MICROSECONDS_IN_SECOND = 1000 * 1000;
    private static final int SDK_INT_ANDROIDLL = 21;

    private void sendSignalJellyBean(final String irblastString) {

        // The stream is opened per call and closed in finally, so a failed write still releases
        // the file. Every error is logged and swallowed, and no result reaches the caller.
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(IR_SYSFS_PATH);

            stream.write(irblastString.getBytes());

        } catch (final FileNotFoundException fnfe) {
            this.logger.throwing(getClass().getSimpleName(), "sendSignal", fnfe);
        } catch (final IOException ioe) {
            this.logger.throwing(getClass().getSimpleName(), "sendSignal", ioe);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (final IOException ioe) {
                    this.logger.throwing(getClass().getSimpleName(), "sendSignal", ioe);
                }
            }
        }
    }

    private void sendSignalKitKat(final String irblastString, final Context context) {
        if (irblastString == null) {
            return;
        }

        final String[] parts = irblastString.split(",");

        // Holds one slot per field after the frequency, so an input holding only a frequency gives
        // an empty pattern.
        final int[] irData = new int[parts.length - 1];

        final int frequency = Integer.parseInt(parts[0]);

        for (int j = 0; j < irData.length; j++) {
            irData[j] = Integer.parseInt(parts[j + 1]);
        }

        for (int i = 0; i < irData.length; i++) {
            if (Build.VERSION.SDK_INT < SDK_INT_ANDROIDLL) {
                // Takes the patch number after the last dot of the release, so "4.4.2" gives 2
                // and "4.4" gives 0. A value
                // below 3 stops scaling at once and leaves every entry as given. Non-numeric text
                // throws NumberFormatException.
                final int number = Build.VERSION.RELEASE.lastIndexOf(".");
                final String lastChars = Build.VERSION.RELEASE.indexOf(".") == number
                        ? "0" : Build.VERSION.RELEASE.substring(number + 1);
                final int miniVersion = Integer.valueOf(lastChars);

                if (miniVersion < 3) {
                    break;
                }

                irData[i] = (int) Math.ceil(irData[i] * SAMSUNG_CONSTANT);
            } else {
                // From API 21 on, each value is treated as a count of carrier cycles and converted
                // to the microseconds that transmit takes: 24 at 40000 Hz gives 24 * 1000000 /
                // 40000 = 600.
                irData[i] = (irData[i] * MICROSECONDS_IN_SECOND) / frequency;
            }
        }

        final ConsumerIrManager mCIR = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);

        mCIR.transmit(frequency, irData);
    }

    /**
     * Chooses by API level 19: the ConsumerIrManager path needs the Context, while the sysfs path
     * does not.
     */
    public void sendTogglePower(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendSignalKitKat(IRSignalSender.IR_POWER, context);
        } else {
            sendSignalJellyBean(IRSignalSender.IR_POWER);
        }
    }
}
