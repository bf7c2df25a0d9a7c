/*
 * Binds Album items into rows that reuse the artists-list layout, with the same caption rows as
 * the base adapter. On phones an item row shows the name and one formatted line with artist and
 * song count. On tablets it also gets a thumbnail, dim overlay, song-count text and two
 * click-shift views, and it loads album art through Picasso. Unlike the base getView, every bind
 * refreshes texts, image and touch listener whatever the path. No long-click listener is attached,
 * so these rows start no drag.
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
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MultiMediaMusicAlbumsListAdapter extends MultiMediaListAdapter<Album> {
    /**
     * These hide the base class constants, and loadImage here reads these, so phone width comes
     * from dimen_53dp_w where the base uses dimen_72dp_w.
     */
    protected static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_53dp_w) : ResourceUtils.getDimension(R.dimen.dimen_80dp_w);
    protected static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_53dp_h) : ResourceUtils.getDimension(R.dimen.dimen_80dp_h);

    public MultiMediaMusicAlbumsListAdapter(Activity activity, ListSelectionListener<Album> selectionListener) {
        super(activity, selectionListener);
    }

    @Override
    protected Drawable initThumb() {
        return ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final int type = getItemViewType(position);
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            switch (type) {
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.multimedia_data_music_artists_list_item, parent, false);

                holder.setTxt1((TextView) view.findViewById(R.id.multi_media_list_music_artists_item_txt1));
                holder.setTxt2((TextView) view.findViewById(R.id.multi_media_list_music_artists_item_txt2));

                // Only tablets bind thumb, dim, txt4 and click shifts. On phones those holder
                // fields stay null, which the touch listener's null checks allow for.
                if (CompatibilityUtils.isTablet()) {
                    holder.setThumb((ImageView) view.findViewById(R.id.multi_media_grid_item_thumb));
                    holder.setDim((ImageView) view.findViewById(R.id.multi_media_grid_item_dim));
                    holder.setTxt4((TextView) view.findViewById(R.id.multi_media_list_music_artists_item_txt3));
                    holder.addClickShift(view.findViewById(R.id.multi_media_list_music_artists_item_click_shift1));
                    holder.addClickShift(view.findViewById(R.id.multi_media_list_music_artists_item_click_shift2));
                }
                holder.setDataContainer(view.findViewById(R.id.multi_media_list_music_artists_item_container));
                holder.setFocusPlay(view.findViewById(R.id.multi_media_list_item_focus_play));

                view.setTag(holder);
                break;
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.multimedia_data_list_alphabetical_caption, parent, false);
                holder.setHeaderTxt1((TextView) view.findViewById(R.id.multi_media_list_alphabetical_caption));

                view.setTag(holder);
                break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Album item = this.getItem(position);

        switch (type) {
        case TYPE_ITEM:

            holder.getTxt1().setText(item.getName());

            // The artist falls back to n/a when null or empty. For example, artist "" with 12
            // songs gives the bold artist label, n/a, a comma, then the bold songs label and 12.
            if (CompatibilityUtils.isPhone()) {
                holder.getTxt2()
                        .setText(Html.fromHtml("<b>" + ResourceUtils.getString(R.string.COM_TV_SID_ARTIST) + "</b> "
                                + (item.getArtist() != null && !item.getArtist().isEmpty() ? item.getArtist() : "n/a")
                                + ", <b>" + ResourceUtils.getString(R.string.COM_TV_SID_SONGS) + "</b> "
                                + item.getSongs()));
            } else {
                holder.getTxt2()
                        .setText(item.getArtist() != null && !item.getArtist().isEmpty() ? item.getArtist() : "n/a");
                holder.getTxt4()
                        .setText(Html.fromHtml("<b>" + ResourceUtils.getString(R.string.COM_TV_SID_SONGS) + "</b> " + item.getSongs()));

                // Reset to the placeholder first, so a recycled row stops showing the previous
                // album's art while the new image loads or when this album has none.
                holder.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.getThumb().setImageDrawable(thumb);
                holder.setId(item.getId());

                this.loadImage(holder, position);
            }

            // A new touch listener replaces the previous one on every bind, so taps always report
            // the album now shown.
            holder.getDataContainer().setOnTouchListener(new MultiMediaListAdapter.ListItemTouchListener(holder, item));
            break;
        case TYPE_HEADER:
            holder.getHeaderTxt1().setText(item.getName());
            holder.getHeaderTxt1().setPadding(HEADER_PADDING, 0, HEADER_PADDING, 0);
            holder.getHeaderTxt1().invalidate();
            break;
        }

        return view;
    }

    /**
     * Loads the art file into the thumb, resized and center-cropped, with the placeholder shown
     * meanwhile. With no art path, any pending Picasso request for this view is cancelled so it
     * cannot overwrite the placeholder set in getView.
     */
    @Override
    protected void loadImage(ViewHolder holder, final int index) {
        final Album item = getItem(index);

        if (item != null && item.getArt() != null && !item.getArt().isEmpty()) {

            int imageWidth = THUMB_WIDTH;
            int imageHeight = THUMB_HEIGHT;

            // When checkImageRotation returns true, the requested width and height are swapped
            // before resizing.
            if (MultiMediaUtil.checkImageRotation(item.getArt())) {
                imageWidth = THUMB_HEIGHT;
                imageHeight = THUMB_WIDTH;
            }

            Picasso.with(activity).load(new File(item.getArt())).placeholder(thumb).resize(imageWidth, imageHeight)
                    .centerCrop().into(holder.getThumb());
        } else {
            Picasso.with(activity).cancelRequest(holder.getThumb());
        }
    }
}
