package com.samsung.smartview.dlna.webserver.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads the top-level box layout of an MP4 file.
 */
public final class MP4VideoStructure {

    private MP4VideoStructure() {
    }

    /**
     * Index of the moov box among the top-level boxes, counting from the box at position
     * (index 0 there, so 1 means right after ftyp: already streamable); -1 if there is none.
     */
    public static long findMoovHeaderPosition(FileChannel channel, long position, long index, int depth)
            throws IOException {
        long size = channel.size();
        ByteBuffer header = ByteBuffer.allocate(16);
        while (position + 8 <= size) {
            header.clear();
            header.limit(16);
            channel.read(header, position);
            long boxSize = header.getInt(0) & 0xffffffffL;
            String type = new String(header.array(), 4, 4, "ISO-8859-1");
            if (boxSize == 1) {
                boxSize = header.getLong(8);
            } else if (boxSize == 0) {
                boxSize = size - position;
            }
            if ("moov".equals(type)) {
                return index;
            }
            if (boxSize < 8) {
                return -1;
            }
            position += boxSize;
            index++;
        }
        return -1;
    }
}
