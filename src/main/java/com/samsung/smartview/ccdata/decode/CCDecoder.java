/*
 * Decodes one caption record at a time. The first byte picks analog (0x01) or digital (0x02)
 * handling, the second byte picks a code set, and that set turns the remaining code bytes into
 * text or a control name. Only non-null, non-empty results reach the listener given at
 * construction. Other type bytes and unknown set codes produce nothing.
 */
package com.samsung.smartview.ccdata.decode;

import com.samsung.smartview.ccdata.decode.codeset.analog.AnalogCodeSet;
import com.samsung.smartview.ccdata.decode.codeset.digital.DigitalCodeSet;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.logging.Logger;

public final class CCDecoder {

    private static final Logger logger = Logger.getLogger(CCDecoder.class.getName());

    private final CCDecoderListener listener;

    public CCDecoder(CCDecoderListener listener) {
        this.listener = listener;
    }

    public void decodeCCData(byte[] dataRow) {
        logger.info("(ClosedCaptionData) decodeCCData: " + Arrays.toString(dataRow));

        // Reads are relative, so each get advances the position. An analog record needs 6 bytes
        // and a digital one needs 4; a shorter array makes get throw BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.wrap(dataRow);
        byte dataType = buffer.get();
        // Any other type byte, including a negative one, is ignored without reading further.
        if (dataType == 0x01) {
            decodeAnalogCCData(buffer);
        } else if (dataType == 0x02) {
            decodeDigitalCCData(buffer);
        }
    }

    private void decodeAnalogCCData(ByteBuffer buffer) {
        byte setCode = buffer.get();
        // Both analog code fields are two bytes wide. For example, the record 01 02 48 00 69 00
        // reads set 0x02 with the code pairs {0x48,0x00} and {0x69,0x00}.
        byte[] data1 = new byte[2];
        byte[] data2 = new byte[2];
        buffer.get(data1);
        buffer.get(data2);

        AnalogCodeSet codeSet = AnalogCodeSet.getSet(setCode);
        if (codeSet != null) {
            String ccData = codeSet.getCCData(data1, data2);
            if (ccData != null && !ccData.isEmpty()) {
                listener.addClosedCaptionData(ccData);
            }
        }
    }

    private void decodeDigitalCCData(ByteBuffer buffer) {
        byte setCode = buffer.get();
        byte data1 = buffer.get();
        byte data2 = buffer.get();

        DigitalCodeSet codeSet = DigitalCodeSet.getSet(setCode);
        if (codeSet != null) {
            String ccData = codeSet.getCCData(data1, data2);
            if (ccData != null && !ccData.isEmpty()) {
                listener.addClosedCaptionData(ccData);
            }
        }
    }
}
