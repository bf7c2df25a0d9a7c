/*
 * Stores each cache entry as one file holding its server date and ttl as two longs, followed by
 * the compressed bitmap. File sizes are tracked in an access-ordered map. Every public method is
 * synchronized on the instance, so the map, the running total and the files change together. put
 * writes an entry, records its size and then prunes the least recently used entries until the
 * total fits. get decodes the file again and drops any entry that fails to read.
 */
package com.samsung.smartview.volley.local.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps decoded bitmaps as files in a directory, each with its dates, up to a total size; the
 * least recently used entries go first when the size is passed. Only the entries put since
 * initialize() are known: the directory is cleared at every start.
 */
public class DiskBasedCache implements Cache {

    private static final String CLASS_NAME = DiskBasedCache.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * initialize deletes only files with this prefix, so other files in the same directory are
     * left alone.
     */
    private static final String FILE_PREFIX = "local-";
    private static final int JPEG_QUALITY = 90;

    /**
     * Entry sizes on disk, in access order.
     */
    private final Map<String, Long> entrySizes = new LinkedHashMap<String, Long>(16, .75f, true);
    private final File rootDirectory;
    private final long maxCacheSizeInBytes;
    /**
     * Always equals the sum of the values in entrySizes; each method that changes the map adjusts
     * it by the same amount.
     */
    private long totalSize = 0;

    public DiskBasedCache(File rootDirectory, long maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    @Override
    public synchronized void initialize() {
        if (!rootDirectory.exists() && !rootDirectory.mkdirs()) {
            logger.severe("Unable to create cache dir " + rootDirectory.getAbsolutePath());
        }
        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(FILE_PREFIX)) {
                    file.delete();
                }
            }
        }
        entrySizes.clear();
        totalSize = 0;
    }

    @Override
    public synchronized Entry get(String key) {
        // The map lookup also moves the key to the most recently used position. A key not put
        // since initialize returns null without touching the disk.
        if (entrySizes.get(key) == null) {
            return null;
        }
        File file = getFileForKey(key);
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
                Entry entry = new Entry();
                // The read order must mirror put: serverDate, then ttl, then the image bytes.
                entry.serverDate = in.readLong();
                entry.ttl = in.readLong();
                entry.data = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it can't decode. Throwing here sends that
                // case to the catch, which removes the entry.
                if (entry.data == null) {
                    throw new IOException("No bitmap in " + file);
                }
                return entry;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            logger.log(Level.FINE, "Cache entry can't be read: " + key, e);
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        if (entry.data == null) {
            return;
        }
        // Removing the key first subtracts the old size, so rewriting a key does not count it
        // twice in totalSize.
        remove(key);
        File file = getFileForKey(key);
        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            try {
                out.writeLong(entry.serverDate);
                out.writeLong(entry.ttl);
                // Pictures without transparency are kept as JPEG, the others as PNG.
                if (entry.data.hasAlpha()) {
                    // PNG is lossless and keeps the alpha channel; its quality argument has no
                    // effect.
                    entry.data.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    entry.data.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            logger.log(Level.WARNING, "Cache entry can't be written: " + key, e);
            // The key was already removed before writing, so after a failed write the entry is
            // simply absent.
            file.delete();
            return;
        }
        // The size is the real file length after close, including the 16 bytes of the two longs.
        long size = file.length();
        entrySizes.put(key, size);
        totalSize += size;
        // The new entry is the newest in access order, so older entries are pruned first. Example:
        // with a 100-byte limit, A at 60 and then B at 50 make 110, A is deleted, and 50 remain.
        // An entry bigger than the limit on its own is removed as well.
        pruneIfNeeded();
    }

    /**
     * Marks the entry expired so the next request loads it afresh.
     */
    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        // Reads the entry, sets its ttl to 0 and writes it back through put. That re-compresses
        // the bitmap and makes the key the most recently used.
        Entry entry = get(key);
        if (entry != null) {
            entry.ttl = 0;
            put(key, entry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        Long size = entrySizes.remove(key);
        if (size != null) {
            totalSize -= size;
            getFileForKey(key).delete();
        }
    }

    @Override
    public synchronized void clear() {
        for (String key : entrySizes.keySet()) {
            getFileForKey(key).delete();
        }
        // The map is cleared after the loop rather than during it, so its key set is never changed
        // while being iterated.
        entrySizes.clear();
        totalSize = 0;
        logger.fine("Cache cleared");
    }

    private void pruneIfNeeded() {
        // The map is access-ordered, so iteration starts at the least recently used entry, and
        // removal stops as soon as the total is within the limit.
        Iterator<Map.Entry<String, Long>> iterator = entrySizes.entrySet().iterator();
        while (totalSize > maxCacheSizeInBytes && iterator.hasNext()) {
            Map.Entry<String, Long> eldest = iterator.next();
            getFileForKey(eldest.getKey()).delete();
            totalSize -= eldest.getValue();
            iterator.remove();
        }
    }

    /**
     * A file name made from the key's two halves' hash codes, which keeps names short and
     * collisions rare.
     */
    private File getFileForKey(String key) {
        // Example: "abcd" gives "local-" + "ab".hashCode() (3105) + "cd".hashCode() (3169), which
        // is "local-31053169". Hash codes can be negative, adding a '-' to the name. Different
        // keys whose halves hash alike share one file.
        int firstHalfLength = key.length() / 2;
        String name = FILE_PREFIX + String.valueOf(key.substring(0, firstHalfLength).hashCode())
                + String.valueOf(key.substring(firstHalfLength).hashCode());
        return new File(rootDirectory, name);
    }
}
