/*
 * Callback that the decoder hands each decoded, non-empty caption string to.
 */
package com.samsung.smartview.ccdata.decode;

public interface CCDecoderListener {
    void addClosedCaptionData(String ccData);
}
