/*
 * Builds a MediaController over a blank host activity, picks a photo folder, video folder, album,
 * artist and genre from its lists by name, and opens the matching screen with that Media wrapped
 * in a ParcelableModel extra. Each screen is then checked for titles, item counts and the activity
 * that a tapped row starts. Sample media is written into a fresh temporary folder before the test.
 * The helpers measure and lay out lists at a fixed 480 by 800 and build rows straight from the
 * adapters, so taps and titles work without a drawn screen.
 */
package com.samsung.multiscreen.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import media.MediaProviderStandIn;

/**
 * The older module's drill-down lists over the phone's files in the media provider stand-in: a
 * photo folder, a video folder, an album, an artist and a genre, each opened with the model its
 * list hands on, and a tap on an item opening its detail screen there.
 */
@RunWith(RobolectricTestRunner.class)
public class DrillDownListsTest {

    /**
     * A JUnit temporary folder gives the test its own storage root, which JUnit deletes
     * afterwards.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void phoneHasMedia() throws Exception {
        // Writes the sample files under the temporary root and registers the provider over them
        // before any activity is built.
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
    }

    @Test
    public void foldersAlbumsArtistsAndGenresListTheirItemsAndOpenTheirDetail() {
        // A plain Activity serves as MediaController's context; the drill-down screens themselves
        // are built separately by open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.samsung.multiscreen.controllers.MediaController media = new com.samsung.multiscreen.controllers.MediaController(host);

        // A photo folder: its photos in the grid; a tap opens the photo pager at that photo.
        Media camera = named(media.getImageBuckets(), "Camera");
        // The grid screen needs only the model, so a null type adds no type extra.
        ImageGrid photos = open(ImageGrid.class, camera, null);
        assertEquals("Camera", text(photos, R.id.folder_name_multiscreen));
        AbsListView grid = (AbsListView) photos.findViewById(R.id.media_grid_multiscreen);
        // Camera holds two sample photos. Tapping position 1 with viewInRow 0 clicks the whole
        // row.
        assertEquals(2, grid.getAdapter().getCount());
        tapItem(grid, 1, 0);
        Intent detail = shadowOf(photos).getNextStartedActivity();
        assertEquals(MediaDetail.class.getName(), detail.getComponent().getClassName());
        // The started intent is replayed into a real MediaDetail. Its pager lists both photos and
        // stays on index 1, the tapped photo.
        MediaDetail pager = Robolectric.buildActivity(MediaDetail.class, detail).setup().get();
        idle();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        // A video folder: both clips.
        VideoGrid videos = open(VideoGrid.class, named(media.getVideoBuckets(), "Movies"), null);
        AbsListView videoGrid = (AbsListView) videos.findViewById(R.id.media_grid_multiscreen);
        assertEquals(2, videoGrid.getAdapter().getCount());
        // Video rows take the tap on their thumbnail view, so that view is clicked rather than the
        // row.
        tapItem(videoGrid, 0, R.id.video_thumb_multiscreen);
        assertEquals(VideoDetail.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());

        // An album: its cover line and its two songs; a tap opens the song's player.
        AlbumDetail album = open(AlbumDetail.class, named(media.getAudioAlbum(), "First Light"), null);
        assertEquals("First Light", text(album, R.id.folder_name_multiscreen));
        assertEquals("Alpha Band", text(album, R.id.album_artist_multiscreen));
        // titles returns rows in adapter order, so the equality check also fixes the order,
        // Morning before Noon.
        AbsListView songs = (AbsListView) album.findViewById(R.id.album_list_multiscreen);
        assertEquals(names("Morning", "Noon"), titles(songs));
        tapItem(songs, 1, 0);
        Intent song = shadowOf(album).getNextStartedActivity();
        assertEquals(MusicDetail.class.getName(), song.getComponent().getClassName());
        // The player receives the tapped row's position as index; the default of -1 would show
        // that the extra is missing.
        assertEquals(1, song.getIntExtra("index", -1));

        // An artist: the songs of that artist only.
        ArtistDetail artist = open(ArtistDetail.class, named(media.getAudioArtist(), "Beta Trio"), null);
        // Artist and genre screens use StickyListHeadersListView; getWrappedList gives the inner
        // AbsListView whose adapter titles reads.
        assertEquals(names("Evening"), titles(((StickyListHeadersListView) artist.findViewById(R.id.artist_list_multiscreen)).getWrappedList()));

        // A genre: the songs of that genre only.
        AudioListDetail genre = open(AudioListDetail.class, named(media.getGenres(), "Pop"), "genre");
        // Compared as one string with contains, so the genre check does not depend on row order.
        String pop = titles(((StickyListHeadersListView) genre.findViewById(R.id.audio_list_multiscreen)).getWrappedList()).toString();
        assertTrue(pop, pop.contains("Morning") && pop.contains("Noon") && !pop.contains("Evening"));
    }

    private static <T extends Activity> T open(Class<T> screen, Media model, String type) {
        // Clears the shared controller's hasBeenClicked flag before each screen is built, so every
        // screen starts from the same value.
        MultiScreenController.getInstance().hasBeenClicked = false;
        // The model goes in as a Parcelable under model; type is added only when given, here only
        // for the genre list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("model", new ParcelableModel(model));
        if (type != null) {
            intent.putExtra("type", type);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Linear search by exact, case-sensitive name. A miss fails with the list size, for example
     * Camera not in 3 items.
     */
    private static Media named(List<Media> list, String name) {
        for (Media m : list) {
            if (name.equals(m.name)) {
                return m;
            }
        }
        throw new AssertionError(name + " not in " + list.size() + " items");
    }

    /** Lays the list out and taps the item's row (or the view in it that takes the tap). */
    private static void tapItem(AbsListView list, int position, int viewInRow) {
        // EXACTLY specs of 480 by 800 give the list a real size before rows are built and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The row is built fresh with no convert view. performClick reaches a listener set on that
        // view itself, not the list's item-click callback.
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        (viewInRow == 0 ? row : row.findViewById(viewInRow)).performClick();
        idle();
    }

    /** The texts of the song rows, whatever list holds them. */
    private static List<String> titles(AbsListView list) {
        // Rows without an audio_name_multiscreen view are skipped, so only rows carrying a song
        // title are returned.
        Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.audio_name_multiscreen);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /**
     * Builds an ArrayList to compare with titles' result; List.equals compares element by element,
     * so order counts.
     */
    private static List<String> names(String... names) {
        List<String> out = new ArrayList<String>();
        for (String n : names) {
            out.add(n);
        }
        return out;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs everything queued on the main looper, so posted work and started activities settle
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
