package com.samsung.smartview.ui.multimedia.util;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Artist;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.ui.multimedia.adapter.MultiMediaListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MultiMediaUtil {
    // Hide constructor
    private MultiMediaUtil() {
    }

    /**
     * Converts long milliseconds to h:m:s string
     *
     * @param durationMillis
     * @return
     */
    public static String millisIntoDurationString(long durationMillis) {
        // Hours are not wrapped at 24 and can run past two digits. Example: 3 723 000 ms gives
        // "01:02:03".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(durationMillis),
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))
        );
    }

    /**
     * Converts hms formatted duration string to milliseconds
     *
     * @param durationStr
     * @return
     */
    public static int millisFromDurationString(String durationStr) {
        // Null or empty input yields 0, and so does any string without an hh:mm:ss group.
        if (durationStr == null || durationStr.isEmpty())
            return 0;

        Pattern hmsPattern = Pattern.compile("\\d{2}:\\d{2}:\\d{2}");
        Matcher m = hmsPattern.matcher(durationStr);
        if (m.find()) {
            String[] tokens = m.group().split(":");
            int hours = Integer.parseInt(tokens[0]);        // Duration in hours
            int minutes = Integer.parseInt(tokens[1]);      // Duration in minutes
            int seconds = Integer.parseInt(tokens[2]);      // Duration in seconds

            // Example: "01:02:03" gives 3 000 + 120 000 + 3 600 000 = 3 723 000 ms.
            long durationMillis = TimeUnit.SECONDS.toMillis(seconds);
            if (minutes > 0)
                durationMillis += TimeUnit.MINUTES.toMillis(minutes);

            if (hours > 0)
                durationMillis += TimeUnit.HOURS.toMillis(hours);

            // Two-digit fields cap the value at 99:59:59, which is 359 999 000 ms and fits in an
            // int.
            return (int) durationMillis;
        }

        return 0;
    }

    /**
     * Converts duration in milliseconds to progress in percentages
     *
     * @param currDurationMillis Current duration
     * @param durationMillis     The whole duration
     * @return Progress in percents
     */
    public static int progressFromMillisDuration(long currDurationMillis, long durationMillis) {
        // Convert current and whole duration to whole seconds
        double currDurationSec = currDurationMillis / 1000;
        // The long division runs before the conversion to double, so sub-second parts are dropped:
        // 1 999 ms counts as 1 s. Example: 30 500 ms of 120 000 ms gives 30 / 120 = 25 percent.
        double durationSec = durationMillis / 1000;

        Double percentage = currDurationSec / durationSec * 100;
        return percentage.intValue();
    }

    /**
     * Convert back percents to milliseconds
     *
     * @return
     */
    public static int millisDurationFromProgress(int progress, int durationMillis) {
        // Convert whole duration to whole seconds
        int durationSec = durationMillis / 1000;

        // Works in whole seconds and truncates. Example: progress 50 of 125 500 ms uses 125 s,
        // which gives 62 s, returned as 62 000 ms.
        int currDurationSec = (int) ((double) progress / 100 * durationSec);
        int currDurationMillis = currDurationSec * 1000;
        return currDurationMillis;
    }

    /**
     * Returns random number between min and max; if it equals the specified number, one more
     * number is drawn
     *
     * @param min
     * @param max
     * @param random
     * @param excepted
     * @return Random number between min and max
     */
    public static int getRandomInteger(int min, int max, Random random, int excepted) {
        // Equal min and max are allowed and always return min, even when it equals excepted.
        if (min > max) {
            throw new IllegalArgumentException("Max cannot exceed Min");
        }

        // Get the range, casting to long to avoid overflow problems
        long range = (long) max - min + 1;
        // compute a fraction of the range, 0 <= frac < range
        long fraction = (long) (range * random.nextDouble());
        // The result lies in min..max inclusive. The long range keeps max - min + 1 from
        // overflowing when the bounds span the whole int range.
        int randomNumber = (int) (fraction + min);

        // Draw once more if equal to excepted
        if (randomNumber == excepted) {
            // Only one redraw is made, so the result can still equal excepted.
            fraction = (long) (range * random.nextDouble());
            randomNumber = (int) (fraction + min);
        }

        return randomNumber;
    }

    /**
     * Parse the headers of the images adapter.
     *
     * @param images
     * @param adapter
     */
    public static void parseImagesHeaders(List<Image> images, MultiMediaListAdapter<Image> adapter) {
        // Headers are the first letters of the upper-cased names, in order of first appearance.
        // Each header is followed by every image that starts with it, in list order. The list must
        // be non-empty and every name must be non-empty.
        Collection<Character> headers = new ArrayList<Character>();

        // Form alphabetic headers
        headers.add(images.get(0).getName().toUpperCase().charAt(0));
        for (Image img : images) {
            if (!headers.contains(img.getName().toUpperCase().charAt(0))) {
                headers.add(img.getName().toUpperCase().charAt(0));
            }
        }

        for (Character header : headers) {
            Image img = new Image();
            img.setName(Character.toString(header));
            adapter.addHeader(img);

            for (Image img1 : images) {
                if (img1.getName().toUpperCase().charAt(0) == header) {
                    adapter.addItem(img1);
                }
            }
        }
    }

    /**
     * Parse the headers of the music tracks adapter.
     *
     * @param tracks
     * @param adapter
     */
    public static void parseMusicTracksHeaders(List<Music> tracks, MultiMediaListAdapter<Music> adapter) {
        // A null or empty list, or a first track without a title, adds nothing. Only the first
        // title is checked, so every later title must be non-empty.
        Collection<Character> headers = new ArrayList<Character>();

        // If there are tracks form alphabetic headers
        if (tracks != null && tracks.size() > 0 &&
                tracks.get(0).getTitle() != null && !tracks.get(0).getTitle().isEmpty()) {
            headers.add(tracks.get(0).getTitle().toUpperCase().charAt(0));
            for (Music track : tracks) {
                if (!headers.contains(track.getTitle().toUpperCase().charAt(0))) {
                    headers.add(track.getTitle().toUpperCase().charAt(0));
                }
            }

            for (Character header : headers) {
                Music geTrackners = new Music();
                geTrackners.setTitle(Character.toString(header));
                adapter.addHeader(geTrackners);

                for (Music track : tracks) {
                    if (track.getTitle().toUpperCase().charAt(0) == header) {
                        adapter.addItem(track);
                    }
                }
            }
        }
    }

    /**
     * Parse the headers of the artists adapter.
     *
     * @param albums
     * @param adapter
     */
    public static void parseMusicArtistsHeaders(List<Artist> albums, MultiMediaListAdapter<Artist> adapter) {
        // Same grouping as for images. The list must be non-empty and every name must be
        // non-empty.
        Collection<Character> headers = new ArrayList<Character>();

        // Form alphabetic headers
        headers.add(albums.get(0).getName().toUpperCase().charAt(0));
        for (Artist a : albums) {
            if (!headers.contains(a.getName().toUpperCase().charAt(0))) {
                headers.add(a.getName().toUpperCase().charAt(0));
            }
        }

        for (Character header : headers) {
            Artist artist = new Artist();
            artist.setName(Character.toString(header));
            adapter.addHeader(artist);

            for (Artist art : albums) {
                if (art.getName().toUpperCase().charAt(0) == header) {
                    adapter.addItem(art);
                }
            }
        }
    }

    public static void parseSongsByAlbumsHeaders(List<Music> tracks, MultiMediaListAdapter<Media> adapter) {
        // Groups tracks by album name in order of first appearance, each Album header followed by
        // its tracks. The list must be non-empty.
        Collection<String> headers = new ArrayList<String>();

        // Form headers
        headers.add(tracks.get(0).getAlbumName());
        for (Music track : tracks) {
            if (!headers.contains(track.getAlbumName()))
                headers.add(track.getAlbumName());
        }

        for (String header : headers) {
            List<Music> songs = new LinkedList<>();

            for (Music song : tracks)
                if (song.getAlbumName().equals(header))
                    songs.add(song);

            Album album = new Album();
            album.setName(header);
            // Artist and id come from the group's first track, and the song count is stored as
            // text. A group always holds at least the track its name came from.
            album.setArtist(songs.get(0).getArtist());
            album.setSongs(Integer.toString(songs.size()));
            album.setId(songs.get(0).getAlbumId());

            adapter.addHeader(album);
            for(Music song : songs)
                adapter.addItem(song);
        }
    }

    /**
     * Parse the headers of the album adapter.
     *
     * @param albums
     * @param adapter
     */
    public static void parseMusicAlbumsHeaders(List<Album> albums, MultiMediaListAdapter<Album> adapter) {
        // Same grouping as for images. The list must be non-empty and every name must be
        // non-empty.
        Collection<Character> headers = new ArrayList<Character>();

        // Form alphabetic headers
        headers.add(albums.get(0).getName().toUpperCase().charAt(0));
        for (Album album : albums) {
            if (!headers.contains(album.getName().toUpperCase().charAt(0))) {
                headers.add(album.getName().toUpperCase().charAt(0));
            }
        }

        for (Character header : headers) {
            Album geners = new Album();
            geners.setName(Character.toString(header));
            adapter.addHeader(geners);

            for (Album alb : albums) {
                if (alb.getName().toUpperCase().charAt(0) == header) {
                    adapter.addItem(alb);
                }
            }
        }
    }

    /**
     * Check if image needs to be rotated
     *
     * @param path
     * @return
     */
    public static boolean checkImageRotation(String path) {
        ExifInterface exif = null;
        // An unreadable file keeps this default, so the method returns false.
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            exif = new ExifInterface(path);
            exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
        }

        switch (exifOrientation) {
            // Only plain rotations count; mirrored orientations return false.
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_ROTATE_90:
                return true;
            default:
                return false;
        }
    }

    /**
     * Determines the size of the image scaled to fit the given bounds, decoding only its bounds.
     *
     * @param path
     * @param stage_width
     * @param stage_height
     * @return
     */
    public static int[] getBestImageSize(String path, int stage_width, int stage_height) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Reads only the header for width and height, so no pixel memory is allocated.
        bitmapOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, bitmapOptions);
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;

        int resizedWidth = getResizedDimension(stage_width, stage_height, width, height);
        // The same helper with its arguments swapped computes the height.
        int resizedHeight = getResizedDimension(stage_height, stage_width, height, width);
        return new int[]{resizedWidth, resizedHeight};
    }

    /**
     * Fits one dimension into the bounds and keeps the aspect ratio; a bound of 0 means
     * unconstrained. Images smaller than the bounds are scaled up. Example: bounds 1000x500 with
     * an image of 2000x2000 give ratio 1; 1000 exceeds 500, so the width is 500, and the height is
     * also 500.
     */
    public static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }

        // Only the secondary dimension is constrained, scale by its ratio.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        // If only the primary dimension is constrained
        if (maxSecondary == 0) {
            // With only the primary bound set, it is returned as is, without using the ratio.
            return maxPrimary;
        }

        // Compare ratios of stage scale, choose smaller
        double ratio = (double) actualSecondary / (double) actualPrimary;
        if (maxPrimary * ratio > maxSecondary) {
            return (int) (maxSecondary / ratio);
        } else {
            return maxPrimary;
        }
    }
}
