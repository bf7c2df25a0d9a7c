/*
 * Queries the Android MediaStore external images table through a ContentResolver and turns each
 * cursor row into an Image or, for folder listings, a Media bucket. The three getPhotosOrderBy
 * methods only choose a sort clause and delegate to getPhotos, while getPhotoById and
 * getPhotosInBucket repeat the same row mapping with a selection added. Each image row is read
 * through the shared photoColumns projection, has the extension stripped from its display name and
 * is tagged MediaType.IMAGE. The bucket listing instead collapses rows into one Media per bucket
 * id and sorts those buckets by a date parsed from text.
 */
package com.samsung.smartview.multimedia.model.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.MediaStore;

import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageUtil {
    /**
     * Projection shared by the image queries; the mapping code finds each column by name with
     * getColumnIndex, so the order of entries here does not matter.
     */
    private static final String[] photoColumns = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MINI_THUMB_MAGIC,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN
    };

    /**
     * Private constructor keeps the class a holder of static helpers only.
     */
    private ImageUtil() {
    }

    public static List<Image> getPhotosOrderByDate(ContentResolver contentResolver) {
        // Newest capture time first; the string goes to the provider unchanged as its ORDER BY
        // clause.
        return getPhotos(contentResolver, MediaStore.Images.Media.DATE_TAKEN + " Desc");
    }

    public static List<Image> getPhotosOrderById(ContentResolver contentResolver) {
        return getPhotos(contentResolver, MediaStore.Images.Media._ID + " Desc");
    }

    public static List<Image> getPhotosOrderByName(ContentResolver contentResolver) {
        // Sorting uses the stored display name with its extension, not the trimmed name later set
        // on each Image.
        return getPhotos(contentResolver, MediaStore.Images.Media.DISPLAY_NAME + " Asc");
    }

    /**
     * Returns an empty list, never null, when the provider yields no cursor; orderBy is passed
     * through untouched, so null leaves ordering to the provider.
     */
    public static List<Image> getPhotos(ContentResolver contentResolver, String orderBy) {
        List<Image> images = new ArrayList<Image>();
        Cursor imageResult = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoColumns,
                null,
                null,
                orderBy);
        if (imageResult == null) {
            return images;
        }

        // Column indices are resolved once, before the loop, rather than for every row.
        int COLUMN_ID = imageResult.getColumnIndex(MediaStore.Images.Media._ID);
        int COLUMN_PATH = imageResult.getColumnIndex(MediaStore.Images.Media.DATA);
        int COLUMN_NAME = imageResult.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int COLUMN_THUMB = imageResult.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
        int COLUMN_SIZE = imageResult.getColumnIndex(MediaStore.Images.Media.SIZE);
        int COLUMN_DATE_TAKEN = imageResult.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

        // Every value is read as a string, so size and date reach Image in text form, e.g. a size
        // of 2048 becomes "2048".
        while (imageResult.moveToNext()) {
            Image data = new Image();
            data.setId(imageResult.getString(COLUMN_ID));
            data.setPath(imageResult.getString(COLUMN_PATH));
            data.setName(getMediaNameWithoutExtension(imageResult.getString(COLUMN_NAME)));
            data.setThumb(imageResult.getString(COLUMN_THUMB));
            data.setSize(imageResult.getString(COLUMN_SIZE));
            data.setDate(imageResult.getString(COLUMN_DATE_TAKEN));
            data.setType(MediaType.IMAGE);

            images.add(data);
        }
        // Releases the cursor once every row has been copied into the list.
        imageResult.close();
        return images;
    }

    public static Image getPhotoById(ContentResolver contentResolver, int id) {
        List<Image> images = new ArrayList<Image>();

        String orderBy = MediaStore.Images.Media._ID + " Desc";
        // The int id is concatenated straight into the clause, giving "_id = 42 " for id 42; an
        // int cannot carry quote characters.
        String selection = MediaStore.Images.Media._ID + " = " + id + " ";
        Cursor imageResult = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoColumns,
                selection,
                null,
                orderBy);
        if (imageResult != null) {
            int COLUMN_ID = imageResult.getColumnIndex(MediaStore.Images.Media._ID);
            int COLUMN_PATH = imageResult.getColumnIndex(MediaStore.Images.Media.DATA);
            int COLUMN_NAME = imageResult.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int COLUMN_THUMB = imageResult.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
            int COLUMN_SIZE = imageResult.getColumnIndex(MediaStore.Images.Media.SIZE);
            int COLUMN_DATE_TAKEN = imageResult.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            while (imageResult.moveToNext()) {
                Image image = new Image();
                image.setId(imageResult.getString(COLUMN_ID));
                image.setPath(imageResult.getString(COLUMN_PATH));
                image.setName(getMediaNameWithoutExtension(imageResult.getString(COLUMN_NAME)));
                image.setThumb(imageResult.getString(COLUMN_THUMB));
                image.setSize(imageResult.getString(COLUMN_SIZE));
                image.setDate(imageResult.getString(COLUMN_DATE_TAKEN));
                image.setType(MediaType.IMAGE);
                images.add(image);
            }

            imageResult.close();
        }

        // Only the first mapped row is returned; null, not an empty Image, means no match or no
        // cursor, so callers must check for it.
        return images.isEmpty() ? null : images.get(0);
    }

    public static List<Media> getPhotosBucketsOrderedByDate(ContentResolver contentResolver) {
        // Keyed by bucket id, so a later row of the same bucket replaces the earlier entry and
        // exactly one Media per bucket remains.
        final Map<String, Media> mediaTempBuckets = new HashMap<String, Media>();

        // Own projection adding the bucket columns; only DATA, DISPLAY_NAME, BUCKET_DISPLAY_NAME
        // and BUCKET_ID are read below.
        String[] columns = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MINI_THUMB_MAGIC,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATE_TAKEN
        };

        Cursor bucketCursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " Desc");

        if (bucketCursor != null) {
            int MEDIA_PATH = bucketCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int MEDIA_NAME = bucketCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int BUCKET_NAME = bucketCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int BUCKET_ID = bucketCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

            while (bucketCursor.moveToNext()) {
                Media bucket = new Media();
                bucket.setId(bucketCursor.getString(BUCKET_ID));
                bucket.setName(bucketCursor.getString(BUCKET_NAME));

                String mediaName = bucketCursor.getString(MEDIA_NAME);
                String mediaPath = bucketCursor.getString(MEDIA_PATH);
                // Derives the folder by deleting "/" plus the file name from the file path, e.g.
                // "/sdcard/DCIM/a.jpg" with name "a.jpg" gives "/sdcard/DCIM"; replace removes
                // every occurrence, not only the trailing one.
                String bucketPath = mediaPath.replace("/" + mediaName, "");
                bucket.setPath(bucketPath);
                // The long from Media.getFileDate is stored as decimal text, which the comparator
                // below parses back with Long.parseLong.
                bucket.setDate(Long.toString(Media.getFileDate(bucketPath)));
                bucket.setType(MediaType.IMAGE);

                mediaTempBuckets.put(bucket.getId(), bucket);
            }
            bucketCursor.close();
        }

        // Orders descending: dates 200 and 100 compare as -1, so 200 sorts first; equal dates give
        // 0, and since Collections.sort is stable, ties keep the map's iteration order.
        Comparator<Media> dateComparator = new Comparator<Media>() {
            @Override
            public int compare(Media m1, Media m2) {
                long milliseconds1 = Long.parseLong(m1.getDate());
                long milliseconds2 = Long.parseLong(m2.getDate());
                return (milliseconds1 < milliseconds2 ? 1 : (milliseconds1 == milliseconds2 ? 0 : -1));
            }
        };

        // Copies the map values into a mutable list, because HashMap iteration order is arbitrary
        // and must be replaced by the sorted order.
        final List<Media> resultList = new ArrayList<Media>(mediaTempBuckets.values());
        Collections.sort(resultList, dateComparator);

        return resultList;
    }

    public static List<Image> getPhotosInBucket(ContentResolver contentResolver, String bucketId) {
        List<Image> images = new ArrayList<Image>();
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so a
        // bucket id ab'c becomes 'ab''c' and stays a single literal.
        String selection = MediaStore.Images.Media.BUCKET_ID + " = " + DatabaseUtils.sqlEscapeString(bucketId);

        Cursor imageResult = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoColumns,
                selection,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " Desc");

        if (imageResult == null) {
            return images;
        }

        int COLUMN_ID = imageResult.getColumnIndex(MediaStore.Images.Media._ID);
        int COLUMN_PATH = imageResult.getColumnIndex(MediaStore.Images.Media.DATA);
        int COLUMN_NAME = imageResult.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
        int COLUMN_THUMB = imageResult.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
        int COLUMN_SIZE = imageResult.getColumnIndex(MediaStore.Images.Media.SIZE);
        int COLUMN_DATE_TAKEN = imageResult.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

        while (imageResult.moveToNext()) {
            Image image = new Image();
            image.setId(imageResult.getString(COLUMN_ID));
            image.setPath(imageResult.getString(COLUMN_PATH));
            image.setName(getMediaNameWithoutExtension(imageResult.getString(COLUMN_NAME)));
            image.setThumb(imageResult.getString(COLUMN_THUMB));
            image.setSize(imageResult.getString(COLUMN_SIZE));
            image.setDate(imageResult.getString(COLUMN_DATE_TAKEN));
            image.setType(MediaType.IMAGE);

            images.add(image);
        }
        imageResult.close();
        return images;
    }

    /**
     * Cuts at the last dot only when that dot is past index 0: "photo.final.jpg" gives
     * "photo.final", ".hidden" and "raw" are returned unchanged, and null becomes "".
     */
    private static String getMediaNameWithoutExtension(String fileName) {
        String name = (fileName == null) ? "" : fileName;
        return (name.lastIndexOf(".") > 0) ? name.substring(0, name.lastIndexOf(".")) : name;
    }
}
