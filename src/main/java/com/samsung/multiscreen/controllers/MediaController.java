/*
 * Reads the device's shared media index through the content resolver of the Activity given to the
 * constructor, and turns result rows into the app's model objects: Image (also used for video
 * rows), Audio, Album, Artist, plain Media entries for folders and genres, and QueueItem for a
 * single item picked by id. Each querying method builds a projection, an optional WHERE text and
 * an ORDER BY text, runs a query on the external images, video, audio, album, artist or genre
 * table, copies the needed columns into new objects, and closes the cursor once its loop ends. A
 * few methods run further queries per row through private helpers, and getAudioBuckets reuses
 * getMediaAudio instead of querying itself. No state is kept between calls apart from the
 * Activity, so the methods can be called in any order.
 */
package com.samsung.multiscreen.controllers;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.multiscreen.models.Album;
import com.samsung.multiscreen.models.Artist;
import com.samsung.multiscreen.models.Audio;
import com.samsung.multiscreen.models.Image;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaController {

	/**
	 * The Activity whose content resolver every query in this class uses; it is set once by the
	 * constructor, and only getAlbum checks it for null before querying.
	 */
	Activity context = null;

	public MediaController(final Activity context) {
		this.context = context;
	}

	/**
	 * Looks up one image by its _ID and wraps it as a QueueItem tagged as an image. The int is
	 * written straight into the WHERE text, so 42 selects rows whose _ID column equals 42; the
	 * loop collects every matching row, but only the first is returned, and null comes back when
	 * nothing matches. Here thumb is set to the full file path, not to the MINI_THUMB_MAGIC value
	 * that the image list methods store.
	 */
	public QueueItem getImage(int imgId) {
		List<QueueItem> imgs = new ArrayList<QueueItem>();

		String[] projection = new String[] {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MINI_THUMB_MAGIC
		};

		String SortOrder = MediaStore.Images.Media._ID + " Desc";
		String selection = MediaStore.Images.Media._ID + " = " + imgId + " ";
		Cursor imageResult = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, SortOrder);

		final int COLUMN_ID = imageResult.getColumnIndex(MediaStore.Images.Media._ID);
		final int COLUMN_PATH = imageResult.getColumnIndex(MediaStore.Images.Media.DATA);
		final int COLUMN_NAME = imageResult.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

		while (imageResult.moveToNext()) {
			QueueItem data = new QueueItem();
			data.id = imageResult.getInt(COLUMN_ID);
			data.path = imageResult.getString(COLUMN_PATH);
			data.name = getMediaNameWithoutExtension(imageResult.getString(COLUMN_NAME));
			data.thumb = imageResult.getString(COLUMN_PATH);
			data.type = Constants._MEDIA_TYPE_IMAGE;
			imgs.add(data);
		}
		imageResult.close();

		return (imgs.size() > 0) ? imgs.get(0) : null;
	}

	/**
	 * Sorted by _ID in descending order.
	 */
	public List<Media> getMediaImageByDate() {
		return getMediaImage(MediaStore.Images.Media._ID + " Desc");
	}

	public List<Media> getMediaImageByTitle() {
		// Sorted by display name ascending, ignoring case like the title list. Names are stripped
		// of their extension only after sorting.
		return getMediaImage(MediaStore.Images.Media.DISPLAY_NAME + " COLLATE NOCASE Asc");
	}

	/**
	 * Lists every image in the external store using the given ORDER BY text, which goes to the
	 * resolver unchanged, so it must name real columns. Each row becomes an Image whose name has
	 * its extension removed by getMediaNameWithoutExtension and whose thumb holds the
	 * MINI_THUMB_MAGIC column read as a string. An empty store gives an empty list, not null.
	 */
	public List<Media> getMediaImage(String SortOrder) {
		List<Media> imgs = new ArrayList<Media>();

		String[] projection = new String[] {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MINI_THUMB_MAGIC
		};

		Cursor imageResult = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, SortOrder);

		final int COLUMN_ID = imageResult.getColumnIndex(MediaStore.Images.Media._ID);
		final int COLUMN_PATH = imageResult.getColumnIndex(MediaStore.Images.Media.DATA);
		final int COLUMN_NAME = imageResult.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
		final int COLUMN_THUMB = imageResult.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);

		while (imageResult.moveToNext()) {
			Image data = new Image();
			data.id = imageResult.getInt(COLUMN_ID);
			data.path = imageResult.getString(COLUMN_PATH);
			data.name = getMediaNameWithoutExtension(imageResult.getString(COLUMN_NAME));
			data.thumb = imageResult.getString(COLUMN_THUMB);
			imgs.add(data);
		}
		imageResult.close();

		return imgs;
	}

	/**
	 * Lists the images of one folder bucket with the highest _ID first, filled the same way as
	 * getMediaImage.
	 */
	public List<Media> getImagesByBucket(String bucketId) {
		List<Media> imgs = new ArrayList<Media>();

		String[] projection = new String[] {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MINI_THUMB_MAGIC
		};

		String SortOrder = MediaStore.Images.Media._ID + " Desc";

		// sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so 123
		// becomes bucket_id = '123' and the value cannot end the string early.
		String selection = "bucket_id = " + DatabaseUtils.sqlEscapeString(bucketId);
		Cursor imageResult = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, SortOrder);

		final int COLUMN_ID = imageResult.getColumnIndex(MediaStore.Images.Media._ID);
		final int COLUMN_PATH = imageResult.getColumnIndex(MediaStore.Images.Media.DATA);
		final int COLUMN_NAME = imageResult.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
		final int COLUMN_THUMB = imageResult.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);

		while (imageResult.moveToNext()) {
			Image data = new Image();
			data.id = imageResult.getInt(COLUMN_ID);
			data.path = imageResult.getString(COLUMN_PATH);
			data.name = getMediaNameWithoutExtension(imageResult.getString(COLUMN_NAME));
			data.thumb = imageResult.getString(COLUMN_THUMB);
			imgs.add(data);
		}
		imageResult.close();
		return imgs;
	}

	/**
	 * Returns one Media per image folder, with id set to the bucket id and name to the folder's
	 * display name. Every image row is read, and rows sharing a bucket id overwrite the same map
	 * entry, so a folder holding 30 images still yields one entry; the returned list follows the
	 * HashMap's iteration order.
	 */
	public List<Media> getImageBuckets() {
		Map<Integer, Media> map = new HashMap<Integer, Media>();
		String[] projection = new String[] {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MINI_THUMB_MAGIC,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID
		};
		Cursor bucketCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " Desc");

		final int BUCKET_NAME = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		final int BUCKET_ID = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
		while (bucketCursor.moveToNext()) {
			Media data = new Media();
			// BUCKET_ID is read as text and parsed to an int map key; text that is not a decimal
			// int makes Integer.parseInt throw NumberFormatException.
			data.id = Integer.parseInt(bucketCursor.getString(BUCKET_ID));
			data.name = bucketCursor.getString(BUCKET_NAME);
			map.put(data.id, data);
		}
		bucketCursor.close();
		return new ArrayList<Media>(map.values());
	}

	/**
	 * Sorted by _ID in descending order.
	 */
	public List<Media> getMediaVideo() {
		return getMediaVideoOrderyBy(MediaStore.Video.Media._ID + " Desc");
	}

	/**
	 * Sorted by display name, ignoring case.
	 */
	public List<Media> getMediaVideoOrderByTitle() {
		return getMediaVideoOrderyBy(MediaStore.Video.Media.DISPLAY_NAME + " COLLATE NOCASE Asc");
	}

	/**
	 * Lists all videos using sortBy as the raw ORDER BY text. Rows are built as Image objects that
	 * carry bucket name and bucket id along with id and path; the display name keeps its file
	 * extension here and thumb is left unset.
	 */
	public List<Media> getMediaVideoOrderyBy(String sortBy) {
		List<Media> medias = new ArrayList<Media>();
		String[] projection = new String[] {
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.MINI_THUMB_MAGIC
		};
		String SortOrder = sortBy;
		Cursor result = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, SortOrder);
		final int COLUMN_ID = result.getColumnIndex(MediaStore.Video.Media._ID);
		final int COLUMN_PATH = result.getColumnIndex(MediaStore.Video.Media.DATA);
		final int COLUMN_NAME = result.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
		final int BUCKET_NAME = result.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
		final int BUCKET_ID = result.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

		while (result.moveToNext()) {
			Image data = new Image();
			data.id = result.getInt(COLUMN_ID);
			data.path = result.getString(COLUMN_PATH);
			data.name = result.getString(COLUMN_NAME);
			data.bucketName = result.getString(BUCKET_NAME);
			data.bucketId = result.getString(BUCKET_ID);
			medias.add(data);
		}
		result.close();
		return medias;
	}

	/**
	 * Same grouping as getImageBuckets but over the video table: one Media per distinct bucket id,
	 * named after its folder, in HashMap order.
	 */
	public List<Media> getVideoBuckets() {
		Map<Integer, Media> map = new HashMap<Integer, Media>();
		String[] projection = new String[] {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MINI_THUMB_MAGIC,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID
		};
		Cursor bucketCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media._ID + " Desc");

		final int BUCKET_NAME = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		final int BUCKET_ID = bucketCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
		while (bucketCursor.moveToNext()) {
			Media data = new Media();
			data.id = Integer.parseInt(bucketCursor.getString(BUCKET_ID));
			data.name = bucketCursor.getString(BUCKET_NAME);
			map.put(data.id, data);
		}
		bucketCursor.close();
		return new ArrayList<Media>(map.values());
	}

	/**
	 * Lists the videos of one folder bucket, highest _ID first, as Image objects whose name keeps
	 * its extension and whose thumb is the MINI_THUMB_MAGIC value; the bucket id is quoted the
	 * same way as in getImagesByBucket.
	 */
	public List<Media> getVideosByBucket(String bucketId) {
		List<Media> imgs = new ArrayList<Media>();

		String[] projection = new String[] {
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MINI_THUMB_MAGIC
		};

		String SortOrder = MediaStore.Video.Media._ID + " Desc";

		String selection = "bucket_id = " + DatabaseUtils.sqlEscapeString(bucketId);
		Cursor videoResult = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, SortOrder);

		final int COLUMN_ID = videoResult.getColumnIndex(MediaStore.Video.Media._ID);
		final int COLUMN_PATH = videoResult.getColumnIndex(MediaStore.Video.Media.DATA);
		final int COLUMN_NAME = videoResult.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
		final int COLUMN_THUMB = videoResult.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC);

		while (videoResult.moveToNext()) {
			Image data = new Image();
			data.id = videoResult.getInt(COLUMN_ID);
			data.path = videoResult.getString(COLUMN_PATH);
			data.name = videoResult.getString(COLUMN_NAME);
			data.thumb = videoResult.getString(COLUMN_THUMB);
			imgs.add(data);
		}
		videoResult.close();
		return imgs;
	}

	/**
	 * Video counterpart of getImage: returns the first row with the given _ID as a QueueItem
	 * tagged as video, or null when none matches. Unlike getImage it keeps the extension in the
	 * name and leaves thumb unset.
	 */
	public QueueItem getVideo(int vidId) {
		List<QueueItem> vids = new ArrayList<QueueItem>();

		String[] projection = new String[] {
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MINI_THUMB_MAGIC
		};

		String selection = MediaStore.Video.Media._ID + " = " + vidId + " ";
		Cursor videoResult = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, null, MediaStore.Video.Media._ID + " Desc");

		final int COLUMN_ID = videoResult.getColumnIndex(MediaStore.Video.Media._ID);
		final int COLUMN_PATH = videoResult.getColumnIndex(MediaStore.Video.Media.DATA);
		final int COLUMN_NAME = videoResult.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);

		while (videoResult.moveToNext()) {
			QueueItem data = new QueueItem();
			data.id = videoResult.getInt(COLUMN_ID);
			data.path = videoResult.getString(COLUMN_PATH);
			data.name = videoResult.getString(COLUMN_NAME);
			data.type = Constants._MEDIA_TYPE_VIDEO;
			vids.add(data);
		}
		videoResult.close();

		return (vids.size() > 0) ? vids.get(0) : null;
	}

	/**
	 * All music rows, with no artist, album or folder filter.
	 */
	public List<Media> getMediaAudio() {
		return getMediaAudio(null, null, null);
	}

	public List<Media> getMediaAudioByArtist(String artistId) {
		return getMediaAudio(artistId, null, null);
	}

	public List<Media> getMediaAudioByAlbum(String albumId) {
		return getMediaAudio(null, albumId, null);
	}

	public List<Media> getMediaAudioByBucket(String bucketId) {
		return getMediaAudio(null, null, bucketId);
	}

	/**
	 * Shared query behind the audio lists. The WHERE text starts from IS_MUSIC != 0 and gains one
	 * AND clause per non-null argument, so getMediaAudio("12", null, null) selects music rows
	 * whose ARTIST_ID equals 12, and three nulls select all music. artistId and albumId are
	 * written into the text without quotes, so they must be numeric strings. Each row becomes an
	 * Audio holding path, display name, title, album, artist and duration fields.
	 */
	public List<Media> getMediaAudio(String artistId, String albumId, String bucket) {
		List<Media> medias = new ArrayList<Media>();
		String[] projection = new String[] {
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION
		};
		String selection = MediaStore.Audio.Media.IS_MUSIC + " !=0";

		if (artistId != null) {
			selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + " =" + artistId;
		}

		if (albumId != null) {
			selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + " =" + albumId;
		}

		if (bucket != null) {
			// Prefix match on the file path: a bucket of /sdcard/Music gives DATA like
			// '/sdcard/Music%', so files in subfolders match too. The % is appended before
			// escaping, so it stays inside the quotes and still acts as a wildcard.
			selection += " AND " + MediaStore.Audio.Media.DATA + " like " + DatabaseUtils.sqlEscapeString(bucket + "%") + " ";
		}

		// Display names sort without regard to case, so apple.mp3 comes before Banana.mp3.
		String SortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE NOCASE; ";

		// With an artist filter the rows are ordered by ALBUM_ID instead, which keeps each album's
		// tracks next to each other.
		if (artistId != null) {
			SortOrder = MediaStore.Audio.Media.ALBUM_ID + " COLLATE NOCASE; ";
		}

		Cursor result = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, SortOrder);
		final int COLUMN_ID = result.getColumnIndex(MediaStore.Audio.Media._ID);
		final int COLUMN_PATH = result.getColumnIndex(MediaStore.Audio.Media.DATA);
		final int COLUMN_NAME = result.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		final int ALBUM_NAME = result.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		final int ALBUM_ID = result.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		final int ARTIST = result.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		final int ARTIST_ID = result.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
		final int ARTIST_KEY = result.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
		final int TITLE = result.getColumnIndex(MediaStore.Audio.Media.TITLE);
		final int DURATION = result.getColumnIndex(MediaStore.Audio.Media.DURATION);

		while (result.moveToNext()) {
			Audio data = new Audio();
			data.id = result.getInt(COLUMN_ID);
			data.path = result.getString(COLUMN_PATH);
			data.name = result.getString(COLUMN_NAME);
			data.title = result.getString(TITLE);
			data.albumName = result.getString(ALBUM_NAME);
			data.albumId = result.getString(ALBUM_ID);
			data.artist = result.getString(ARTIST);
			data.artistId = result.getString(ARTIST_ID);
			data.genre = result.getString(ARTIST_KEY);
			data.duration = result.getString(DURATION);
			medias.add(data);
		}
		result.close();
		return medias;
	}

	/**
	 * Looks up one audio file by _ID as a QueueItem tagged as audio. Its name comes from TITLE
	 * rather than DISPLAY_NAME, and album and artist names are copied too; the first matching row
	 * is returned, or null when none matches.
	 */
	public QueueItem getAudio(int audioId) {
		List<QueueItem> medias = new ArrayList<QueueItem>();

		String[] projection = new String[] {
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.TITLE
		};

		String selection = MediaStore.Audio.Media._ID + " =" + audioId;
		String SortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE NOCASE; ";

		Cursor result = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, SortOrder);

		final int COLUMN_ID = result.getColumnIndex(MediaStore.Audio.Media._ID);
		final int COLUMN_PATH = result.getColumnIndex(MediaStore.Audio.Media.DATA);
		final int ALBUM_NAME = result.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		final int ARTIST = result.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		final int TITLE = result.getColumnIndex(MediaStore.Audio.Media.TITLE);

		while (result.moveToNext()) {
			QueueItem data = new QueueItem();
			data.id = result.getInt(COLUMN_ID);
			data.path = result.getString(COLUMN_PATH);
			data.name = result.getString(TITLE);
			data.album = result.getString(ALBUM_NAME);
			data.artist = result.getString(ARTIST);
			data.type = Constants._MEDIA_TYPE_AUDIO;
			medias.add(data);
		}
		result.close();

		return (medias.size() > 0) ? medias.get(0) : null;
	}

	/**
	 * Returns the album with the given id, with path holding the ALBUM_ART column and songs the
	 * track count as text. It returns null in three cases: the Activity is null, its content
	 * resolver is null, or no album row matches.
	 */
	public Album getAlbum(int albumId) {
		Album album = new Album();

		String[] projection = new String[] {
				MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.ARTIST
		};

		String selection = MediaStore.Audio.Albums._ID + " =" + albumId;

		if (context != null && context.getContentResolver() != null) {
			Cursor result = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, null, null);

			final int COLUMN_ID = result.getColumnIndex(MediaStore.Audio.Albums._ID);
			final int COLUMN_PATH = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
			final int COLUMN_NAME = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
			final int NUMBER_OF_SONGS = result.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
			final int ARTIST = result.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

			// On a fresh cursor moveToNext moves to the first row, so only the first match is
			// read.
			if (result.moveToNext()) {
				album.id = result.getInt(COLUMN_ID);
				album.path = result.getString(COLUMN_PATH);
				album.name = result.getString(COLUMN_NAME);
				album.songs = result.getString(NUMBER_OF_SONGS);
				album.artist = result.getString(ARTIST);
			} else {
				album = null;
			}
			result.close();
		} else {
			album = null;
		}

		return album;
	}

	/**
	 * Loads every album into a map keyed by album id, so a caller can fetch an album's art, song
	 * count and artist by its id without another query.
	 */
	public Map<Integer, Media> getAlbums() {
		Map<Integer, Media> medias = new HashMap<Integer, Media>();

		String[] projection = new String[] {
				MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.ARTIST
		};
		String SortOrder = MediaStore.Audio.Albums.ALBUM + " Asc";
		Cursor result = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, SortOrder);

		final int COLUMN_ID = result.getColumnIndex(MediaStore.Audio.Albums._ID);
		final int COLUMN_PATH = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
		final int COLUMN_NAME = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
		final int NUMBER_OF_SONGS = result.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
		final int ARTIST = result.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

		while (result.moveToNext()) {
			Album data = new Album();
			data.id = result.getInt(COLUMN_ID);
			data.path = result.getString(COLUMN_PATH);
			data.name = result.getString(COLUMN_NAME);
			data.songs = result.getString(NUMBER_OF_SONGS);
			data.artist = result.getString(ARTIST);
			medias.put(data.id, data);
		}
		result.close();
		return medias;
	}

	/**
	 * Lists artists by name, ignoring case, each as an Artist with its track and album counts read
	 * as strings. For every row getFirstMediaAlbumByArtist runs one more query to pick a
	 * thumbnail, so n artists cost n + 1 queries.
	 */
	public List<Media> getAudioArtist() {
		List<Media> medias = new ArrayList<Media>();

		String[] columns = new String[] {
				MediaStore.Audio.Artists._ID,
				MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
		};

		Cursor result = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE; ");

		final int ID = result.getColumnIndex(MediaStore.Audio.Artists._ID);
		final int ARTIST = result.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
		final int NUMBER_OF_TRACKS = result.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
		final int NUMBER_OF_ALBUMS = result.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);

		while (result.moveToNext()) {
			Artist data = new Artist();
			data.id = result.getInt(ID);
			data.name = result.getString(ARTIST);
			data.tracks = result.getString(NUMBER_OF_TRACKS);
			data.albums = result.getString(NUMBER_OF_ALBUMS);
			data.thumb = getFirstMediaAlbumByArtist(data.name);
			medias.add(data);
		}
		result.close();
		return medias;
	}

	/**
	 * Returns the ALBUM_ART value of the first album by this artist, albums sorted by name
	 * ignoring case. It returns null when the name is null or empty, when the query gives no
	 * cursor, or when the artist has no album. The name must match exactly; sqlEscapeString turns
	 * a name such as Rock'n Band into 'Rock''n Band'.
	 */
	private String getFirstMediaAlbumByArtist(String artist) {
		String albumart = null;

		if (artist != null && artist.length() > 0) {
			String[] columns = new String[] {
				MediaStore.Audio.Albums.ALBUM_ART
			};
			String where = MediaStore.Audio.Albums.ARTIST + " = " + DatabaseUtils.sqlEscapeString(artist);
			Cursor result = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns, where, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE; ");
			if (result != null && result.moveToNext()) {
				final int PATH = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
				albumart = result.getString(PATH);
			}
			if (result != null) {
				result.close();
			}
		}

		return albumart;
	}

	/**
	 * Lists every album by name, ignoring case, as Album objects with art path, song count and
	 * artist; unlike getAlbums it returns a list in the query's order.
	 */
	public List<Media> getAudioAlbum() {
		List<Media> medias = new ArrayList<Media>();

		String[] projection = new String[] {
				MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS,
				MediaStore.Audio.Albums.ARTIST
		};
		Cursor result = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE; ");

		final int ID = result.getColumnIndex(MediaStore.Audio.Albums._ID);
		final int ALBUM = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
		final int PATH = result.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
		final int NUMBER_OF_SONGS = result.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
		final int ARTIST = result.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

		while (result.moveToNext()) {
			Album data = new Album();
			data.id = result.getInt(ID);
			data.name = result.getString(ALBUM);
			data.path = result.getString(PATH);
			data.songs = result.getString(NUMBER_OF_SONGS);
			data.artist = result.getString(ARTIST);
			medias.add(data);
		}
		result.close();
		return medias;
	}

	/**
	 * Lists genres by name, ignoring case. Each entry's count is filled by getCountByGenre, which
	 * runs one query over that genre's members, so n genres cost n + 1 queries; the count is kept
	 * as a decimal string such as "14".
	 */
	public List<Media> getGenres() {
		List<Media> medias = new ArrayList<Media>();

		String[] projection = new String[] {
				MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME
		};

		String SortOrder = MediaStore.Audio.Genres.NAME + " COLLATE NOCASE; ";

		Cursor result = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection, null, null, SortOrder);

		final int ID = result.getColumnIndex(MediaStore.Audio.Genres._ID);
		final int NAME = result.getColumnIndex(MediaStore.Audio.Genres.NAME);

		while (result.moveToNext()) {
			Media data = new Media();
			data.id = result.getInt(ID);
			data.name = result.getString(NAME);
			data.count = String.valueOf(getCountByGenre(data.id));
			medias.add(data);
		}
		result.close();
		return medias;
	}

	/**
	 * Counts the tracks in one genre by querying its members and reading the cursor's row count.
	 * getCount is called only after moveToNext succeeds, so a genre with no members returns 0; the
	 * projection and sort do not affect the number.
	 */
	private int getCountByGenre(int id) {
		String[] AcousticBackground = new String[] {
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.TITLE
		};

		// Genre members are read from a per-genre URI on the external volume, not from the main
		// audio table.
		Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
		String SortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE; ";
		Cursor result = context.getContentResolver().query(membersUri, AcousticBackground, null, null, SortOrder);
		int count = 0;
		if (result.moveToNext()) {
			count = result.getCount();
		}
		result.close();
		return count;
	}

	/**
	 * Lists the tracks of one genre by title, ignoring case, as Audio objects filled the same way
	 * as in getMediaAudio, except that duration is not read.
	 */
	public List<Media> getAudioGenre(int genre) {
		List<Media> medias = new ArrayList<Media>();

		String[] AcousticBackground = new String[] {
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY, MediaStore.Audio.Media.TITLE
		};

		Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", genre);

		String SortOrder = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE; ";

		Cursor result = context.getContentResolver().query(membersUri, AcousticBackground, null, null, SortOrder);

		final int COLUMN_ID = result.getColumnIndex(MediaStore.Audio.Media._ID);
		final int COLUMN_PATH = result.getColumnIndex(MediaStore.Audio.Media.DATA);
		final int COLUMN_NAME = result.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		final int ALBUM_NAME = result.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		final int ALBUM_ID = result.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		final int ARTIST = result.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		final int ARTIST_ID = result.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
		final int ARTIST_KEY = result.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
		final int TITLE = result.getColumnIndex(MediaStore.Audio.Media.TITLE);

		while (result.moveToNext()) {
			Audio data = new Audio();
			data.id = result.getInt(COLUMN_ID);
			data.path = result.getString(COLUMN_PATH);
			data.name = result.getString(COLUMN_NAME);
			data.title = result.getString(TITLE);
			data.albumName = result.getString(ALBUM_NAME);
			data.albumId = result.getString(ALBUM_ID);
			data.artist = result.getString(ARTIST);
			data.artistId = result.getString(ARTIST_ID);
			data.genre = result.getString(ARTIST_KEY);
			medias.add(data);
		}
		result.close();
		return medias;
	}

	/**
	 * Derives audio folders from the paths of all music rows instead of from bucket columns. Each
	 * path has "/" plus the display name removed, so /sdcard/Music/song.mp3 with name song.mp3
	 * gives the key /sdcard/Music. The map keeps the first entry per key, so each folder appears
	 * once; entries carry name and path but no id, and come back in HashMap order.
	 */
	public List<Media> getAudioBuckets() {
		List<Media> medias = getMediaAudio();
		// Group audio files by their containing folder path
		Map<String, Media> bucketsMap = new HashMap<String, Media>();
		for (Media m : medias) {
			String bucketPath = m.path.replace("/" + m.name, "");
			if (!bucketsMap.containsKey(bucketPath)) {
				Media bucket = new Media();
				// The name is the text after the last slash, Music in the example above; a key
				// with no slash gives lastIndexOf -1, so the whole key becomes the name.
				bucket.name = bucketPath.substring(bucketPath.lastIndexOf("/") + 1, bucketPath.length());
				bucket.path = bucketPath;
				bucketsMap.put(bucketPath, bucket);
			}
		}

		List<Media> medias1 = new ArrayList<Media>(bucketsMap.values());

		return medias1;
	}

	/**
	 * Removes the last extension from a file name and maps null to an empty string. The cut
	 * happens only when the first dot is past index 0: beach.trip.jpg becomes beach.trip, README
	 * stays README, and both .nomedia and .hidden.jpg stay unchanged because their first dot sits
	 * at index 0.
	 */
	public String getMediaNameWithoutExtension(String name) {
		String nameWithoutExtension = name;
		if (nameWithoutExtension == null) {
			nameWithoutExtension = "";
		}
		nameWithoutExtension = (nameWithoutExtension.indexOf(".") > 0 ? nameWithoutExtension.substring(0, nameWithoutExtension.lastIndexOf(".")) : nameWithoutExtension);
		return nameWithoutExtension;
	}
}
