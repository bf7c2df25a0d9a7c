/*
 * An HTTP entity for the part of a file from a byte offset to its end. Each getContent opens the
 * file anew, so the entity can be sent again.
 */
package com.samsung.smartview.dlna.webserver.utils;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file sent from a byte offset to its end.
 */
public class RangedFileEntity extends AbstractHttpEntity {

    private final File file;
    private final long from;

    public RangedFileEntity(File file, String contentType, long from) {
        this.file = file;
        this.from = from;
        setContentType(contentType);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // The file length minus the offset, never below zero: a 1000-byte file from offset 400
        // gives 600, and from 1200 gives 0.
        return Math.max(0, file.length() - from);
    }

    @Override
    public InputStream getContent() throws IOException {
        InputStream in = new FileInputStream(file);
        long skipped = 0;
        // skip may skip fewer bytes than asked, so it loops, and it stops once skip makes no
        // progress.
        while (skipped < from) {
            long n = in.skip(from - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        return in;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = getContent();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            in.close();
        }
    }

    @Override
    public boolean isStreaming() {
        // The content is reopened from the file on each call rather than held in one stream.
        return false;
    }
}
