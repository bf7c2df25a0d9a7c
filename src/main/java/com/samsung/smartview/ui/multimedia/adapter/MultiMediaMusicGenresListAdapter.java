/*
 * Binds a list of genre rows, each showing a name, a song count and a thumbnail. getView handles
 * only view type 0: it inflates the music row layout once for each recycled view and stores the
 * child views in a ViewHolder tag. On each bind it writes the name, the count in bold-label markup
 * and a touch listener, and loadImage then fetches the genre's thumb file through Picasso. Phones
 * put the count in the second text view; tablets use the fourth text view plus a click-shift view.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MultiMediaMusicGenresListAdapter extends MultiMediaListAdapter<Media> {

    /**
     * Set once at class load from the phone or tablet dimension and used as Picasso's resize
     * target.
     */
    protected static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_w) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_w);
    protected static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_h) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_h);

    public MultiMediaMusicGenresListAdapter(Activity activity,
                                            MultiMediaListAdapter.ListSelectionListener<Media> selectionListener) {
        super(activity, selectionListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // Only type 0 is inflated and bound here, so a row is built only for positions that report
        // that type.
        int type = getItemViewType(position);

        if (view == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(
                            R.layout.multimedia_data_music_list_item, parent,
                            false);
                    holder.setDim((ImageView) view
                            .findViewById(R.id.multi_media_grid_item_dim));
                    holder.setTxt1((TextView) view
                            .findViewById(R.id.multi_media_list_music_item_txt1));
                    if (CompatibilityUtils.isPhone()) {
                        holder.setTxt2((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt2));
                    } else {
                        holder.setTxt4((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt4));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_item_click_shift3));
                    }
                    holder.setDataContainer(view
                            .findViewById(R.id.multi_media_list_music_item_container));
                    holder.setFocusPlay(view
                            .findViewById(R.id.multi_media_list_item_focus_play));
                    holder.setThumb((ImageView) view.findViewById(R.id.multi_media_grid_item_thumb));
                    holder.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The placeholder is set here only at inflation; loadImage puts it back when a
                    // recycled row's genre has no thumb.
                    holder.getThumb().setImageDrawable(thumb);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Media item = getItem(position);
        switch (type) {
            case 0:
                holder.getTxt1().setText(item.getName());
                if (CompatibilityUtils.isPhone()) {
                    // For a count of 25 the markup gives the bold songs label followed by " 25".
                    holder.getTxt2().setText(
                            Html.fromHtml("<b>"
                                    + ResourceUtils
                                    .getString(R.string.COM_TV_SID_SONGS)
                                    + "</b> " + item.getCount()));
                } else {
                    holder.getTxt4().setText(
                            Html.fromHtml("<b>"
                                    + ResourceUtils
                                    .getString(R.string.COM_TV_SID_SONGS)
                                    + "</b> " + item.getCount()));
                }
                // A new touch listener on each bind makes presses on the reused container report
                // this position's genre.
                holder.getDataContainer().setOnTouchListener(
                        new ListItemTouchListener(holder, item));
                // The genre id is stored on the holder just before loadImage fills its thumbnail.
                holder.setId(item.getId());
                loadImage(holder, position);
                break;
        }
        return view;
    }

    @Override
    protected Drawable initThumb() {
        return ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music);
    }

    @Override
    protected void loadImage(ViewHolder holder, int position) {
        Media genre = getItem(position);
        // A null item, or a null or empty thumb path, takes the else branch.
        if (genre != null && genre.getThumb() != null
                && !genre.getThumb().isEmpty()) {
            // With a target of 120 by 90, a file that checkImageRotation reports as rotated is
            // resized to 90 by 120 before centerCrop.
            int imageWidth = THUMB_WIDTH;
            int imageHeight = THUMB_HEIGHT;
            // Swap target dimensions for rotated images
            if (MultiMediaUtil.checkImageRotation(genre.getThumb())) {
                imageWidth = THUMB_HEIGHT;
                imageHeight = THUMB_WIDTH;
            }
            Picasso.with(activity)
                    .load(new File(genre.getThumb()))
                    .placeholder(thumb).resize(imageWidth, imageHeight)
                    .centerCrop().into(holder.getThumb());
        } else {
            // Cancelling stops a pending load for an earlier genre from landing in this recycled
            // view. The placeholder then replaces whatever image the view still shows, because
            // getView does not reset it on rebind.
            Picasso.with(activity).cancelRequest(holder.getThumb());
            holder.getThumb().setImageDrawable(thumb);
        }

    }
}
