/*
 * Reads video rows from the device's external MediaStore video table through a ContentResolver and
 * turns them into Image items marked as VIDEO, or into Media entries that describe the folders
 * (buckets) holding them. Every query uses the same column projection, looks up each column index
 * once, walks the cursor row by row and closes it before returning. The three ordered list methods
 * differ only in the ORDER BY text they pass to getVideosOrderedBy. The other methods add a WHERE
 * clause for one id or one bucket, or fold the rows into one entry per bucket and sort those
 * entries by a file date.
 */
package com.samsung.smartview.multimedia.model.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video.VideoColumns;

import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public final class VideoUtil {

    /**
     * Projection shared by every query here; any column read below must be in it, or
     * getColumnIndex returns -1 for it.
     */
    private static final String[] videoColumns = { MediaColumns.DATA, MediaColumns._ID, VideoColumns.DISPLAY_NAME,
            VideoColumns.BUCKET_DISPLAY_NAME, VideoColumns.BUCKET_ID, VideoColumns.MINI_THUMB_MAGIC,
            VideoColumns.DURATION, MediaColumns.SIZE, VideoColumns.DATE_TAKEN };

    /**
     * Private, so the class is used only through its static methods.
     */
    private VideoUtil() {
    }

    public static List<Image> getVideosOrderById(ContentResolver contentResolver) {
        // Highest _ID first, so the most recently inserted rows come first.
        return getVideosOrderedBy(contentResolver, MediaColumns._ID + " Desc");
    }

    public static List<Image> getVideosOrderByName(ContentResolver contentResolver) {
        // Alphabetical by display name.
        return getVideosOrderedBy(contentResolver, VideoColumns.DISPLAY_NAME + " Asc");
    }

    public static List<Image> getVideosOrderByDate(ContentResolver contentResolver) {
        // Most recent DATE_TAKEN first.
        return getVideosOrderedBy(contentResolver, VideoColumns.DATE_TAKEN + " Desc");
    }

    /**
     * Passes orderBy straight through as the SQL ORDER BY clause, for example "_id Desc", and
     * returns one item per row in that order, or an empty list when the table has no videos.
     */
    public static List<Image> getVideosOrderedBy(ContentResolver contentResolver, String orderBy) {
        List<Image> medias = new ArrayList<Image>();
        Cursor result = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null,
                orderBy);

        // Indices are looked up once before the loop, so each row is read by position instead of
        // by name.
        int COLUMN_ID = result.getColumnIndex(MediaColumns._ID);
        int COLUMN_PATH = result.getColumnIndex(MediaColumns.DATA);
        int COLUMN_NAME = result.getColumnIndex(VideoColumns.DISPLAY_NAME);
        int BUCKET_NAME = result.getColumnIndex(VideoColumns.BUCKET_DISPLAY_NAME);
        int BUCKET_ID = result.getColumnIndex(VideoColumns.BUCKET_ID);
        int THUMB = result.getColumnIndex(VideoColumns.MINI_THUMB_MAGIC);
        int DURATION = result.getColumnIndex(VideoColumns.DURATION);
        int SIZE = result.getColumnIndex(MediaColumns.SIZE);
        int DATE_TAKEN = result.getColumnIndex(VideoColumns.DATE_TAKEN);

        // Read each row into a video item.
        while (result.moveToNext()) {
            Image data = new Image();
            // getString returns numeric columns such as _ID, DURATION, SIZE and DATE_TAKEN in
            // their text form, so every field is stored as a string.
            data.setId(result.getString(COLUMN_ID));
            data.setPath(result.getString(COLUMN_PATH));
            data.setName(result.getString(COLUMN_NAME));
            data.setBucketName(result.getString(BUCKET_NAME));
            data.setBucketId(result.getString(BUCKET_ID));
            data.setThumb(result.getString(THUMB));
            data.setDuration(result.getString(DURATION));
            data.setSize(result.getString(SIZE));
            data.setDate(result.getString(DATE_TAKEN));
            // Type is fixed to VIDEO because every row comes from the video table.
            data.setType(MediaType.VIDEO);
            medias.add(data);
        }

        // Closed only after all rows are copied out; the items hold plain strings and no longer
        // need the cursor.
        result.close();
        return medias;
    }

    /**
     * Looks up one video by its numeric _ID and returns the first row, or null when nothing
     * matches; for example, id 42 gives the selection "_id = 42 ". Bucket name and bucket id are
     * not filled in here, unlike in getVideosOrderedBy.
     */
    public static Image getVideoById(ContentResolver contentResolver, int id) {
        List<Image> videos = new ArrayList<Image>();
        String selection = MediaStore.Video.Media._ID + " = " + id + " ";
        Cursor videoResult = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns,
                selection, null, MediaStore.Video.Media._ID + " Desc");
        int COLUMN_ID = videoResult.getColumnIndex(MediaColumns._ID);
        int COLUMN_PATH = videoResult.getColumnIndex(MediaColumns.DATA);
        int COLUMN_NAME = videoResult.getColumnIndex(VideoColumns.DISPLAY_NAME);
        int COLUMN_THUMB = videoResult.getColumnIndex(VideoColumns.MINI_THUMB_MAGIC);
        int COLUMN_DURATION = videoResult.getColumnIndex(VideoColumns.DURATION);
        int COLUMN_SIZE = videoResult.getColumnIndex(MediaColumns.SIZE);
        int COLUMN_DATE_TAKEN = videoResult.getColumnIndex(VideoColumns.DATE_TAKEN);
        // Read each row into a video item.
        while (videoResult.moveToNext()) {
            Image data = new Image();
            data.setId(videoResult.getString(COLUMN_ID));
            data.setPath(videoResult.getString(COLUMN_PATH));
            data.setName(videoResult.getString(COLUMN_NAME));
            data.setThumb(videoResult.getString(COLUMN_THUMB));
            data.setDuration(videoResult.getString(COLUMN_DURATION));
            data.setSize(videoResult.getString(COLUMN_SIZE));
            data.setDate(videoResult.getString(COLUMN_DATE_TAKEN));
            data.setType(MediaType.VIDEO);
            videos.add(data);
        }
        videoResult.close();
        // _ID is the table's primary key, so the list holds at most one item; null signals that no
        // row matched.
        return !videos.isEmpty() ? videos.get(0) : null;
    }

    /**
     * Builds one Media entry per bucket id, holding the bucket's folder path and a date read from
     * that folder, and returns the buckets newest first.
     */
    public static List<Media> getVideosBucketsOrderByDate(ContentResolver contentResolver) {
        // Keyed by bucket id, so each bucket appears once; put replaces the earlier entry, so the
        // last row read for a bucket wins, which under DATE_TAKEN Desc is its oldest video.
        Map<String, Media> map = new HashMap<String, Media>();
        Cursor bucketCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null,
                null, VideoColumns.DATE_TAKEN + " Desc");
        final int COLUMN_PATH = bucketCursor.getColumnIndex(MediaColumns.DATA);
        final int COLUMN_NAME = bucketCursor.getColumnIndex(VideoColumns.DISPLAY_NAME);
        final int COLUMN_BUCKET_NAME = bucketCursor.getColumnIndex(VideoColumns.BUCKET_DISPLAY_NAME);
        final int COLUMN_BUCKET_ID = bucketCursor.getColumnIndex(VideoColumns.BUCKET_ID);
        while (bucketCursor.moveToNext()) {
            Media media = new Media();
            media.setId(bucketCursor.getString(COLUMN_BUCKET_ID));
            media.setName(bucketCursor.getString(COLUMN_BUCKET_NAME));

            String mediaName = bucketCursor.getString(COLUMN_NAME);
            String mediaPath = bucketCursor.getString(COLUMN_PATH);
            // Derives the folder by removing "/" plus the file name from the full path, e.g.
            // "/sdcard/Movies/clip.mp4" with name "clip.mp4" gives "/sdcard/Movies".
            String bucketPath = mediaPath.replace("/" + mediaName, "");

            media.setPath(bucketPath);
            // The bucket date comes from Media.getFileDate on the folder path, not from
            // DATE_TAKEN, and is stored as a decimal string that the comparator parses back.
            media.setDate(Long.toString(Media.getFileDate(bucketPath)));
            media.setType(MediaType.VIDEO);
            map.put(media.getId(), media);
        }
        bucketCursor.close();
        // Sorts by the parsed dates in descending order: 2000 comes before 1000, and equal dates
        // compare as 0.
        Comparator<Media> dateComparator = new Comparator<Media>() {
            @Override
            public int compare(Media media1, Media media2) {
                long milliseconds1 = Long.parseLong(media1.getDate());
                long milliseconds2 = Long.parseLong(media2.getDate());
                return milliseconds1 < milliseconds2 ? 1 : milliseconds1 == milliseconds2 ? 0 : -1;
            }
        };
        // HashMap order is unspecified, so only the sort below fixes the order of the returned
        // list.
        List<Media> resultList = new ArrayList<Media>(map.values());
        Collections.sort(resultList, dateComparator);
        return resultList;
    }

    /**
     * Lists the videos of one bucket, newest DATE_TAKEN first, filling the same fields as
     * getVideoById.
     */
    public static List<Image> getVideosInBucketOrderByDate(ContentResolver contentResolver, String bucketId) {
        List<Image> imgs = new ArrayList<Image>();
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, e.g.
        // 12345 becomes '12345', so the whole value is read as one string literal.
        String selection = MediaStore.Video.Media.BUCKET_ID + " = " + DatabaseUtils.sqlEscapeString(bucketId);
        Cursor videoResult = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns,
                selection, null, MediaStore.Video.Media.DATE_TAKEN + " Desc");
        int COLUMN_ID = videoResult.getColumnIndex(MediaColumns._ID);
        int COLUMN_PATH = videoResult.getColumnIndex(MediaColumns.DATA);
        int COLUMN_NAME = videoResult.getColumnIndex(VideoColumns.DISPLAY_NAME);
        int COLUMN_THUMB = videoResult.getColumnIndex(VideoColumns.MINI_THUMB_MAGIC);
        int COLUMN_DURATION = videoResult.getColumnIndex(VideoColumns.DURATION);
        int COLUMN_SIZE = videoResult.getColumnIndex(MediaColumns.SIZE);
        int COLUMN_DATE_TAKEN = videoResult.getColumnIndex(VideoColumns.DATE_TAKEN);

        // Read each row into a video item.
        while (videoResult.moveToNext()) {
            Image data = new Image();
            data.setId(videoResult.getString(COLUMN_ID));
            data.setPath(videoResult.getString(COLUMN_PATH));
            data.setName(videoResult.getString(COLUMN_NAME));
            data.setThumb(videoResult.getString(COLUMN_THUMB));
            data.setDuration(videoResult.getString(COLUMN_DURATION));
            data.setSize(videoResult.getString(COLUMN_SIZE));
            data.setDate(videoResult.getString(COLUMN_DATE_TAKEN));
            data.setType(MediaType.VIDEO);
            imgs.add(data);
        }

        videoResult.close();
        return imgs;
    }
}
