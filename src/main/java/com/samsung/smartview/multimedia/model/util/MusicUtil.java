/*
 * Reads audio metadata from the Android MediaStore through a ContentResolver and turns each row
 * into Music, Album, Artist or plain Media objects marked as MediaType.AUDIO. Most track queries
 * share the musicColumns projection and hand their cursor to proceedMusicData, which keeps only
 * rows whose IS_MUSIC value parses to 1 and then closes the cursor. When MultiMediaDataActivity
 * reports party mode, several track queries append a MIME-type filter built from supportedFormat.
 * Folder ("bucket") listings are derived in memory from the full track list, while genre and
 * artist listings issue extra queries per row to fill counts and thumbnails.
 */
package com.samsung.smartview.multimedia.model.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Artist;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class MusicUtil {

	/**
	 * Projection for track queries on the media table and for genre member counts;
	 * proceedMusicData resolves these columns by name, so a column removed here makes its
	 * getColumnIndex result -1.
	 */
	private static final String[] musicColumns = { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ARTIST_ID,
			MediaStore.Audio.Media.ARTIST_KEY,
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.DATE_ADDED,
			MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.IS_MUSIC, };

	/**
	 * Projection shared by both album listings, which read all five columns back by name.
	 */
	private static final String[] albumColumns = { MediaStore.Audio.Albums._ID,
			MediaStore.Audio.Albums.ALBUM,
			MediaStore.Audio.Albums.ALBUM_ART,
			MediaStore.Audio.Albums.NUMBER_OF_SONGS,
			MediaStore.Audio.Albums.ARTIST };

	/**
	 * Read strictly by position in getSupportedFormatCondition, which uses indexes 0 through 10,
	 * so the array must keep at least eleven entries and any entry past index 10 has no effect.
	 */
	private static final String[] supportedFormat = { "audio/mpeg", "audio/mp4a-latm", "audio/aac", "audio/mpeg",
			"audio/flac", "application/ogg", "audio/ogg", "audio/x-ape", "audio/x-aiff", "audio/x-ms-wma",
			"audio/x-wav" };

	private MusicUtil() {
	}

	private static String getSupportedFormatCondition() {
		// Builds one parenthesized OR chain of mime_type comparisons so callers can join it with "
		// AND " without changing operator precedence; the values are concatenated into the SQL
		// text as literals rather than bound as arguments.
		String selectionMimeType = "(mime_type ='" + supportedFormat[0] + "' OR " + "mime_type='"
				+ supportedFormat[1] + "' OR " + "mime_type='" + supportedFormat[2] + "' OR " + "mime_type =' "
				+ supportedFormat[3] + "' OR " + "mime_type='" + supportedFormat[4] + "' OR " + "mime_type='"
				+ supportedFormat[5] + "' OR " + "mime_type='" + supportedFormat[6] + "' OR " + "mime_type= '"
				+ supportedFormat[7] + "' OR " + "mime_type = '" + supportedFormat[8] + "' OR " + "mime_type = '"
				+ supportedFormat[9] + "' OR " + "mime_type = '" + supportedFormat[10] + "')";

		return selectionMimeType;
	}

	/**
	 * Walks the cursor from its current position, so a freshly queried cursor (positioned before
	 * the first row) yields every row; column indexes are looked up once before the loop. The
	 * cursor is closed here, so callers must not touch it afterwards, and an empty cursor simply
	 * gives an empty list.
	 */
	private static List<Music> proceedMusicData(Cursor cursor) {
		List<Music> musics = new ArrayList<Music>();

		int COLUMN_ID = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
		int COLUMN_PATH = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		int COLUMN_NAME = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		int ALBUM_NAME = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		int ALBUM_ID = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		int ARTIST = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int ARTIST_ID = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
		int ARTIST_KEY = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
		int TITLE = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int DURATION = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int COLUMN_DATE_ADDED = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
		int SIZE = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
		int IS_MUSIC = cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);

		while (cursor.moveToNext()) {
			Music music = new Music();
			music.setId(cursor.getString(COLUMN_ID));
			music.setPath(cursor.getString(COLUMN_PATH));
			music.setName(cursor.getString(COLUMN_NAME));
			music.setTitle(cursor.getString(TITLE));
			music.setAlbumName(cursor.getString(ALBUM_NAME));
			music.setAlbumId(cursor.getString(ALBUM_ID));
			music.setArtist(cursor.getString(ARTIST));
			music.setArtistId(cursor.getString(ARTIST_ID));
			music.setGenre(cursor.getString(ARTIST_KEY));
			music.setDuration(cursor.getString(DURATION));
			music.setDate(cursor.getString(COLUMN_DATE_ADDED));
			music.setSize(cursor.getString(SIZE));
			String musicId = cursor.getString(IS_MUSIC);
			// Only an IS_MUSIC value of exactly 1 keeps the row: null or "0" drops it, "2" drops
			// it too, and a non-numeric string would throw NumberFormatException out of the loop.
			if ((musicId != null) && (Integer.parseInt(musicId) == 1)) {
				music.setType(MediaType.AUDIO);
				musics.add(music);
			}
		}
		cursor.close();

		return musics;
	}

	/**
	 * Outside party mode the selection is null, so every external audio row is returned and the
	 * IS_MUSIC check in proceedMusicData is the only filter; rows come back sorted by title
	 * ignoring case.
	 */
	public static List<Music> getMusicTracksOrderedByTitle(ContentResolver contentResolver) {
		String selection = null;
		if (MultiMediaDataActivity.isPartyMode()) {
			selection = getSupportedFormatCondition();
		}
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection,
				null, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE;");
		return proceedMusicData(cursor);
	}

	/**
	 * IS_MUSIC is filtered both in SQL and again in proceedMusicData; artistId is bound through
	 * the ? placeholder, and a null id is bound as the text "null" because String.valueOf is given
	 * an Object.
	 */
	public static List<Music> getArtistMusicOrderedByAlbumId(ContentResolver contentResolver, String artistId) {
		String selection = MediaStore.Audio.Media.IS_MUSIC + " !=0" + " AND " + MediaStore.Audio.Media.ARTIST_ID
				+ " =?";
		if (MultiMediaDataActivity.isPartyMode()) {
			selection += " AND " + getSupportedFormatCondition();
		}

		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection,
				new String[] { String.valueOf(artistId) }, MediaStore.Audio.Media.ALBUM_ID);

		return proceedMusicData(cursor);
	}

	/**
	 * Same shape as the artist query but keyed on ALBUM_ID; the plain TITLE order has no COLLATE
	 * NOCASE, so upper- and lower-case titles sort separately under SQLite's default binary
	 * collation.
	 */
	public static List<Music> getAlbumMusicOrderedByTitle(ContentResolver contentResolver, String albumId) {
		String selection = MediaStore.Audio.Media.IS_MUSIC + " !=0" + " AND " + MediaStore.Audio.Media.ALBUM_ID
				+ " =?";
		if (MultiMediaDataActivity.isPartyMode()) {
			selection += " AND " + getSupportedFormatCondition();
		}

		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection,
				new String[] { String.valueOf(albumId) }, MediaStore.Audio.Media.TITLE);

		return proceedMusicData(cursor);
	}

	/**
	 * The bucket is bound as a LIKE prefix, so "/sdcard/Music" yields the argument
	 * "/sdcard/Music%" and matches files in nested folders too; any % or _ inside the bucket
	 * string acts as a wildcard.
	 */
	public static List<Music> getMusicInBucketOrderedByDisplayName(ContentResolver contentResolver, String bucket) {
		String selection = MediaStore.Audio.Media.IS_MUSIC + " !=0" + " AND " + MediaStore.Audio.Media.DATA
				+ " like ? ";
		if (MultiMediaDataActivity.isPartyMode()) {
			selection += " AND " + getSupportedFormatCondition();
		}
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection,
				new String[] { bucket + "%" }, MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE NOCASE;");

		return proceedMusicData(cursor);
	}

	/**
	 * Lists every album sorted by name ignoring case; the cursor is used without a null check and
	 * is closed after the loop.
	 */
	public static List<Album> getAlbumsListOrderedByAlbumName(ContentResolver contentResolver) {
		List<Album> albums = new ArrayList<Album>();
		Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumColumns, null, null,
				MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE;");

		int ID = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
		int ALBUM = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
		int ART = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
		int NUMBER_OF_SONGS = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
		int ARTIST = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

		while (cursor.moveToNext()) {
			Album album = new Album();
			album.setId(cursor.getString(ID));
			album.setName(cursor.getString(ALBUM));
			album.setArt(cursor.getString(ART));
			album.setSongs(cursor.getString(NUMBER_OF_SONGS));
			album.setArtist(cursor.getString(ARTIST));
			album.setType(MediaType.AUDIO);
			albums.add(album);
		}
		cursor.close();

		return albums;
	}

	/**
	 * Keys each album by its id for lookups by a track's album id in findGenreThumb; no sort order
	 * is requested and a HashMap keeps none, and a repeated id would leave only the last row.
	 */
	public static Map<String, Album> getMapWithMusicAlbums(ContentResolver contentResolver) {
		Map<String, Album> albums = new HashMap<String, Album>();

		Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumColumns, null, null,
				null);

		int COLUMN_ID = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
		int COLUMN_NAME = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
		int COLUMN_ART = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
		int NUMBER_OF_SONGS = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
		int ARTIST = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);

		while (cursor.moveToNext()) {
			Album album = new Album();
			album.setId(cursor.getString(COLUMN_ID));
			album.setArt(cursor.getString(COLUMN_ART));
			album.setName(cursor.getString(COLUMN_NAME));
			album.setSongs(cursor.getString(NUMBER_OF_SONGS));
			album.setArtist(cursor.getString(ARTIST));
			album.setType(MediaType.AUDIO);
			albums.put(album.getId(), album);
		}
		cursor.close();

		return albums;
	}

	/**
	 * Each artist row triggers one more query through getFirstMusicAlbumByArtist to find a
	 * thumbnail, so the cost grows with the number of artists.
	 */
	public static List<Artist> getArtistsOrderedByName(ContentResolver contentResolver) {
		List<Artist> artists = new ArrayList<Artist>();
		String[] columns = { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
				MediaStore.Audio.Artists.NUMBER_OF_TRACKS, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS };
		Cursor cursor = contentResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE;");

		int ID = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
		int ARTIST = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
		int NUMBER_OF_TRACKS = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
		int NUMBER_OF_ALBUMS = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);

		while (cursor.moveToNext()) {
			Artist artist = new Artist();
			artist.setId(cursor.getString(ID));
			artist.setName(cursor.getString(ARTIST));
			artist.setTracks(cursor.getString(NUMBER_OF_TRACKS));
			artist.setAlbums(cursor.getString(NUMBER_OF_ALBUMS));
			artist.setThumb(getFirstMusicAlbumByArtist(contentResolver, artist.getName()));
			artist.setType(MediaType.AUDIO);
			artists.add(artist);
		}
		cursor.close();

		return artists;
	}

	/**
	 * Returns the ALBUM_ART value of the alphabetically first album whose ARTIST equals the given
	 * name, or null when the name is null or empty, the query gives no cursor or no rows, or the
	 * art column is null. The name is wrapped with DatabaseUtils.sqlEscapeString because it is
	 * placed in the where clause directly rather than bound as an argument.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getFirstMusicAlbumByArtist(ContentResolver contentResolver, String artist) {
		String albumArt = null;
		if (!((artist == null) || artist.isEmpty())) {
			String[] columns = { MediaStore.Audio.Albums.ALBUM_ART };
			String where = MediaStore.Audio.Albums.ARTIST + " = " + DatabaseUtils.sqlEscapeString(artist);
			Cursor cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns, where, null,
					MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE;");
			if ((cursor != null) && cursor.moveToNext()) {
				int path = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
				albumArt = cursor.getString(path);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return albumArt;
	}

	/**
	 * Each genre row calls countMusicByGenre and findGenreThumb, and findGenreThumb reloads the
	 * whole album map and the genre's member list, so one call costs several queries per genre;
	 * the count is stored as a string.
	 */
	public static List<Media> getMusicGenresOrderedByName(ContentResolver contentResolver) {
		List<Media> medias = new ArrayList<Media>();
		String[] columns = { MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME };
		String orderBy = MediaStore.Audio.Genres.NAME + " COLLATE NOCASE;";
		Cursor result = contentResolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, columns, null, null,
				orderBy);
		int ID = result.getColumnIndex(MediaStore.Audio.Genres._ID);
		int NAME = result.getColumnIndex(MediaStore.Audio.Genres.NAME);

		while (result.moveToNext()) {
			Media genre = new Media();
			genre.setId(result.getString(ID));
			genre.setName(result.getString(NAME));
			genre.setCount(String.valueOf(countMusicByGenre(contentResolver, genre.getId())));
			genre.setThumb(findGenreThumb(contentResolver, genre.getId()));
			genre.setType(MediaType.AUDIO);
			medias.add(genre);
		}
		result.close();

		return medias;
	}

	/**
	 * genreId must parse as a long or Long.parseLong throws NumberFormatException. The moveToNext
	 * check yields 0 for an empty cursor; otherwise getCount counts every member row, with no
	 * IS_MUSIC filter, so the number can differ from the size of getGenreSongsOrderedByTitle.
	 */
	private static int countMusicByGenre(ContentResolver contentResolver, String genreId) {
		Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId));
		String orderBy = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE;";
		Cursor cursor = contentResolver.query(uri, musicColumns, null, null, orderBy);
		int count = cursor.moveToNext() ? cursor.getCount() : 0;
		cursor.close();
		return count;
	}

	/**
	 * Scans the genre's songs in title order and takes the art of the first one whose album is in
	 * the map with non-empty art; returns "" rather than null when none qualifies.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String findGenreThumb(ContentResolver contentResolver, String genreId) {
		Map<String, Album> albumMap = MusicUtil.getMapWithMusicAlbums(contentResolver);
		List<Music> genreMusics = MusicUtil.getGenreSongsOrderedByTitle(contentResolver, genreId);
		String genreThumbPath = "";

		for (Music m : genreMusics) {
			String albId = m.getAlbumId();
			if (albumMap.containsKey(albId)) {
				if ((albumMap.get(albId).getArt() != null) && !albumMap.get(albId).getArt().isEmpty()) {
					genreThumbPath = albumMap.get(albId).getArt();
					break;
				}

			}
		}
		return genreThumbPath;
	}

	/**
	 * Converts genre member rows inline with its own projection, which has no SIZE column, so size
	 * stays unset on these Music objects; the same IS_MUSIC == 1 rule applies and no party-mode
	 * MIME filter is added.
	 */
	public static List<Music> getGenreSongsOrderedByTitle(ContentResolver contentResolver, String genreId) {
		List<Music> musics = new ArrayList<Music>();
		String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED,
				MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST_KEY,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.IS_MUSIC };

		Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId));
		String orderBy = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE;";
		Cursor cursor = contentResolver.query(uri, columns, null, null, orderBy);

		int COLUMN_ID = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
		int COLUMN_PATH = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		int COLUMN_NAME = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		int ALBUM_NAME = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		int ALBUM_ID = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		int ARTIST = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		int ARTIST_ID = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
		int ARTIST_KEY = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY);
		int TITLE = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		int DURATION = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
		int IS_MUSIC = cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
		int DATE = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);

		while (cursor.moveToNext()) {
			Music music = new Music();
			music.setId(cursor.getString(COLUMN_ID));
			music.setPath(cursor.getString(COLUMN_PATH));
			music.setName(cursor.getString(COLUMN_NAME));
			music.setTitle(cursor.getString(TITLE));
			music.setAlbumName(cursor.getString(ALBUM_NAME));
			music.setAlbumId(cursor.getString(ALBUM_ID));
			music.setArtist(cursor.getString(ARTIST));
			music.setArtistId(cursor.getString(ARTIST_ID));
			music.setGenre(cursor.getString(ARTIST_KEY));
			music.setDuration(cursor.getString(DURATION));
			music.setDate(cursor.getString(DATE));
			String musicId = cursor.getString(IS_MUSIC);
			if ((musicId != null) && (Integer.parseInt(musicId) == 1)) {
				music.setType(MediaType.AUDIO);
				musics.add(music);
			}
		}
		cursor.close();

		return musics;
	}

	/**
	 * Derives folders from the title-ordered track list: the first track seen in a folder creates
	 * its bucket entry and later tracks in that folder are skipped, and each bucket holds only a
	 * name, path and date.
	 */
	public static List<Music> getMusicBucketsOrderedByName(ContentResolver contentResolver) {
		List<Music> musics = MusicUtil.getMusicTracksOrderedByTitle(contentResolver);
		Map<String, Music> bucketsMap = new HashMap<String, Music>();

		for (Music m : musics) {
			Music bucket;
			// Removes "/" plus the display name: path "/storage/Music/Rock/a.mp3" with name
			// "a.mp3" gives "/storage/Music/Rock", whose last segment "Rock" becomes the bucket
			// name; String.replace removes every occurrence of that substring, not only a trailing
			// one.
			String bucketPath = m.getPath().replace("/" + m.getName(), "");
			if (!bucketsMap.containsKey(bucketPath)) {
				bucket = new Music();
				bucket.setName(bucketPath.substring(bucketPath.lastIndexOf("/") + 1, bucketPath.length()));
				bucket.setPath(bucketPath);
				// The date is taken from Media.getFileDate on the folder path and stored as its
				// decimal string.
				bucket.setDate(Long.toString(Media.getFileDate(bucketPath)));
				bucketsMap.put(bucketPath, bucket);
			}
		}
		// Compares names ignoring case and reduces the result to -1, 0 or 1.
		Comparator<Media> nameComparator = new Comparator<Media>() {

			@Override
			public int compare(Media media1, Media media2) {
				return media1.getName().compareToIgnoreCase(media2.getName()) > 0 ? 1 : (media1.getName()
						.compareToIgnoreCase(media2.getName()) == 0 ? 0 : -1);
			}
		};
		// HashMap values come out in no fixed order, so this sort alone decides the order of the
		// returned folders.
		List<Music> resultList = new ArrayList<Music>(bucketsMap.values());
		Collections.sort(resultList, nameComparator);

		return resultList;
	}

	/**
	 * Reloads every track and keeps those whose derived folder equals bucketPath exactly, so
	 * unlike the LIKE query, files in subfolders are not included; order stays the title order of
	 * the source query, and party-mode filtering applies through that query.
	 */
	public static List<Music> getMusicOrderedByTitleFromBucket(ContentResolver contentResolver, String bucketPath) {
		List<Music> allMusics = MusicUtil.getMusicTracksOrderedByTitle(contentResolver);
		List<Music> musicInBucket = new LinkedList<Music>();
		for (Music m : allMusics) {
			String bucketPathFromMusic = m.getPath().replace("/" + m.getName(), "");
			if (bucketPathFromMusic.equals(bucketPath)) {
				musicInBucket.add(m);
			}
		}
		return musicInBucket;
	}

	/**
	 * The int id goes straight into the selection text; the first row that passes the IS_MUSIC ==
	 * 1 check is returned, or null when none does. Duration and genre are not set on this Music.
	 */
	public static Music getMusicById(ContentResolver contentResolver, int id) {
		List<Music> musics = new ArrayList<Music>();
		String selection = MediaStore.Audio.Media._ID + " =" + id;
		if (MultiMediaDataActivity.isPartyMode()) {
			selection += " AND " + getSupportedFormatCondition();
		}
		String orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE NOCASE; ";
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection,
				null, orderBy);
		int COLUMN_ID = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
		int COLUMN_PATH = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
		int COLUMN_NAME = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
		int COLUMN_ALBUM_NAME = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
		int COLUMN_ALBUM_ID = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
		int COLUMN_ARTIST = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
		int COLUMN_ARTIST_ID = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID);
		int COLUMN_TITLE = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
		int COLUMN_DATE_ADDED = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
		int COLUMN_SIZE = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE);
		int COLUMN_IS_MUSIC = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC);

		while (cursor.moveToNext()) {
			Music music = new Music();
			music.setId(cursor.getString(COLUMN_ID));
			music.setPath(cursor.getString(COLUMN_PATH));
			music.setName(cursor.getString(COLUMN_NAME));
			music.setTitle(cursor.getString(COLUMN_TITLE));
			music.setAlbumName(cursor.getString(COLUMN_ALBUM_NAME));
			music.setAlbumId(cursor.getString(COLUMN_ALBUM_ID));
			music.setArtist(cursor.getString(COLUMN_ARTIST));
			music.setArtistId(cursor.getString(COLUMN_ARTIST_ID));
			music.setDate(cursor.getString(COLUMN_DATE_ADDED));
			music.setSize(cursor.getString(COLUMN_SIZE));

			String musicId = cursor.getString(COLUMN_IS_MUSIC);
			if ((musicId != null) && (Integer.parseInt(musicId) == 1)) {
				music.setType(MediaType.AUDIO);
				musics.add(music);
			}
		}

		cursor.close();
		return !musics.isEmpty() ? musics.get(0) : null;
	}

	/**
	 * Binds the path as an argument and converts the row only when the cursor holds exactly one
	 * row; zero or several matches close the cursor and give null, and a single row that fails the
	 * IS_MUSIC check also ends as null. No party-mode filter is applied here.
	 */
	public static Music getMusicByPath(ContentResolver resolver, String path) {
		String selection = MediaStore.Audio.Media.DATA + " =?";
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicColumns, selection,
				new String[] { path }, MediaStore.Audio.Media.TITLE);

		List<Music> musics = null;

		if ((cursor != null) && (cursor.getCount() == 1)) {
			musics = MusicUtil.proceedMusicData(cursor);
		} else if (cursor != null) {
			cursor.close();
		}

		return (musics != null) && !musics.isEmpty() ? musics.get(0) : null;
	}

}
