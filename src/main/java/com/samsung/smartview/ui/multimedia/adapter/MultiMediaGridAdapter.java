/*
 * Base class for grids of image thumbnails that leaves thumbnail loading and the placeholder
 * drawable to subclasses. getView inflates or reuses a cell. When the cell's stored path differs
 * from the item's, it records the new path, attaches a new touch listener and calls the abstract
 * loadImage. The touch listener dims the cell while it is pressed and reports a confirmed single
 * tap to the GridSelectionListener. The gallery strip adapter also uses THUMB_WIDTH and
 * THUMB_HEIGHT for its thumbnail requests.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.List;

public abstract class MultiMediaGridAdapter extends ArrayAdapter<Image> {

    /**
     * Both sizes are chosen once, when the class loads, from either a phone-sized or a larger
     * dimension resource, and being static final they never change afterwards.
     */
    public static final int THUMB_WIDTH = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_103dp_w) : ResourceUtils.getDimension(R.dimen.dimen_224dp_w);
    public static final int THUMB_HEIGHT = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_77dp_w) : ResourceUtils.getDimension(R.dimen.dimen_165dp_w);
    
    protected final FileLoadingService loadingService;
    protected final Drawable thumb;
    protected final GridSelectionListener selectionListener;

    /**
     * Data List {@link ArrayAdapter} Constructor
     * 
     * @param activity
     * @param resource
     * @param objects
     * @param selectionListener
     */
    public MultiMediaGridAdapter(Activity activity, int resource, List<Image> objects,
            GridSelectionListener selectionListener) {
        super(activity, resource, objects);
        loadingService = (FileLoadingService) activity.getApplication().getSystemService(
                "com.samsung.companion.FILE_LOADING_SERVICE");
        this.selectionListener = selectionListener;
        // initThumb runs inside this constructor, before a subclass's own field initializers and
        // constructor body, so an override must not depend on subclass fields.
        thumb = initThumb();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.multimedia_data_media_grid_item, parent, false);
            holder = new ViewHolder();
            holder.setThumb((ImageView) view.findViewById(R.id.multi_media_grid_item_thumb));
            holder.setDim((ImageView) view.findViewById(R.id.multi_media_grid_item_dim));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A cell reused for the same path keeps its thumbnail and listener. Only a change of path
        // triggers a new load, which loadImage must handle for the given holder and position.
        if (null == holder.getPath() || !holder.getPath().equals(getItem(position).getPath())) {
            holder.setPath(getItem(position).getPath());
            holder.getThumb().setOnTouchListener(new GridItemTouchListener(holder.getDim(), getItem(position)));
            loadImage(holder, position);
        }

        return view;
    }

    /**
     * Implementations receive the holder after its path has been updated, so an asynchronous load
     * can compare its result against that path before drawing.
     */
    protected abstract void loadImage(final ViewHolder holder, final int position);
    
    protected abstract Drawable initThumb();

    public interface GridSelectionListener {

        void onSelected(Image image);
    }

    protected final class ViewHolder {

        private ImageView thumb;
        private ImageView dim;
        private TextView txt;
        private String path;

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

        public TextView getTxt() {
            return txt;
        }

        public void setTxt(TextView txt) {
            this.txt = txt;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    protected final class GridItemTouchListener implements View.OnTouchListener {

        /**
         * Must stay declared above gestureDetector, which is built from it, because field
         * initializers run in declaration order.
         */
        GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent pE) {
                // Reads item, which the constructor assigns. A tap can only arrive after
                // construction, so the field is set by then.
                selectionListener.onSelected(item);
                return true;
            }
        };

        private final ImageView dim;
        private final Image item;

        private GestureDetector gestureDetector = new GestureDetector(getContext(), onGestureListener);

        GridItemTouchListener(ImageView dim, Image item) {
            this.dim = dim;
            this.item = item;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The || short-circuits: when the gesture detector consumes the event, the view's own
            // onTouchEvent is not called for it.
            boolean result = gestureDetector.onTouchEvent(event) || v.onTouchEvent(event);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dim.setVisibility(View.VISIBLE);
                // Down and up are always claimed, so the detector keeps receiving the whole
                // gesture and can confirm a single tap.
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                dim.setVisibility(View.GONE);
                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                dim.setVisibility(View.GONE);
                // A cancel or hover exit only clears the dim, and the event is reported as not
                // consumed.
                result = false;
                break;
            default:
                break;
            }
            return result;
        }
    }
}
