/*
 * Tests MultiMediaMusicPlayerActivity as launched with a sorting option and track positions in its
 * intent, over the sample songs MediaProviderStandIn registers. A browser is built first in
 * @Before so the multimedia service exists, and the player is then opened on a track by title
 * order. Each click is followed by idling the main looper, and the song title view is what the
 * tests read.
 */
package com.samsung.smartview.ui.multimedia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaMusicPlayerActivity;
import com.samsung.smartview.ui.multimedia.sort.MusicSortingOption;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import media.MediaProviderStandIn;

/**
 * The local music player as the browser opens it on a track: play, pause, next and shuffle over
 * the songs of the media provider stand-in (by title: Evening, Morning, Noon).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiMediaMusicPlayerControllerTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private MultiMediaMusicPlayerActivity activity;

    @Before
    public void openMorning() throws Exception {
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        // The browser, which opens the player, sets up the multimedia service.
        Robolectric.buildActivity(MultiMediaDataActivity.class).setup();
        // With tracks sorted by title, position 1 of Evening, Morning, Noon is Morning.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaMusicPlayerActivity.class)
                .putExtra(MultiMediaMusicPlayerController.SORTING_OPT_EXTRA_KEY, MusicSortingOption.TRACK_OPT.getId())
                .putExtra(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY1, 1);
        activity = Robolectric.buildActivity(MultiMediaMusicPlayerActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void playsPausesSkipsAndShuffles() {
        assertEquals("Morning", title());
        // Play must show the pause button, and pause must hide it again (GONE, not just
        // invisible).
        click(R.id.multi_media_music_play_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_media_music_pause_btn).getVisibility());
        click(R.id.multi_media_music_pause_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.multi_media_music_pause_btn).getVisibility());

        // Next moves one step in title order, from Morning to Noon.
        click(R.id.multi_media_music_next_btn);
        assertEquals("Noon", title());

        // Shuffle can land on any other track, the first one too.
        click(R.id.multi_media_music_shuffle_on_btn);
        Set<String> heard = new HashSet<String>();
        // Forty nexts give shuffle many chances to reach Evening, the first track; the heard
        // titles are printed if it never does.
        for (int i = 0; i < 40; i++) {
            click(R.id.multi_media_music_next_btn);
            heard.add(title());
        }
        assertTrue(heard.toString(), heard.contains("Evening"));
    }

    @Test
    public void aTurnOfTheScreenKeepsTheAlbumsSong() {
        // Noon, second in its album First Light and third of all tracks by title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiMediaMusicPlayerActivity.class)
                .putExtra(MultiMediaMusicPlayerController.SORTING_OPT_EXTRA_KEY, MusicSortingOption.ALBUM_OPT.getId())
                .putExtra(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY1, 1)
                .putExtra(MultiMediaMusicPlayerController.MUSIC_ID_EXTRA_KEY2, 2);
        ActivityController<MultiMediaMusicPlayerActivity> player =
                Robolectric.buildActivity(MultiMediaMusicPlayerActivity.class, intent).setup();
        activity = player.get();
        idle();
        assertEquals("Noon", title());
        // recreate() rebuilds the activity as a configuration change does; the song must be the
        // same afterwards.
        activity = player.recreate().get();
        idle();
        assertEquals("Noon", title());
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.multi_media_music_song_title)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
