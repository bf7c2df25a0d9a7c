/*
 * Shows a strip of image thumbnails for a photo detail screen, dims the one that matches the
 * currently loaded image, and reports taps to a ListSelectionListener. getView reuses rows and
 * rebinds only when the row's cached path differs from the item's. In that case it shows a
 * placeholder icon and asks the file loading service for a thumbnail at MultiMediaGridAdapter's
 * thumb size. The load answers asynchronously, so both callbacks check the holder's path again
 * before touching the view. loadedImage stores the selected image and redraws, so each row can
 * update its dim.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaPhotoDetailController;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.util.List;

public class MultiMediaGalleryArrayAdapter extends ArrayAdapter<Image> {

    private final LayoutInflater inflater;
    private final FileLoadingService loadingService;
    private Image selectedItem;
    private final ListSelectionListener selectionListener;
    
    public MultiMediaGalleryArrayAdapter(Activity activity, int resource, List<Image> objects,
            ListSelectionListener selectionListener) {
        super(activity, resource, objects);
        // The loading service is fetched from the application under the same custom name that
        // MultiMediaGridAdapter uses.
        loadingService = (FileLoadingService) activity.getApplication().getSystemService(
                "com.samsung.companion.FILE_LOADING_SERVICE");
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectionListener = selectionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.multimedia_photo_gallery_preview_item, parent, false);
            holder.image = (ImageView) view.findViewById(R.id.multi_media_gallery_prev_item_thumb);
            holder.dim = (ImageView) view.findViewById(R.id.multi_media_gallery_prev_item_dim);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Image item = getItem(position);
        // Skipping rows whose key already equals the item's path keeps a redrawn row from flashing
        // back to the placeholder and reloading the same thumbnail.
        if (null == holder.key || !holder.key.equals(item.getPath())) {
            holder.key = item.getPath();
            holder.image.setOnTouchListener(new ListItemTouchListener(holder, item));
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo));
            loadImage(holder, position);
        }
        // The dim is only touched once loadedImage has set a selection. The comparison is by path,
        // so a different Image object with the same path still counts as selected.
        if (null != selectedItem) {
            if (item.getPath().equals(selectedItem.getPath())) {
                holder.dim.setVisibility(View.VISIBLE);
            } else {
                holder.dim.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private void loadImage(final ViewHolder holder, final int position) {
        LocalImageByPathRequest request = new LocalImageByPathRequest(getItem(position).getPath(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // Example: a holder bound to path A at position 3 is reused for position 7
                        // with path B before the load ends. The key is now B while getItem(3)
                        // still gives A, so the late bitmap is dropped.
                        if (holder.key.equals(getItem(position).getPath())) {
                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.image.setImageBitmap(response);
                        }
                    }
                }, MultiMediaGridAdapter.THUMB_WIDTH, MultiMediaGridAdapter.THUMB_HEIGHT, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(LoadingError error) {
                        // On failure the same check applies, and the row goes back to the fitted
                        // placeholder icon instead of a cropped bitmap.
                        if (holder.key.equals(getItem(position).getPath())) {
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo));
                        }
                    }
                });
        // The request is handed over together with the photo detail controller's class name as the
        // second argument.
        loadingService.getLocalLoading().loadImage(request, MultiMediaPhotoDetailController.CLASS_NAME);
    }
    
    /**
     * Marks the image as selected and triggers getView for the visible rows, which then set or
     * clear their dim.
     */
    public void loadedImage(Image image) {
        selectedItem = image;
        notifyDataSetChanged();
    }
    
    private final class ListItemTouchListener implements View.OnTouchListener {

        private final ImageView dim;
        private final Image item;
        
        ListItemTouchListener(ViewHolder holder, Image item) {
            dim = holder.dim;
            this.item = item;
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // The view's own touch handling runs first on every event, and its result is then
            // overridden for the actions handled below.
            boolean result = v.onTouchEvent(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (null != dim) {
                        dim.setVisibility(View.VISIBLE);
                    }
                    // Claiming the down event keeps the later events of this gesture coming to
                    // this listener.
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (null != dim) {
                        dim.setVisibility(View.GONE);
                    }
                    if (null != selectionListener) {
                    // Selection is reported on lift, with the item that was captured when the row
                    // was last rebound.
                    selectionListener.onSelected(item);
                    }
                    result = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (null != dim) {
                        dim.setVisibility(View.GONE);
                    }
                    result = false;
                    break;
                default:
                    break;
            }
            return result;
        }

    }

    public interface ListSelectionListener {
        
        void onSelected(Image image);
    }
    
    private final class ViewHolder {

        private ImageView image;
        private ImageView dim;
        private String key;
    }
}
