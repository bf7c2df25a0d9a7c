/*
 * Builds the JPEG, AVI and WAV bytes in memory with ImageIO and the Riff writer, writes each
 * missing file once and sets its modification time to a fixed offset from BASE_TIME.
 */
package media;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Sample media for the media provider stand-in: a few small photos (JPEG), videos (Motion-JPEG AVI)
 * and songs (WAV tones with title, artist, album and genre in a LIST/INFO chunk), made with plain
 * Java in the layout of a phone's storage (DCIM, Pictures, Movies, Music). Files already there are
 * kept.
 */
public final class SampleMedia {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** 2026-01-01, so the dates (and the date order) are the same on every run. */
    private static final long BASE_TIME = 1767225600000L;

    private SampleMedia() {
    }

    public static void make(File folder) throws IOException {
        photo(new File(folder, "DCIM/Camera/IMG_0001.jpg"), new Color(0x2f7fd8), "Sky", BASE_TIME + DAY);
        photo(new File(folder, "DCIM/Camera/IMG_0002.jpg"), new Color(0x3da35a), "Park", BASE_TIME + 3 * DAY);
        photo(new File(folder, "Pictures/Holiday/beach.jpg"), new Color(0xe0b040), "Beach", BASE_TIME + 2 * DAY);
        video(new File(folder, "Movies/clip_red.avi"), new Color(0xc03030), "Red clip", 10, BASE_TIME + DAY);
        video(new File(folder, "Movies/clip_green.avi"), new Color(0x30a050), "Green clip", 15, BASE_TIME + 2 * DAY);
        song(new File(folder, "Music/Alpha Band/First Light/01 Morning.wav"), "Morning", "Alpha Band", "First Light", "Pop", 440, 3, BASE_TIME + DAY);
        song(new File(folder, "Music/Alpha Band/First Light/02 Noon.wav"), "Noon", "Alpha Band", "First Light", "Pop", 523, 2, BASE_TIME + 2 * DAY);
        song(new File(folder, "Music/Beta Trio/Night Songs/01 Evening.wav"), "Evening", "Beta Trio", "Night Songs", "Jazz", 330, 3, BASE_TIME + 3 * DAY);
    }

    private static BufferedImage picture(int width, int height, Color color, String text) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 6));
        g.drawString(text, width / 10, height / 2);
        g.dispose();
        return image;
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void photo(File file, Color color, String text, long time) throws IOException {
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        write(file, jpeg(picture(320, 240, color, text)), time);
    }

    /** Motion-JPEG AVI, 160x120 at 5 frames a second. */
    private static void video(File file, Color color, String text, int frames, long time) throws IOException {
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        int width = 160, height = 120, fps = 5;
        List<byte[]> jpegs = new ArrayList<byte[]>();
        for (int i = 0; i < frames; i++) {
            jpegs.add(jpeg(picture(width, height, color, text + " " + (i + 1))));
        }
        int maxFrame = 0;
        Riff movi = new Riff();
        movi.fourCc("movi");
        Riff idx = new Riff();
        int offset = 4;
        for (byte[] frame : jpegs) {
            movi.chunk("00dc", frame);
            idx.fourCc("00dc").le32(0x10).le32(offset).le32(frame.length);
            offset += 8 + frame.length + (frame.length & 1);
            maxFrame = Math.max(maxFrame, frame.length);
        }
        Riff avih = new Riff().le32(1000000 / fps).le32(maxFrame * fps).le32(0).le32(0x10).le32(frames)
                .le32(0).le32(1).le32(maxFrame).le32(width).le32(height).le32(0).le32(0).le32(0).le32(0);
        Riff strh = new Riff().fourCc("vids").fourCc("MJPG").le32(0).le32(0).le32(0).le32(1).le32(fps).le32(0)
                .le32(frames).le32(maxFrame).le32(-1).le32(0).le32(0).le32((height << 16) | width);
        Riff strf = new Riff().le32(40).le32(width).le32(height).le16(1).le16(24).fourCc("MJPG")
                .le32(width * height * 3).le32(0).le32(0).le32(0).le32(0);
        Riff strl = new Riff().fourCc("strl").chunk("strh", strh.bytes()).chunk("strf", strf.bytes());
        Riff hdrl = new Riff().fourCc("hdrl").chunk("avih", avih.bytes()).chunk("LIST", strl.bytes());
        Riff avi = new Riff().fourCc("AVI ").chunk("LIST", hdrl.bytes()).chunk("LIST", movi.bytes())
                .chunk("idx1", idx.bytes());
        write(file, new Riff().chunk("RIFF", avi.bytes()).bytes(), time);
    }

    /** 8 kHz 8-bit mono tone with INFO tags. */
    private static void song(File file, String title, String artist, String album, String genre, int hz,
            int seconds, long time) throws IOException {
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        int rate = 8000;
        byte[] samples = new byte[rate * seconds];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate));
        }
        Riff fmt = new Riff().le16(1).le16(1).le32(rate).le32(rate).le16(1).le16(8);
        Riff info = new Riff().fourCc("INFO").chunk("INAM", text(title)).chunk("IART", text(artist))
                .chunk("IPRD", text(album)).chunk("IGNR", text(genre));
        Riff wave = new Riff().fourCc("WAVE").chunk("fmt ", fmt.bytes()).chunk("LIST", info.bytes())
                .chunk("data", samples);
        write(file, new Riff().chunk("RIFF", wave.bytes()).bytes(), time);
    }

    private static byte[] text(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        byte[] z = new byte[b.length + 1];
        System.arraycopy(b, 0, z, 0, b.length);
        return z;
    }

    private static void write(File file, byte[] data, long time) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        file.setLastModified(time);
    }

    /** Little-endian RIFF writer. */
    private static final class Riff {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Riff fourCc(String id) {
            out.write(id.getBytes(StandardCharsets.US_ASCII), 0, 4);
            return this;
        }

        Riff le32(int v) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
            return this;
        }

        Riff le16(int v) {
            out.write(v);
            out.write(v >> 8);
            return this;
        }

        Riff chunk(String id, byte[] data) {
            fourCc(id);
            le32(data.length);
            out.write(data, 0, data.length);
            if ((data.length & 1) == 1) {
                out.write(0);
            }
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
