/*
 * Binds a list that mixes album header rows with the track rows listed under them. getView
 * inflates a row for each view type, or reuses one, and keeps the child views it found in a
 * ViewHolder tag. It then fills them from the item at that position: type 0 items are cast to
 * Music tracks and type 1 items to Album headers. Album art comes from albumsMap, which the
 * constructor reads once from the content resolver and which is keyed by the header item's id.
 * loadImage hands that art file to Picasso for header rows only, so track rows keep the
 * placeholder drawable.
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
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

public class MultiMediaMusicArtistListAdapter extends MultiMediaListAdapter<Media> {

    /**
     * Chosen once when the class loads, so the phone or tablet size stays fixed for the life of
     * the process; loadImage passes it, together with THUMB_HEIGHT, to Picasso's resize.
     */
    protected static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_w) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_w);
    protected static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_53dp_h) : ResourceUtils
            .getDimension(R.dimen.dimen_80dp_h);

    /**
     * Album lookup filled once in the constructor and never refreshed by this class; loadImage
     * reads it with a header item's id.
     */
    private final Map<String, Album> albumsMap;

    public MultiMediaMusicArtistListAdapter(Activity activity,
                                            MultiMediaListAdapter.ListSelectionListener<Media> selectionListener) {
        super(activity, selectionListener);
        albumsMap = MusicUtil.getMapWithMusicAlbums(activity
                .getContentResolver());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // The type picks both the layout to inflate and how the item is cast during binding: 0 for
        // a track row, 1 for an album header. A recycled convertView comes from a row of the same
        // type, so its tag holds the fields that the matching bind branch reads.
        int type = getItemViewType(position);
        if (view == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0:
                    view = inflater.inflate(
                            R.layout.multimedia_data_music_artist_list_item,
                            parent, false);
                    holder.setTxt1((TextView) view
                            .findViewById(R.id.multi_media_list_music_artist_item_txt1));
                    // Only tablets look up the duration text and the click-shift view, so getTxt4
                    // stays unset on phones; the bind step tests isTablet again before using it.
                    if (CompatibilityUtils.isTablet()) {
                        holder.setTxt4((TextView) view
                                .findViewById(R.id.multi_media_list_music_artist_item_txt4));
                        holder.addClickShift(view
                                .findViewById(R.id.multi_media_list_music_artist_item_click_shift));
                    }
                    holder.setFocusPlay(view
                            .findViewById(R.id.multi_media_list_item_focus_play));
                    holder.setDataContainer(view.findViewById(R.id.multi_media_list_music_artist_item_container));
                    holder.setThumb((ImageView) view.findViewById(R.id.multi_media_grid_item_thumb));
                    holder.getThumb().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Track rows show the placeholder icon set here at inflation, and nothing in
                    // this class loads art into them later.
                    holder.getThumb().setImageDrawable(thumb);
                    view.setTag(holder);
                    break;
                case 1:
                    view = inflater.inflate(
                            R.layout.multimedia_data_music_list_item, parent,
                            false);
                    view.setBackgroundResource(R.drawable.subtitle_bg);
                    holder.setHeaderTxt1((TextView) view
                            .findViewById(R.id.multi_media_list_music_item_txt1));
                    // Phones spread artist and song count over two text views. Tablets put both on
                    // one line beside the album name, which is why that second text and its
                    // separator are made visible only there.
                    if (CompatibilityUtils.isPhone()) {
                        holder.setHeaderTxt2((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt2));
                        holder.setHeaderTxt3((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt3));
                        holder.getHeaderTxt3()
                                .setVisibility(View.VISIBLE);
                    } else {
                        holder.setHeaderTxt2((TextView) view
                                .findViewById(R.id.multi_media_list_music_item_txt1_1));
                        holder.getHeaderTxt2()
                                .setVisibility(View.VISIBLE);
                        view.findViewById(
                                R.id.multi_media_list_music_item_txt1_vertical_separator).setVisibility(View.VISIBLE);
                    }
                    holder.setHeaderImg((ImageView) view.findViewById(R.id.multi_media_grid_item_thumb));
                    holder.getHeaderImg().setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.getHeaderImg().setImageDrawable(thumb);
                    view.setTag(holder);
                    // Header rows are made neither clickable nor focusable, so presses and focus
                    // go only to track rows.
                    view.setClickable(false);
                    view.setFocusable(false);
                    break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each bind rewrites the fields its type shows, because a recycled holder still carries
        // the previous row's text and listeners.
        Media item = getItem(position);
        switch (type) {
            case 0:
                holder.getTxt1().setText(((Music) item).getTitle());
                if (CompatibilityUtils.isTablet()) {
                    // Long.parseLong needs the duration as whole milliseconds in decimal, for
                    // example "215000", which reaches millisIntoDurationString as 215000.
                    holder.getTxt4().setText(
                            MultiMediaUtil.millisIntoDurationString(Long
                                    .parseLong(item.getDuration())));
                }
                // New listeners are created on every bind so that a press or long press on a
                // reused container reports this position's item, not the one the row showed
                // before.
                holder.getDataContainer()
                        .setOnLongClickListener(new ListItemLongClickListener(holder, item));
                holder.getDataContainer()
                        .setOnTouchListener(new ListItemTouchListener(holder, item));
                break;
            case 1:
                holder.setId(item.getId());
                holder.getHeaderTxt1().setText(item.getName());
                if (CompatibilityUtils.isPhone()) {
                    // The markup gives a bold label followed by a plain value. With 12 songs,
                    // phones show the bold songs label and then "12" on their own line, while
                    // tablets join artist and songs in one text with " / ".
                    holder.getHeaderTxt2().setText(
                            Html.fromHtml("<b>"
                                    + ResourceUtils
                                    .getString(R.string.COM_TV_SID_ARTIST)
                                    + "</b> " + ((Album) item).getArtist()));
                    holder.getHeaderTxt3().setText(
                            Html.fromHtml("<b>"
                                    + ResourceUtils
                                    .getString(R.string.COM_TV_SID_SONGS)
                                    + "</b> " + ((Album) item).getSongs()));
                } else {
                    holder.getHeaderTxt2().setText(Html.fromHtml(
                            "<b>"
                                    + ResourceUtils
                                    .getString(R.string.COM_TV_SID_ARTIST)
                                    + "</b> "
                                    + ((Album) item).getArtist()
                                    + " / <b>"
                                    + ResourceUtils
                                    .getString(R.string.COM_TV_SID_SONGS)
                                    + "</b> " + ((Album) item).getSongs()));
                }
                // Resetting to the placeholder before loadImage stops a recycled header from
                // showing the previous album's art while Picasso loads, and also when this album
                // has no art.
                holder.getHeaderImg().setImageDrawable(thumb);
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
        // The lookup uses the item's own id as the album key, which is why this method is called
        // only from the header branch.
        Album album = albumsMap.get(getItem(position).getId());
        // A null, missing or empty art path skips loading. The else branch cancels any pending
        // Picasso request for this ImageView, so an earlier album's image can't land over the
        // placeholder set in getView.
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
            Picasso.with(activity)
                    .load(new File(album.getArt()))
                    .placeholder(thumb).resize(imageWidth, imageHeight)
                    .centerCrop().into(holder.getHeaderImg());
        } else {
            Picasso.with(activity).cancelRequest(holder.getHeaderImg());
        }
    }
}
