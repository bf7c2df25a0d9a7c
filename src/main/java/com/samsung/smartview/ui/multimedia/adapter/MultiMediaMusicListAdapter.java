/*
 * Binds a list of music tracks mixed with alphabetical caption rows. getView inflates a row for
 * each view type, or reuses one, and keeps its child views in a ViewHolder tag. For a track it
 * writes the title and artist, plus album name and duration on tablets, and then calls loadImage.
 * Cover art is found through the track's album id in albumsMap, which the constructor reads once
 * from the content resolver, and Picasso loads it into the row thumbnail. The holder remembers the
 * bound track path, so rebinding the same track leaves the row untouched.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemLongClickListener;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

public class MultiMediaMusicListAdapter extends MultiMediaListAdapter<Music> {

    /**
     * Fixed to the phone or tablet size when the class loads and used as Picasso's resize target.
     */
    protected static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_w) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_w);
    protected static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_h) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_h);

    /**
     * Album lookup built once in the constructor; loadImage reads it with each track's getAlbumId,
     * and this class never refreshes it.
     */
    private final Map<String, Album> albumsMap;

    public MultiMediaMusicListAdapter(Activity activity,
                                      MultiMediaListAdapter.ListSelectionListener<Music> selectionListener) {
        super(activity, selectionListener);
        albumsMap = MusicUtil.getMapWithMusicAlbums(activity
                .getContentResolver());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        view = convertView;
        // 0 is a track row and 1 a caption row; a recycled convertView comes from the same type,
        // so its tag has the fields the bind branch needs.
        int type = getItemViewType(position);

        if (view == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(
                            R.layout.multimedia_data_music_list_item, parent,
                            false);
                    holder.setThumb((ImageView) view
                            .findViewById(R.id.multi_media_grid_item_thumb));
                    holder.setDim((ImageView) view
                            .findViewById(R.id.multi_media_grid_item_dim));
                    holder.setTxt1((TextView) view
                            .findViewById(R.id.multi_media_list_music_item_txt1));
                    holder.setTxt2((TextView) view
                            .findViewById(R.id.multi_media_list_music_item_txt2));
                    // txt3, txt4 and the click-shift views are found only on tablets, and the bind
                    // step tests isTablet again before using txt3 and txt4.
                    if (CompatibilityUtils.isTablet()) {
                        holder.setTxt3((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt3));
                        holder.setTxt4((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt4));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_item_click_shift1));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_item_click_shift2));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_item_click_shift3));
                    }
                    holder.setDataContainer(view
                            .findViewById(R.id.multi_media_list_music_item_container));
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
        Music item = getItem(position);
        switch (type) {
            case 0:
                // Row already shows this track
                if (holder.getPath() != null
                        && holder.getPath().equals(item.getPath())) {
                    // Leaving early keeps the text, listeners and thumbnail from the previous bind
                    // and avoids a new Picasso request; the path only matches once setPath below
                    // has run for a fully filled row.
                    break;
                }
                holder.getTxt1().setText(item.getTitle());
                holder.getTxt2().setText(item.getArtist());
                if (CompatibilityUtils.isTablet()) {
                    holder.getTxt3().setText(item.getAlbumName());
                    holder.getTxt4().setText(
                            MultiMediaUtil.millisIntoDurationString(Long
                                    .parseLong(item.getDuration())));
                }
                // This path becomes the key that the early exit compares on the next bind of this
                // recycled row.
                holder.setPath(item.getPath());
                // New listeners on each bind make presses and long presses on the reused container
                // report this track, not the one the row held before.
                holder.getDataContainer()
                        .setOnTouchListener(new ListItemTouchListener(holder, item));
                holder.getDataContainer()
                        .setOnLongClickListener(new ListItemLongClickListener(holder, item));
                loadImage(holder, position);
                break;
            case 1:
                // Caption rows use the item's title as the caption text.
                holder.getHeaderTxt1().setText(item.getTitle());
                holder.getHeaderTxt1().setPadding(HEADER_PADDING, 0, HEADER_PADDING, 0);
                holder.getHeaderTxt1().invalidate();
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
        Music music = getItem(position);
        // The track's album id, not its own id, selects the art, so a track whose album is absent
        // from albumsMap gets the placeholder.
        String albumId = music.getAlbumId();
        Album album = albumsMap.get(albumId);
        if (album != null && album.getArt() != null && !album.getArt().isEmpty()) {
            // With a target of 120 by 90, a file that checkImageRotation reports as rotated is
            // resized to 90 by 120 before centerCrop.
            int imageWidth = THUMB_WIDTH;
            int imageHeight = THUMB_HEIGHT;
            // Swap target dimensions for rotated images
            if (MultiMediaUtil.checkImageRotation(album.getArt())) {
                imageWidth = THUMB_HEIGHT;
                imageHeight = THUMB_WIDTH;
            }
            Picasso.with(activity).load(new File(album.getArt()))
                    .placeholder(thumb).resize(imageWidth, imageHeight)
                    .centerCrop().into(holder.getThumb());
            // The long-press listener is replaced on every call, so a reused thumbnail never keeps
            // the previous track's item; with art it is built from the thumbnail view and the
            // item.
            holder.getThumb().setOnLongClickListener(
                    new MultiMediaItemLongClickListener(holder.getThumb(),
                            getItem(position)));
        } else {
            // Cancelling stops a pending load for an earlier track from replacing the placeholder
            // set next; the scale type is also reset here because the art branch leaves it
            // unchanged.
            Picasso.with(activity).cancelRequest(holder.getThumb());
            holder.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.getThumb().setImageDrawable(thumb);
            // Without art, the listener is built from the item and the placeholder drawable
            // instead of the thumbnail view.
            holder.getThumb().setOnLongClickListener(
                    new MultiMediaItemLongClickListener(getItem(position),
                            thumb));
        }
    }
}
