package media;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.model.util.VideoUtil;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TmpMmuiProviderCheckTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void check() throws Exception {
        MediaProviderStandIn.registerWithSamples(storage.getRoot());
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        StringBuilder sb = new StringBuilder();
        for (Image i : ImageUtil.getPhotosOrderByDate(cr)) sb.append(i.getName()).append(' ').append(i.getId()).append(',');
        sb.append('\n');
        for (Media m : ImageUtil.getPhotosBucketsOrderedByDate(cr)) sb.append(m.getName()).append(' ').append(m.getId()).append(' ').append(m.getPath()).append(',');
        sb.append('\n');
        for (Image i : VideoUtil.getVideosOrderedBy(cr, "_display_name Asc")) sb.append(i.getName()).append(' ').append(i.getDuration()).append(',');
        sb.append('\n');
        dump(sb, cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music !=0 AND artist_id =?", new String[] {"1"}, "album_id"));
        dump(sb, cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, "album COLLATE NOCASE;"));
        dump(sb, cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null, "artist COLLATE NOCASE;"));
        dump(sb, cr.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, null, null, null, "name COLLATE NOCASE;"));
        dump(sb, cr.query(MediaStore.Audio.Genres.Members.getContentUri("external", 1), new String[] {"_id", "title"}, null, null, "title COLLATE NOCASE;"));
        dump(sb, cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id", "title", "mime_type"}, "(mime_type ='audio/mpeg' OR mime_type='audio/x-wav') AND _data like ?", new String[] {storage.getRoot() + "/Music/Beta%"}, "_display_name COLLATE NOCASE; "));
        System.out.println("MMUI-CHECK\n" + sb);
    }

    private static void dump(StringBuilder sb, Cursor c) {
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                if (c.getColumnName(i).equals("_data")) continue;
                sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
            }
            sb.append(" | ");
        }
        sb.append('\n');
        c.close();
    }
}
