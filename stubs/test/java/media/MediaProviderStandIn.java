/*
 * Keeps its rows as maps that scan fills and query filters, sorts and copies into a MatrixCursor.
 * No SQLite database stands behind them, so only the SQL pieces parsed here are understood.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the host's media provider (authority "media", content://media/external/...): a
 * plain replacement that lets the app's MediaStore queries run under Robolectric. It scans the
 * real files of one folder (photos, videos, songs), reads what a media scanner would (size, date,
 * folder, duration of WAV and AVI files, the title/artist/album/genre tags of WAV INFO chunks and
 * MP3 ID3v1 tags) and answers the queries with the rows whose selection holds, in the asked order.
 * The start and the tests register it with {@link #register(File)}; {@link #registerWithSamples(File)}
 * first makes a few small sample files there.
 */
public class MediaProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final List<String> IMAGE_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "avi", "mkv", "webm");
    private static final List<String> AUDIO_EXT = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "wma");

    private static final String UNKNOWN = "<unknown>";

    private final List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> audio = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> artists = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> genres = new ArrayList<Map<String, Object>>();
    /** genre id to the audio rows of that genre */
    private final Map<Long, List<Map<String, Object>>> genreMembers = new LinkedHashMap<Long, List<Map<String, Object>>>();

    private File folder;

    /**
     * Registers the provider under authority "media" over the files of {@code folder}, and its songs
     * and videos with Robolectric's media player.
     */
    public static MediaProviderStandIn register(File folder) {
        MediaProviderStandIn provider = Robolectric.setupContentProvider(MediaProviderStandIn.class, AUTHORITY);
        provider.scan(folder);
        provider.addToMediaPlayer();
        return provider;
    }

    /** The start's one call: makes the sample photos, videos and songs in {@code folder}, then registers. */
    public static MediaProviderStandIn registerWithSamples(File folder) throws IOException {
        SampleMedia.make(folder);
        return register(folder);
    }

    @Override
    public boolean onCreate() {
        // Unlike the platform provider, creating it scans nothing. The rows stay empty until scan
        // runs and change only when scan runs again, with no change notification sent to
        // observers.
        return true;
    }

    /** Reads the folder again, as a media scan does; ids follow the files' path order. */
    public synchronized void scan(File folder) {
        this.folder = folder;
        images.clear();
        videos.clear();
        audio.clear();
        albums.clear();
        artists.clear();
        genres.clear();
        genreMembers.clear();
        List<File> files = new ArrayList<File>();
        collect(folder, files);
        Collections.sort(files);
        Map<String, Map<String, Object>> albumByName = new LinkedHashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> artistByName = new LinkedHashMap<String, Map<String, Object>>();
        Map<String, Map<String, Object>> genreByName = new LinkedHashMap<String, Map<String, Object>>();
        for (File f : files) {
            String ext = extension(f.getName());
            if (IMAGE_EXT.contains(ext)) {
                images.add(fileRow(f, images.size() + 1, "image/" + ("jpg".equals(ext) ? "jpeg" : ext)));
            } else if (VIDEO_EXT.contains(ext)) {
                Map<String, Object> row = fileRow(f, videos.size() + 1, "avi".equals(ext) ? "video/avi" : "video/" + ext);
                row.put("duration", durationOf(f, ext));
                videos.add(row);
            } else if (AUDIO_EXT.contains(ext)) {
                Map<String, Object> row = fileRow(f, audio.size() + 1, audioMime(ext));
                Map<String, String> tags = tagsOf(f, ext);
                String title = tags.containsKey("title") ? tags.get("title") : stripExtension(f.getName());
                String artist = tags.containsKey("artist") ? tags.get("artist") : UNKNOWN;
                String album = tags.containsKey("album") ? tags.get("album") : f.getParentFile().getName();
                Map<String, Object> artistRow = artistByName.get(artist);
                if (artistRow == null) {
                    artistRow = new LinkedHashMap<String, Object>();
                    artistRow.put("_id", (long) artistByName.size() + 1);
                    artistRow.put("artist", artist);
                    artistRow.put("artist_key", artist.toLowerCase(Locale.US));
                    artistRow.put("number_of_tracks", 0L);
                    artistRow.put("number_of_albums", 0L);
                    artistByName.put(artist, artistRow);
                }
                Map<String, Object> albumRow = albumByName.get(album);
                if (albumRow == null) {
                    albumRow = new LinkedHashMap<String, Object>();
                    albumRow.put("_id", (long) albumByName.size() + 1);
                    albumRow.put("album", album);
                    albumRow.put("album_key", album.toLowerCase(Locale.US));
                    albumRow.put("album_art", null);
                    albumRow.put("numsongs", 0L);
                    albumRow.put("artist", artist);
                    albumByName.put(album, albumRow);
                    artistRow.put("number_of_albums", (Long) artistRow.get("number_of_albums") + 1);
                }
                albumRow.put("numsongs", (Long) albumRow.get("numsongs") + 1);
                artistRow.put("number_of_tracks", (Long) artistRow.get("number_of_tracks") + 1);
                row.put("title", title);
                row.put("artist", artist);
                row.put("artist_id", artistRow.get("_id"));
                row.put("artist_key", artistRow.get("artist_key"));
                row.put("album", album);
                row.put("album_id", albumRow.get("_id"));
                row.put("duration", durationOf(f, ext));
                // Every audio file gets is_music 1, whereas the platform scanner can set it to 0,
                // for example for ringtones.
                row.put("is_music", 1L);
                audio.add(row);
                String genre = tags.get("genre");
                if (genre != null) {
                    Map<String, Object> genreRow = genreByName.get(genre);
                    if (genreRow == null) {
                        genreRow = new LinkedHashMap<String, Object>();
                        genreRow.put("_id", (long) genreByName.size() + 1);
                        genreRow.put("name", genre);
                        genreByName.put(genre, genreRow);
                        genreMembers.put((Long) genreRow.get("_id"), new ArrayList<Map<String, Object>>());
                    }
                    genreMembers.get(genreRow.get("_id")).add(row);
                }
            }
        }
        albums.addAll(albumByName.values());
        artists.addAll(artistByName.values());
        genres.addAll(genreByName.values());
    }

    public File getFolder() {
        return folder;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> seg = uri.getPathSegments();
        List<Map<String, Object>> table = null;
        // The volume segment seg.get(0) is never checked, so internal and external volume URIs
        // give the same rows, unlike the platform provider, which keeps volumes apart.
        if (seg.size() == 3 && "images".equals(seg.get(1)) && "media".equals(seg.get(2))) {
            table = images;
        } else if (seg.size() == 3 && "video".equals(seg.get(1)) && "media".equals(seg.get(2))) {
            table = videos;
        } else if (seg.size() == 3 && "audio".equals(seg.get(1))) {
            if ("media".equals(seg.get(2))) {
                table = audio;
            } else if ("albums".equals(seg.get(2))) {
                table = albums;
            } else if ("artists".equals(seg.get(2))) {
                table = artists;
            } else if ("genres".equals(seg.get(2))) {
                table = genres;
            }
        } else if (seg.size() == 5 && "audio".equals(seg.get(1)) && "genres".equals(seg.get(2))
                && "members".equals(seg.get(4))) {
            List<Map<String, Object>> members = genreMembers.get(Long.parseLong(seg.get(3)));
            table = members == null ? new ArrayList<Map<String, Object>>() : members;
        } else if (seg.size() == 4 && "media".equals(seg.get(seg.size() - 2))) {
            // content://media/external/<kind>/media/<id>
            List<Map<String, Object>> all = "images".equals(seg.get(1)) ? images
                    : "video".equals(seg.get(1)) ? videos : audio;
            table = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : all) {
                if (String.valueOf(row.get("_id")).equals(seg.get(3))) {
                    table.add(row);
                }
            }
        }
        if (table == null) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Only the grammar of Selection is read. NOT, IN, BETWEEN, IS NULL and SQL functions throw
        // IllegalArgumentException here, where SQLite accepts them.
        Selection where = selection == null || selection.trim().isEmpty() ? null
                : new Selection(selection, selectionArgs);
        for (Map<String, Object> row : table) {
            if (where == null || where.matches(row)) {
                rows.add(row);
            }
        }
        sort(rows, sortOrder);
        String[] columns = projection;
        if (columns == null) {
            // With a null projection the columns are the first row's keys. A column that a row
            // lacks gives null, where SQLite would fail on an unknown column.
            columns = table.isEmpty() ? new String[] { "_id" } : table.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // count(*) is not aggregated: each matching row comes back with the number of
                // matches in that column, where SQLite would return a single row.
                if ("count(*)".equalsIgnoreCase(columns[i])) {
                    values[i] = rows.size();
                } else {
                    values[i] = row.get(columns[i]);
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the platform provider reports a MIME type for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are refused here, while the platform provider accepts inserts, updates and
        // deletes.
        throw new UnsupportedOperationException("media stand-in is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("media stand-in is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("media stand-in is read-only");
    }

    /**
     * Registers each song and video with Robolectric's media player, with its duration, so the
     * app's MediaPlayer can prepare and play it.
     */
    public synchronized void addToMediaPlayer() {
        List<Map<String, Object>> playable = new ArrayList<Map<String, Object>>(audio);
        playable.addAll(videos);
        for (Map<String, Object> row : playable) {
            long duration = (Long) row.get("duration");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) row.get("_data")),
                    new ShadowMediaPlayer.MediaInfo((int) Math.max(duration, 1000), 0));
        }
    }

    // ---- scanning

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (!f.getName().startsWith(".")) {
                out.add(f);
            }
        }
    }

    private static Map<String, Object> fileRow(File f, long id, String mime) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        File parent = f.getAbsoluteFile().getParentFile();
        row.put("_id", id);
        row.put("_data", f.getAbsolutePath());
        row.put("_display_name", f.getName());
        row.put("title", stripExtension(f.getName()));
        row.put("mime_type", mime);
        row.put("_size", f.length());
        row.put("datetaken", f.lastModified());
        row.put("date_added", f.lastModified() / 1000);
        row.put("date_modified", f.lastModified() / 1000);
        row.put("mini_thumb_magic", null);
        row.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.US).hashCode());
        row.put("bucket_display_name", parent.getName());
        return row;
    }

    private static String audioMime(String ext) {
        if ("mp3".equals(ext)) {
            return "audio/mpeg";
        } else if ("wav".equals(ext)) {
            return "audio/x-wav";
        } else if ("m4a".equals(ext)) {
            return "audio/mp4a-latm";
        } else if ("wma".equals(ext)) {
            return "audio/x-ms-wma";
        }
        return "audio/" + ext;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** Duration in ms of a WAV (data size / byte rate) or an AVI (frames x frame time) file, else 0. */
    private static long durationOf(File f, String ext) {
        // Only WAV and AVI durations are read, and every other format gets 0, unlike a real media
        // scan, which reads durations of the formats it supports.
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            if ("wav".equals(ext)) {
                long byteRate = 0;
                for (long[] chunk : riffChunks(in, 12, in.length())) {
                    String id = fourCc(in, chunk[0]);
                    if ("fmt ".equals(id)) {
                        in.seek(chunk[0] + 8 + 8);
                        byteRate = le32(in);
                    } else if ("data".equals(id) && byteRate > 0) {
                        return chunk[1] * 1000 / byteRate;
                    }
                }
            } else if ("avi".equals(ext)) {
                for (long[] chunk : riffChunks(in, 12, in.length())) {
                    if ("LIST".equals(fourCc(in, chunk[0])) && "hdrl".equals(fourCc(in, chunk[0] + 8))) {
                        // avih follows the list type: microseconds per frame, ..., total frames
                        in.seek(chunk[0] + 12 + 8);
                        long microsPerFrame = le32(in);
                        in.seek(chunk[0] + 12 + 8 + 16);
                        long frames = le32(in);
                        return microsPerFrame * frames / 1000;
                    }
                }
            }
        } catch (IOException e) {
            // unreadable: unknown duration
        }
        return 0;
    }

    /** title, artist, album, genre from a WAV LIST/INFO chunk or an MP3 ID3v1 tag. */
    private static Map<String, String> tagsOf(File f, String ext) {
        Map<String, String> tags = new LinkedHashMap<String, String>();
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            if ("wav".equals(ext)) {
                for (long[] chunk : riffChunks(in, 12, in.length())) {
                    if ("LIST".equals(fourCc(in, chunk[0])) && "INFO".equals(fourCc(in, chunk[0] + 8))) {
                        for (long[] sub : riffChunks(in, chunk[0] + 12, chunk[0] + 8 + chunk[1])) {
                            String id = fourCc(in, sub[0]);
                            byte[] value = new byte[(int) sub[1]];
                            in.seek(sub[0] + 8);
                            in.readFully(value);
                            String text = new String(value, StandardCharsets.UTF_8).replace("\0", "").trim();
                            String key = "INAM".equals(id) ? "title" : "IART".equals(id) ? "artist"
                                    : "IPRD".equals(id) ? "album" : "IGNR".equals(id) ? "genre" : null;
                            if (key != null && !text.isEmpty()) {
                                tags.put(key, text);
                            }
                        }
                    }
                }
            } else if ("mp3".equals(ext) && in.length() >= 128) {
                byte[] tag = new byte[128];
                in.seek(in.length() - 128);
                in.readFully(tag);
                if (tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') {
                    putId3(tags, "title", tag, 3);
                    putId3(tags, "artist", tag, 33);
                    putId3(tags, "album", tag, 63);
                }
            }
        } catch (IOException e) {
            // untagged
        }
        return tags;
    }

    private static void putId3(Map<String, String> tags, String key, byte[] tag, int at) {
        String text = new String(tag, at, 30, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
        if (!text.isEmpty()) {
            tags.put(key, text);
        }
    }

    /** Offsets and sizes of the RIFF chunks between {@code from} and {@code to}. */
    private static List<long[]> riffChunks(RandomAccessFile in, long from, long to) throws IOException {
        List<long[]> chunks = new ArrayList<long[]>();
        long at = from;
        while (at + 8 <= to && at + 8 <= in.length()) {
            in.seek(at + 4);
            long size = le32(in);
            chunks.add(new long[] { at, size });
            at += 8 + size + (size & 1);
        }
        return chunks;
    }

    private static String fourCc(RandomAccessFile in, long at) throws IOException {
        byte[] b = new byte[4];
        in.seek(at);
        in.readFully(b);
        return new String(b, StandardCharsets.US_ASCII);
    }

    private static long le32(RandomAccessFile in) throws IOException {
        long b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    // ---- ORDER BY

    private static void sort(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String order = sortOrder.trim();
        while (order.endsWith(";")) {
            order = order.substring(0, order.length() - 1).trim();
        }
        if (order.isEmpty()) {
            return;
        }
        Comparator<Map<String, Object>> comparator = null;
        for (String term : order.split(",")) {
            // Each term uses only a column name plus optional DESC and NOCASE. Other words such as
            // COLLATE or ASC are skipped, and an expression is looked up as a column name, giving
            // null.
            String[] words = term.trim().split("\\s+");
            final String column = words[0];
            boolean noCase = false;
            boolean desc = false;
            for (int i = 1; i < words.length; i++) {
                if ("nocase".equalsIgnoreCase(words[i])) {
                    noCase = true;
                } else if ("desc".equalsIgnoreCase(words[i])) {
                    desc = true;
                }
            }
            final boolean ignoreCase = noCase;
            Comparator<Map<String, Object>> c = new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return compareValues(a.get(column), b.get(column), ignoreCase);
                }
            };
            if (desc) {
                c = Collections.reverseOrder(c);
            }
            comparator = comparator == null ? c : comparator.thenComparing(c);
        }
        Collections.sort(rows, comparator);
    }

    static int compareValues(Object a, Object b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        String x = String.valueOf(a);
        String y = String.valueOf(b);
        return ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
    }

    // ---- WHERE

    /**
     * The WHERE clauses SQLite would take from the app: comparisons (=, ==, !=, <>, <, >, <=, >=,
     * LIKE) of a column with a number, a quoted string or a ? argument, joined by AND, OR and
     * parentheses.
     */
    static final class Selection {

        private final List<String> tokens = new ArrayList<String>();
        private final String[] args;
        private int pos;
        private int argIndex;
        private Map<String, Object> row;

        Selection(String selection, String[] args) {
            this.args = args;
            tokenize(selection);
        }

        boolean matches(Map<String, Object> row) {
            this.row = row;
            pos = 0;
            argIndex = 0;
            boolean result = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("can't read selection near " + tokens.get(pos));
            }
            return result;
        }

        private void tokenize(String s) {
            int i = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder sb = new StringBuilder("'");
                    i++;
                    while (i < s.length()) {
                        if (s.charAt(i) == '\'') {
                            if (i + 1 < s.length() && s.charAt(i + 1) == '\'') {
                                sb.append('\'');
                                i += 2;
                                continue;
                            }
                            i++;
                            break;
                        }
                        sb.append(s.charAt(i++));
                    }
                    tokens.add(sb.toString());
                } else if ("()?".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else if ("=!<>".indexOf(c) >= 0) {
                    int j = i + 1;
                    while (j < s.length() && "=<>".indexOf(s.charAt(j)) >= 0) {
                        j++;
                    }
                    tokens.add(s.substring(i, j));
                    i = j;
                } else {
                    int j = i;
                    while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "()?'=!<>".indexOf(s.charAt(j)) < 0) {
                        j++;
                    }
                    tokens.add(s.substring(i, j));
                    i = j;
                }
            }
        }

        private boolean or() {
            boolean result = and();
            while (pos < tokens.size() && "or".equalsIgnoreCase(tokens.get(pos))) {
                pos++;
                result = and() | result;
            }
            return result;
        }

        private boolean and() {
            boolean result = factor();
            while (pos < tokens.size() && "and".equalsIgnoreCase(tokens.get(pos))) {
                pos++;
                result = factor() & result;
            }
            return result;
        }

        private boolean factor() {
            if ("(".equals(tokens.get(pos))) {
                pos++;
                boolean result = or();
                pos++; // ")"
                return result;
            }
            String column = tokens.get(pos++);
            String op = tokens.get(pos++).toLowerCase(Locale.US);
            Object value = value(tokens.get(pos++));
            Object actual = row.get(column);
            if ("like".equals(op)) {
                String pattern = String.valueOf(value).toLowerCase(Locale.US);
                // Both sides are lowercased with Locale.US, so non-ASCII letters also match
                // without regard to case, while SQLite's LIKE folds only ASCII by default. An
                // ESCAPE clause is not supported.
                String regex = ("\\Q" + pattern + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                return actual != null && String.valueOf(actual).toLowerCase(Locale.US).matches(regex);
            }
            int cmp = compareValues(numberIfNumeric(actual), numberIfNumeric(value), false);
            if ("=".equals(op) || "==".equals(op)) {
                return actual != null && cmp == 0;
            } else if ("!=".equals(op) || "<>".equals(op)) {
                return actual != null && cmp != 0;
            } else if ("<".equals(op)) {
                return actual != null && cmp < 0;
            } else if (">".equals(op)) {
                return actual != null && cmp > 0;
            } else if ("<=".equals(op)) {
                return actual != null && cmp <= 0;
            } else if (">=".equals(op)) {
                return actual != null && cmp >= 0;
            }
            throw new IllegalArgumentException("unknown operator " + op);
        }

        private Object value(String token) {
            if ("?".equals(token)) {
                return args[argIndex++];
            } else if (token.startsWith("'")) {
                return token.substring(1);
            }
            return token;
        }

        private static Object numberIfNumeric(Object value) {
            if (value instanceof Long || value == null) {
                return value;
            }
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return value;
            }
        }
    }
}
