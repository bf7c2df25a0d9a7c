/*
 * Shows a list of videos as rows sorted case-insensitively by name, grouped under sticky headers
 * by upper-cased initial and indexed by section for fast scrolling. The constructor sorts the list
 * and then builds two parallel section tables, which getSections, getPositionForSection and
 * getSectionForPosition read. getView binds each row and fills its thumbnail from the thumbs
 * cache, or starts a LoadImageTask that loads it off the UI thread. Each row is also wired so that
 * a tap opens VideoDetail and a long press starts a drag of the video into the shared controller's
 * queue.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.VideoDetail;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.custom.listviews.StickyListHeadersAdapter;
import com.samsung.multiscreen.views.fragments.TutorialFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * VideoListAdapter, this adapter binds a list of videos, sorted by name and
 * grouped by first letter, to the respective view.
 */
public class VideoListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private LayoutInflater             mInflater;
    public List<Media>                 data;
    /**
     * Thumbnail width in dp; the constructor converts it to pixels once, so a later change only
     * affects adapters built afterwards.
     */
    public static int                  IMAGE_WIDTH_IN_DP = 53;
    Context                            ctx;
    /**
     * Thumbnails keyed by media id. Ids found here are shown at once instead of being loaded
     * again. LoadImageTask fills it on the UI thread once a load completes.
     */
    SparseArray<Bitmap>                thumbs;
    /**
     * Pixel size of IMAGE_WIDTH_IN_DP on this display, e.g. 53 dp at density 2.0 gives 106.
     */
    int                                thumbWidth        = 0;
    Map<Integer, Media>                albums;
    /**
     * Parallel to mSectionIndices: entry i is the upper-case initial of section i, e.g. names
     * "apple", "Avocado", "banana" give {'A','B'}.
     */
    private Character[]                mSectionLetters;
    /**
     * Entry i is the list position where section i starts; for the names above this is {0, 2}.
     */
    private int[]                      mSectionIndices;
    
    /**
     * Constructor
     * 
     * @param img_data
     *            , a list of the videos to show
     * @param context
     *            , app context needed to use the layout inflater
     */
    public VideoListAdapter(List<Media> img_data, Context context) {
        data = img_data;
        // Sorts the caller's list in place. The section tables below depend on this order, because
        // a new section starts only where the initial differs from the previous item's.
        // compareToIgnoreCase keeps names sharing an initial, in any case, together. Every name
        // must be non-null.
        Collections.sort(data, new Comparator<Media>() {
            @Override
            public int compare(Media lhs, Media rhs) {
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        });
        
        ctx = context;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thumbs = new SparseArray<Bitmap>();
        Resources r = context.getResources();
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, r.getDisplayMetrics());
        // Indices must be built first, because getSectionLetters reads mSectionIndices.
        mSectionIndices = getSectionIndices();
        mSectionLetters = getSectionLetters();
    }
    /**
     * Replaces only the list reference; it neither sorts the new list nor rebuilds the section
     * tables.
     */
    public void setDatasource(List<Media> items) {
        data = items;
    }
    /**
     * Walks the sorted list once and records each position whose upper-cased first character
     * differs from the previous one's, always including position 0; a null or empty list yields an
     * empty array. Every name must have at least one character, or charAt(0) throws.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        int i = 0;
        if (data != null && data.size() > 0) {
            Media firstItem = data.get(0);
            char lastFirstChar = Character.toUpperCase(firstItem.name.charAt(0));
            sectionIndices.add(i);
            
            for (i = 1; i < data.size(); i++) {
                Media model = data.get(i);
                if (Character.toUpperCase(model.name.charAt(0)) != lastFirstChar) {
                    lastFirstChar = Character.toUpperCase(model.name.charAt(0));
                    sectionIndices.add(i);
                }
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }
    
    /**
     * Looks up the first item of each section and takes its upper-cased initial, so the result
     * always has the same length as mSectionIndices.
     */
    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            Media model = data.get(mSectionIndices[i]);
            letters[i] = Character.toUpperCase(model.name.charAt(0));
        }
        return letters;
    }
    public int getCount() {
        return data.size();
    }
    public Object getItem(int position) {
        return data.get(position);
    }
    /**
     * The id is just the position, so ids do not follow an item when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }
    /**
     * Rows may be recycled views from other positions, so every field, the tag and both listeners
     * are set again on each call.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Media model = data.get(position);
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_list_item_multiscreen, null);
        }
        
        ImageView videoThumb = (ImageView) convertView.findViewById(R.id.image_thumb_multiscreen);
        TextView nameText = (TextView) convertView.findViewById(R.id.image_name_multiscreen);
        // The tag records which media the row now shows, so a late LoadImageTask can detect that
        // the row was reused.
        videoThumb.setTag(model);
        // On a cache miss the old image is cleared first, so a recycled row does not briefly show
        // the previous video's thumbnail while the new one loads.
        if (thumbs.indexOfKey(model.id) < 0) {
            videoThumb.setImageDrawable(null);
            new LoadImageTask().execute(model.path, model.id, videoThumb);
        } else {
            videoThumb.setImageBitmap(thumbs.get(model.id));
        }
        
        final View drop = convertView.findViewById(R.id.image_thumb_panel_multiscreen);
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // ctx must implement TutorialFragment.DrawTutorial; any other context makes this
                // cast throw when the row is long-pressed.
                TutorialFragment.DrawTutorial parent = (TutorialFragment.DrawTutorial) ctx;
                model.thumb = model.path;
                model.type = Constants._MEDIA_TYPE_VIDEO;
                parent.showTutorial(model);
                QueueItem draggedMedia = new QueueItem(model);
                draggedMedia.type = Constants._MEDIA_TYPE_VIDEO;
                // Hands the dragged item to the controller singleton, so a drop target can read it
                // from there and does not have to depend on the clip data alone.
                MultiScreenController.getInstance().draggedMedia = draggedMedia;
                // Clip items are, in order, the media id, the thumbnail panel's x and y and the
                // file path, so receivers read them by index.
                ClipData data = ClipData.newPlainText("id", model.id + "");
                data.addItem(new ClipData.Item(drop.getX() + ""));
                data.addItem(new ClipData.Item(drop.getY() + ""));
                data.addItem(new ClipData.Item(model.path));
                CustomShadowBuilder shadow = new CustomShadowBuilder(drop);
                // The panel is passed as the local state, so the drop handler receives the view
                // being dragged.
                drop.startDrag(data, shadow, drop, 0);
                return true;
            }
        });
        nameText.setText(model.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller's hasBeenClicked flag blocks a second tap from opening another
                // detail screen; this adapter sets it but never clears it.
                if(!MultiScreenController.getInstance().hasBeenClicked) {
                    gotoDetail(model,position);
                    MultiScreenController.getInstance().hasBeenClicked = true;
                }
            }
        });
        return convertView;
    }
    /**
     * Passes the id, the position in this title-sorted list and the order name "title", so the
     * detail screen can step through the videos in the same order.
     */
    private void gotoDetail(Media model, int position) {
        Intent intent = new Intent(ctx, VideoDetail.class);
        intent.putExtra("id", model.id);
        intent.putExtra("index",position);
        intent.putExtra("order", "title");
        ctx.startActivity(intent);
    }
    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped, e.g. with 3 sections a request for 5 returns the
        // start of section 2.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }
    @Override
    public int getSectionForPosition(int position) {
        // Returns the section just before the first one that starts after the position, e.g.
        // starts {0, 2, 5} and position 3 stop at i = 2 and give 1; a position at or after the
        // last start gets the last section.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final Media model = data.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.audio_list_header_multiscreen, null);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.audio_header_text_multiscreen);
        
        // A null or empty name gets a blank header rather than throwing.
        if (model.name != null && model.name.length() > 0) {
            letter.setText(Character.toUpperCase(model.name.subSequence(0, 1).charAt(0)) + "");
        } else {
            letter.setText("");
        }
        return convertView;
    }
    @Override
    public long getHeaderId(int position) {
        Media model = data.get(position);
        // The character code serves as the header id, so 'a' and 'A' both give 65 and share a
        // header; this matches the grouping used for the section tables.
        return Character.toUpperCase(model.name.subSequence(0, 1).charAt(0));
    }
    /**
     * This is the load thumb task, which will get the thumbnail of a specific
     * video, and set it to the image view
     * 
     */
    class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * These fields are set in doInBackground on a worker thread and read in onPostExecute
         * afterwards; execute must be given the path, an Integer id and the target ImageView in
         * that order.
         */
        ImageView view  = null;
        String    path  = null;
        int       id;
        @Override
        protected Bitmap doInBackground(Object... params) {
            path = params[0].toString();
            id = (Integer) params[1];
            view = (ImageView) params[2];
            // Asks MediaStore for the small MINI_KIND thumbnail of the video with this id; the
            // result may be null.
            Bitmap bm = MediaStore.Video.Thumbnails.getThumbnail(ctx.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            return bm;
        }
        @Override
        protected void onPostExecute(Bitmap bm) {
            // The result is cached, null included, before the view check, so other rows showing
            // this id reuse it even if this row was recycled.
            thumbs.put(id, bm);
            // The row now shows a different item, so setting the image would put the wrong
            // thumbnail on it.
            if (!(view.getTag() instanceof Media) || ((Media) view.getTag()).id != id) {
                return;
            }
            if (bm != null) {
                view.setImageBitmap(bm);
            } else {
                // No thumbnail was found, so the row shows the generic video icon.
                view.setImageResource(R.drawable.thumbnail_ico_video);
            }
        }
    }
}
