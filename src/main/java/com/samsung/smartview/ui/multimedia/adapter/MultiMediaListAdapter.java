/*
 * Backs a list of media items with alphabetical caption rows mixed in, inflating one of two
 * layouts per row and recycling rows through a view holder. Callers append rows with addItem or
 * addHeader, and header positions go into headersSet, which getItemViewType checks to choose the
 * layout. Subclasses supply the placeholder drawable, which the constructor fetches once, and the
 * image loading, which the base getView triggers only when a row's path changes. The base getView
 * gives each item row two listeners: a touch listener that shows a pressed look and reports a
 * confirmed single tap to the selection listener, and a long-click listener that starts a drag
 * carrying the item's path.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragShadowBuilder;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class MultiMediaListAdapter<T extends Media> extends BaseAdapter {
    protected static final int TYPE_ITEM = 0;
    protected static final int TYPE_HEADER = 1;

    /**
     * getViewTypeCount reports this value, 2, so the list keeps separate recycle pools for items
     * and headers and never hands a header view to an item row; any new type constant must stay
     * below it.
     */
    protected static final int TYPE_MAX_COUNT = TYPE_HEADER + 1;

    /**
     * Thumbnail and header sizes are chosen once, when the class loads, from phone or tablet
     * dimension resources; a subclass may hide them with its own constants.
     */
    protected static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_72dp_w) : ResourceUtils.getDimension(R.dimen.dimen_80dp_w);
    protected static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_53dp_h) : ResourceUtils.getDimension(R.dimen.dimen_80dp_h);
    protected static final int HEADER_PADDING = CompatibilityUtils.isPhone() ? ResourceUtils.getDimension(R.dimen.dimen_17dp_w) : ResourceUtils.getDimension(R.dimen.dimen_40dp_w);

    /**
     * Width a click-shift view is given back on release or cancel; while the row is pressed it is
     * collapsed to 0.
     */
    protected static final int CLICK_SHIFT_WIDTH = ResourceUtils.getDimension(R.dimen.dimen_20dp_w);

    /**
     * Indices into data that are caption rows; entries are only ever added, just as data is only
     * appended to.
     */
    protected final Collection<Integer> headersSet = new TreeSet<Integer>();
    protected final List<T> data = new ArrayList<T>();
    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected final FileLoadingService loadingService;
    protected final ListSelectionListener<T> selectionListener;
    protected final Drawable thumb;

    /**
     * initThumb runs here, before any subclass constructor body, so a subclass's initThumb cannot
     * rely on its own instance fields being set.
     */
    public MultiMediaListAdapter(Activity activity, ListSelectionListener<T> selectionListener) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loadingService = (FileLoadingService) activity.getApplication().getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
        this.selectionListener = selectionListener;
        this.thumb = initThumb();
    }

    /**
     * Placeholder drawable shared by every row of this adapter; fetched once in the constructor.
     */
    protected abstract Drawable initThumb();

    public void addItem(final T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appends a caption row and records its index; for example, with two items already added the
     * header lands at index 2, so getItemViewType(2) returns TYPE_HEADER.
     */
    public void addHeader(final T item) {
        data.add(item);
        headersSet.add(data.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return headersSet.contains(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while rows are not removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final int type = getItemViewType(position);
        ViewHolder holder;

        // A fresh view gets a holder wired to the layout of its type; a recycled view already
        // carries its holder in the tag, and the per-type pools ensure that holder matches this
        // row's type.
        if (view == null)  {
            holder = new ViewHolder();

            switch (type) {
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.multimedia_data_media_list_item, parent, false);
                holder.thumb = (ImageView) view.findViewById(R.id.multi_media_grid_item_thumb);
                holder.dim = (ImageView) view.findViewById(R.id.multi_media_grid_item_dim);
                holder.txt1 = (TextView) view.findViewById(R.id.multi_media_list_item_txt);
                holder.dataContainer = view.findViewById(R.id.multi_media_list_item_container);
                holder.focusPlay = view.findViewById(R.id.multi_media_list_item_focus_play);

                view.setTag(holder);
                break;
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.multimedia_data_list_alphabetical_caption, parent, false);
                holder.headerTxt1 = (TextView) view.findViewById(R.id.multi_media_list_alphabetical_caption);

                view.setTag(holder);
                break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        T item = this.getItem(position);

        switch (type) {
        case TYPE_ITEM:
            holder.txt1.setText(item.getName());

            // The path works as a cache key. If a recycled row already shows the same path,
            // listeners and image are left alone; otherwise new listeners bound to this item
            // replace the old ones and the image reloads. For example, a holder showing /a/1.jpg
            // rebound to /a/2.jpg runs this block, while rebound to /a/1.jpg it skips it.
            if (holder.path == null || !holder.path.equals(item.getPath())) {
                holder.path = item.getPath();

                holder.dataContainer.setOnTouchListener(new ListItemTouchListener(holder, item));
                holder.dataContainer.setOnLongClickListener(new ListItemLongClickListener(holder, item));

                this.loadImage(holder, position);
            }
            break;
        case TYPE_HEADER:
            holder.headerTxt1.setText(item.getName());
            // Padding is set on every bind, so a recycled caption view always ends up with the
            // current HEADER_PADDING.
            holder.headerTxt1.setPadding(HEADER_PADDING, 0, HEADER_PADDING, 0);
            holder.headerTxt1.invalidate();
            break;
        }

        return view;
    }

    /**
     * Subclass hook that fills the holder's thumbnail for the item at index.
     */
    protected abstract void loadImage(ViewHolder holder, int index);

    /**
     * Per-row cache of child views plus the bound item's path and id. Fields that the creating
     * layout does not have stay null, and clickShifts stays null until addClickShift is first
     * called.
     */
    protected final class ViewHolder {
        private TextView txt1;
        private TextView txt2;
        private TextView txt3;
        private TextView txt4;
        private TextView headerTxt1;
        private TextView headerTxt2;
        private TextView headerTxt3;
        private ImageView headerImg;
        private ImageView thumb;
        private ImageView dim;
        private View dataContainer;
        private String path;
        private String id;
        private View focusPlay;
        private Set<View> clickShifts;

        public TextView getTxt1() {
            return txt1;
        }

        public void setTxt1(TextView txt1) {
            this.txt1 = txt1;
        }

        public TextView getTxt2() {
            return txt2;
        }

        public void setTxt2(TextView txt2) {
            this.txt2 = txt2;
        }

        public TextView getTxt3() {
            return txt3;
        }

        public void setTxt3(TextView txt3) {
            this.txt3 = txt3;
        }

        public TextView getTxt4() {
            return txt4;
        }

        public void setTxt4(TextView txt4) {
            this.txt4 = txt4;
        }

        public ImageView getThumb() {
            return thumb;
        }

        public void setThumb(ImageView thumb) {
            this.thumb = thumb;
        }

        public ImageView getDim() {
            return dim;
        }

        public void setDim(ImageView dim) {
            this.dim = dim;
        }

        public View getDataContainer() {
            return dataContainer;
        }

        public void setDataContainer(View dataContainer) {
            this.dataContainer = dataContainer;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public TextView getHeaderTxt1() {
            return headerTxt1;
        }

        public void setHeaderTxt1(TextView header) {
            this.headerTxt1 = header;
        }

        public TextView getHeaderTxt2() {
            return headerTxt2;
        }

        public void setHeaderTxt2(TextView headerTxt2) {
            this.headerTxt2 = headerTxt2;
        }

        public TextView getHeaderTxt3() {
            return headerTxt3;
        }

        public void setHeaderTxt3(TextView headerTxt3) {
            this.headerTxt3 = headerTxt3;
        }

        public ImageView getHeaderImg() {
            return headerImg;
        }

        public void setHeaderImg(ImageView headerImg) {
            this.headerImg = headerImg;
        }

        public View getFocusPlay() {
            return focusPlay;
        }

        public void setFocusPlay(View focusPlay) {
            this.focusPlay = focusPlay;
        }

        public Set<View> getClickShifts() {
            return clickShifts;
        }

        /**
         * Creates the set lazily on the first call, so holders without shift views report null
         * from getClickShifts.
         */
        public void addClickShift(View clickShift) {
            if (clickShifts == null) {
                clickShifts = new HashSet<View>();
            }
            clickShifts.add(clickShift);
        }
    }

    /**
     * Reads the views it needs from the holder once, at construction. If the holder has no click
     * shifts yet, this listener keeps null and skips the shift step.
     */
    protected final class ListItemTouchListener implements View.OnTouchListener {
        private final ImageView dim;
        private final View focusPlay;
        private final TextView txt4;
        private final T item;
        private final Set<View> clickShifts;

        /**
         * Only a single tap that is not followed by a second tap reports the item to the selection
         * listener.
         */
        GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                selectionListener.onSelected(item);

                return true;
            }
        };
        GestureDetector gestureDetector = new GestureDetector(activity, onGestureListener);

        ListItemTouchListener(ViewHolder holder, T item) {
            this.dim = holder.getDim();
            this.focusPlay = holder.getFocusPlay();
            this.txt4 = holder.getTxt4();
            this.clickShifts = holder.getClickShifts();
            this.item = item;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The gesture detector sees every event first. The view's own onTouchEvent, which
            // drives its pressed state and long-click timing, runs only when the detector returns
            // false.
            boolean rtrn = gestureDetector.onTouchEvent(event) || v.onTouchEvent(event);

            switch (event.getAction()) {
            // Returning true on down keeps the rest of the gesture coming to this listener. The
            // row then shows its pressed look: dim and play overlays visible, click shifts
            // collapsed to zero width, txt4 selected, blue background.
            case MotionEvent.ACTION_DOWN:
                rtrn = true;
                if (dim != null) {dim.setVisibility(View.VISIBLE);}
                if (focusPlay != null) {focusPlay.setVisibility(View.VISIBLE);}
                if (clickShifts != null && !clickShifts.isEmpty()) {
                    for (View clickShift : clickShifts) {
                        ViewGroup.LayoutParams layoutParams = clickShift.getLayoutParams();
                        layoutParams.width = 0;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        clickShift.setLayoutParams(layoutParams);
                    }
                }
                if (txt4 != null) {txt4.setSelected(true);}
                v.setBackgroundColor(ResourceUtils.getColor(R.color.COLOR_257EE1));
                break;
            // Undoes each pressed-look change made on down and consumes the release.
            case MotionEvent.ACTION_UP:
                rtrn = true;
                if (dim != null) {dim.setVisibility(View.GONE);}
                if (focusPlay != null) {focusPlay.setVisibility(View.GONE);}
                if (clickShifts != null && !clickShifts.isEmpty()) {
                    for (View clickShift : clickShifts) {
                        ViewGroup.LayoutParams layoutParams = clickShift.getLayoutParams();
                        layoutParams.width = CLICK_SHIFT_WIDTH;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        clickShift.setLayoutParams(layoutParams);
                    }
                }
                if (txt4 != null) {txt4.setSelected(false);}
                v.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                // restore the idle look without consuming the event
                rtrn = false;
                if (dim != null) {dim.setVisibility(View.GONE);}
                if (focusPlay != null) {focusPlay.setVisibility(View.GONE);}
                if (clickShifts != null && !clickShifts.isEmpty()) {
                    for (View clickShift : clickShifts) {
                        ViewGroup.LayoutParams layoutParams = clickShift.getLayoutParams();
                        layoutParams.width = CLICK_SHIFT_WIDTH;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        clickShift.setLayoutParams(layoutParams);
                    }
                }
                if (txt4 != null) {txt4.setSelected(false);}
                v.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
                break;
            }
            // For moves and any other action, the result is whatever the detector or the view
            // returned.
            return rtrn;
        }
    }

    /**
     * Starts a drag whose clip holds the item's path as plain text, labelled with the view's tag
     * as a string ("null" when no tag is set). The shadow uses whatever drawable the thumb view
     * shows at that moment, placeholder or loaded image. Without a thumb view nothing starts, but
     * the long click is consumed either way.
     */
    protected final class ListItemLongClickListener implements View.OnLongClickListener {

        private final MultiMediaListAdapter.ViewHolder holder;
        private final T media;

        ListItemLongClickListener(MultiMediaListAdapter.ViewHolder holder, T media) {
            this.holder = holder;
            this.media = media;
        }
        @Override
        public boolean onLongClick(View v) {

            if (media != null && holder != null && holder.getThumb() != null) {
                ClipData.Item item = new ClipData.Item(media.getPath());
                String[] clipDescription = { ClipDescription.MIMETYPE_TEXT_PLAIN};
                ClipData dragData = new ClipData("" + v.getTag(), clipDescription, item);

                Drawable dr = holder.getThumb().getDrawable();

                View.DragShadowBuilder myShadow = new MultiMediaItemDragShadowBuilder(v, dr, holder.getThumb().getHeight(), holder.getThumb().getWidth());
                v.startDrag(dragData, myShadow, null, 0);
            }
            return true;
        }
    }

    /**
     * Receives the row's item when a single tap is confirmed.
     */
    public interface ListSelectionListener<T extends Media> {
        void onSelected(T item);
    }
}
