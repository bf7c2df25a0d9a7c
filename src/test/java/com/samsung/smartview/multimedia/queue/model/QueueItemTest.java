/*
 * Writes a QueueItem holding a Music into a Parcel and reads it back through CREATOR. It then
 * checks that the play mode, the add date, the media and the Music-only title all survive the
 * round trip.
 */
package com.samsung.smartview.multimedia.queue.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A queue item written to a parcel reads back as the same item with the same play mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QueueItemTest {

    @Test
    public void aSongWrittenToAParcelReadsBackWithItsPlayMode() {
        Music music = new Music();
        music.setTitle("Song");
        music.setType(MediaType.AUDIO).setId("7").setName("Song.mp3").setPath("/sdcard/Music/Song.mp3");
        // PUSH_MODE is used here so that the play mode check does not pass just because a default
        // value was read back.
        QueueItem item = new QueueItem(music, "1767312000000", QueueItem.PlayMode.PUSH_MODE);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound to 0 before
        // reading, or nothing would be read.
        parcel.setDataPosition(0);
        QueueItem read = QueueItem.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(QueueItem.PlayMode.PUSH_MODE, read.getPlayMode());
        assertEquals("1767312000000", read.getAddDate());
        // assertEquals relies on the equals method of Music here.
        assertEquals(music, read.getMedia());
        // The cast shows that the item is read back as a Music, and the title shows that the
        // fields of the subclass are kept too.
        assertEquals("Song", ((Music) read.getMedia()).getTitle());
    }
}
