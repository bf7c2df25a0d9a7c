/*
 * Holds shared limits: binary byte multiples, frame sizes, and cache caps.
 */
package com.samsung.smartview.volley.util;

public interface FileLoadingConstants {
    
    long K = 1024;
    long M = K * K;
    long G = M * K;
    long T = G * K;

    int FULL_HD_WIDTH = 1920;
    int FULL_HD_HEIGHT = 1080;
    int UHD_WIDTH = 3840;
    int UHD_HEIGHT = 2160;
    int SUPPORTED_WIDTH = FULL_HD_WIDTH * 8;
    int SUPPORTED_HEIGHT = FULL_HD_HEIGHT * 8;
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, which fits in an int.
     */
    int MAX_CACHE_SIZE_IN_BYTES = 100 * 1024 * 1024;
    int MAX_CACHE_SIZE = 100;
}
