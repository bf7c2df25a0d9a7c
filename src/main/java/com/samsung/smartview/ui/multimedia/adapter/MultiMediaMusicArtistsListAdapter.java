/*
 * Binds a list of artists separated by alphabetical caption rows. getView inflates a row for each
 * view type, or reuses one, and keeps the child views in a ViewHolder tag. It fills type 0 rows
 * with the artist's name and album and track counts, and type 1 rows with caption text taken from
 * the item's name. Phones show the counts on a second text line with no picture. Tablets also show
 * a thumbnail, which loadImage fills through Picasso from the artist's own thumb path, so
 * loadImage is reached only on tablets.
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
import com.samsung.smartview.multimedia.model.Artist;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MultiMediaMusicArtistsListAdapter extends MultiMediaListAdapter<Artist> {

    /**
     * Fixed to the phone or tablet size when the class loads; loadImage passes it to Picasso's
     * resize, swapped with THUMB_HEIGHT for rotated files.
     */
    protected static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_w) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_w);
    protected static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_h) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_h);

    public MultiMediaMusicArtistsListAdapter(Activity activity,
                                             MultiMediaListAdapter.ListSelectionListener<Artist> selectionListener) {
        super(activity, selectionListener);
    }

    @Override
    protected Drawable initThumb() {
        return ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        view = convertView;
        // Type 0 is an artist row and type 1 a caption row; a recycled convertView comes from the
        // same type, so its tag has the fields the matching bind branch reads.
        int type = getItemViewType(position);
        if (view == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(
                            R.layout.multimedia_data_music_artists_list_item,
                            parent, false);
                    holder.setTxt1((TextView) view
                            .findViewById(R.id.multi_media_list_music_artists_item_txt1));
                    // Only the tablet branch sets thumb, dim and txt4, so any code that touches
                    // those holder fields must stay behind the same isPhone test, as the bind step
                    // and its loadImage call do.
                    if (CompatibilityUtils.isPhone()) {
                        holder.setTxt2((TextView) view
                                .findViewById(R.id.multi_media_list_music_artists_item_txt2));
                    } else {
                        holder.setThumb((ImageView) view
                                .findViewById(R.id.multi_media_grid_item_thumb));
                        holder.setDim((ImageView) view
                                .findViewById(R.id.multi_media_grid_item_dim));
                        // On tablets the counts text comes from the view with the txt3 id but is
                        // stored as txt4, which the bind step reads.
                        holder.setTxt4((TextView) view
                                .findViewById(R.id.multi_media_list_music_artists_item_txt3));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_artists_item_click_shift1));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_artists_item_click_shift2));
                    }
                    holder.setDataContainer(view
                            .findViewById(R.id.multi_media_list_music_artists_item_container));
                    holder.setFocusPlay(view
                            .findViewById(R.id.multi_media_list_item_focus_play));
                    view.setTag(holder);
                    break;
                case 1:
                    view = inflater.inflate(
                            R.layout.multimedia_data_list_alphabetical_caption,
                            parent, false);
                    holder.setHeaderTxt1((TextView) view
                            .findViewById(R.id.multi_media_list_alphabetical_caption));
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both row types bind an Artist; a caption row reads only its name.
        Artist item = getItem(position);
        switch (type) {
            case 0:
                holder.getTxt1().setText(item.getName());
                if (CompatibilityUtils.isPhone()) {
                    // With 3 albums and 12 tracks, the text is the bold album label and " 3", then
                    // a bold ", " with the songs label, then " 12"; the comma sits inside the bold
                    // span.
                    holder.getTxt2()
                            .setText(
                                    Html.fromHtml("<b>"
                                            + ResourceUtils
                                            .getString(R.string.COM_SID_ALBUM)
                                            + "</b> "
                                            + item.getAlbums()
                                            + "<b>, "
                                            + ResourceUtils
                                            .getString(R.string.COM_TV_SID_SONGS)
                                            + "</b> "
                                            + item.getTracks()));
                } else {
                    holder.getTxt4()
                            .setText(
                                    Html.fromHtml("<b>"
                                            + ResourceUtils
                                            .getString(R.string.COM_SID_ALBUM)
                                            + "</b> "
                                            + item.getAlbums()
                                            + "<b>, "
                                            + ResourceUtils
                                            .getString(R.string.COM_TV_SID_SONGS)
                                            + "</b> "
                                            + item.getTracks()));
                    // The placeholder is reset on every tablet bind, so a recycled row doesn't
                    // show the previous artist's picture while Picasso loads, or when this artist
                    // has no thumb.
                    holder.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.getThumb().setImageDrawable(thumb);
                    // The artist id is stored on the holder just before loadImage fills its
                    // thumbnail.
                    holder.setId(item.getId());
                    loadImage(holder, position);
                }
                // A new touch listener on each bind ties presses on the reused container to this
                // position's artist.
                holder.getDataContainer().setOnTouchListener(new ListItemTouchListener(holder, item));
                break;
            case 1:
                holder.getHeaderTxt1().setText(item.getName());
                // Padding is applied on every bind rather than only at inflation, and invalidate
                // then asks the caption to redraw with it.
                holder.getHeaderTxt1().setPadding(HEADER_PADDING, 0, HEADER_PADDING, 0);
                holder.getHeaderTxt1().invalidate();
                break;
        }
        return view;
    }

    @Override
    protected void loadImage(ViewHolder holder, int position) {
        Artist artist = getItem(position);
        // A null item, or a null or empty thumb path, skips loading. cancelRequest then stops any
        // pending load for this ImageView, so an older artist's picture can't replace the
        // placeholder getView just set.
        if (artist != null && artist.getThumb() != null
                && !artist.getThumb().isEmpty()) {
            // With a target of 120 by 90, a file that checkImageRotation reports as rotated is
            // resized to 90 by 120 before centerCrop.
            int imageWidth = THUMB_WIDTH;
            int imageHeight = THUMB_HEIGHT;
            // Swap target dimensions for rotated images
            if (MultiMediaUtil.checkImageRotation(artist.getThumb())) {
                imageWidth = THUMB_HEIGHT;
                imageHeight = THUMB_WIDTH;
            }
            Picasso.with(activity)
                    .load(new File(artist.getThumb()))
                    .placeholder(thumb).resize(imageWidth, imageHeight)
                    .centerCrop().into(holder.getThumb());
        } else {
            Picasso.with(activity).cancelRequest(holder.getThumb());
        }
    }

}
