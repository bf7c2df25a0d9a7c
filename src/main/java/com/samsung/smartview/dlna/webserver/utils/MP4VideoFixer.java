/*
 * Rewrites an MP4 whose moov box lies after its media data so that moov comes first. fixVideoFile
 * runs fix once per media id and stores the result in a concurrent map that getFixedVideo reads.
 * It counts down the caller's latch whatever the outcome. fix walks the top-level boxes and reads
 * moov into memory. It raises every chunk offset by the moov size, then copies the other boxes in
 * order with moov inserted just before the first mdat.
 */
package com.samsung.smartview.dlna.webserver.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

/**
 * Makes MP4 videos streamable for the TV: writes a copy with the moov box moved in front of the
 * media data (chunk offsets shifted to match) and keeps it by media id.
 */
public class MP4VideoFixer {

    private static final Logger logger = Logger.getLogger(MP4VideoFixer.class.getName());

    private final File outputDir;
    private final Map<Integer, File> fixedVideos = new ConcurrentHashMap<Integer, File>();

    public MP4VideoFixer(File outputDir) {
        this.outputDir = outputDir;
    }

    public File getFixedVideo(int id) {
        return fixedVideos.get(id);
    }

    /** Fixes the video at path unless already done; counts the latch down in any case. */
    public void fixVideoFile(int id, String path, CountDownLatch done) {
        try {
            if (!fixedVideos.containsKey(id)) {
                File fixed = fix(new File(path), new File(outputDir, "fixed_" + id + ".mp4"));
                // A null result means the file needed no change or could not be parsed. The id is
                // left out, so a later call tries again.
                if (fixed != null) {
                    fixedVideos.put(id, fixed);
                }
            }
        } catch (IOException e) {
            logger.severe("MP4 fix failed for " + path + ": " + e.getMessage());
        } finally {
            // The latch is counted down in finally, so a waiting caller is released after a
            // failure as well.
            done.countDown();
        }
    }

    private static File fix(File source, File target) throws IOException {
        RandomAccessFile in = new RandomAccessFile(source, "r");
        try {
            FileChannel channel = in.getChannel();
            long size = channel.size();
            List<long[]> boxes = new ArrayList<long[]>(); // {start, size}
            long moovStart = -1, moovSize = 0, mdatStart = -1;
            ByteBuffer header = ByteBuffer.allocate(16);
            for (long pos = 0; pos + 8 <= size; ) {
                header.clear();
                channel.read(header, pos);
                // The first four bytes are the size as an unsigned 32-bit value. A size of 1 means
                // a 64-bit size follows the type, and 0 means the box runs to the end of the file.
                long boxSize = header.getInt(0) & 0xffffffffL;
                String type = new String(header.array(), 4, 4, "ISO-8859-1");
                if (boxSize == 1) {
                    boxSize = header.getLong(8);
                } else if (boxSize == 0) {
                    boxSize = size - pos;
                }
                // A size under 8 cannot hold even the header and would stop pos from advancing, so
                // the file is given up.
                if (boxSize < 8) {
                    return null;
                }
                if ("moov".equals(type)) {
                    moovStart = pos;
                    moovSize = boxSize;
                } else {
                    if ("mdat".equals(type) && mdatStart < 0) {
                        mdatStart = pos;
                    }
                    boxes.add(new long[]{pos, boxSize});
                }
                pos += boxSize;
            }
            // Only a file whose moov comes after its first mdat is rewritten. One with moov in
            // front is already streamable.
            if (moovStart < 0 || mdatStart < 0 || moovStart < mdatStart) {
                return null;
            }
            ByteBuffer moov = ByteBuffer.allocate((int) moovSize);
            channel.read(moov, moovStart);
            // Starts at 8 to skip moov's own header. Moving moov ahead of mdat pushes the media
            // data down by the moov size: a chunk offset of 40 becomes 5040 for a 5000-byte moov.
            shiftChunkOffsets(moov, 8, (int) moovSize, moovSize);
            FileOutputStream out = new FileOutputStream(target);
            try {
                FileChannel outChannel = out.getChannel();
                for (long[] box : boxes) {
                    // moov goes out just before the first mdat, so the boxes ahead of it keep
                    // their offsets.
                    if (box[0] == mdatStart) {
                        moov.rewind();
                        outChannel.write(moov);
                    }
                    for (long copied = 0; copied < box[1]; ) {
                        // transferTo may move fewer bytes than asked, so it loops. A zero count is
                        // treated as a failure rather than looping forever.
                        long n = channel.transferTo(box[0] + copied, box[1] - copied, outChannel);
                        if (n <= 0) {
                            throw new IOException("Box at " + box[0] + " copied only partly");
                        }
                        copied += n;
                    }
                }
            } finally {
                out.close();
            }
            return target;
        } finally {
            in.close();
        }
    }

    /** Adds shift to every stco/co64 entry inside the boxes between from and to. */
    private static void shiftChunkOffsets(ByteBuffer buf, int from, int to, long shift) {
        int pos = from;
        while (pos + 8 <= to) {
            int boxSize = buf.getInt(pos);
            String type = new String(buf.array(), pos + 4, 4, java.nio.charset.Charset.forName("ISO-8859-1"));
            if (boxSize < 8 || pos + boxSize > to) {
                return;
            }
            // Descends only through trak, mdia, minf and stbl, the path from moov down to the
            // chunk offset tables. Other boxes are stepped over.
            if ("trak".equals(type) || "mdia".equals(type) || "minf".equals(type) || "stbl".equals(type)) {
                shiftChunkOffsets(buf, pos + 8, pos + boxSize, shift);
            } else if ("stco".equals(type)) {
                int count = buf.getInt(pos + 12);
                for (int i = 0; i < count; i++) {
                    int at = pos + 16 + 4 * i;
                    buf.putInt(at, (int) ((buf.getInt(at) & 0xffffffffL) + shift));
                }
            } else if ("co64".equals(type)) {
                int count = buf.getInt(pos + 12);
                for (int i = 0; i < count; i++) {
                    int at = pos + 16 + 8 * i;
                    buf.putLong(at, buf.getLong(at) + shift);
                }
            }
            pos += boxSize;
        }
    }
}
