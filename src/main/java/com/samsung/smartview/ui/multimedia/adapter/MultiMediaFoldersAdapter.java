/*
 * Lists media folders by name and reports which folder the user taps. Each row is inflated once
 * and its views are cached in a ViewHolder. On every bind the folder name is set, and a new touch
 * listener holding the current item and the row's dim overlay is attached to the row background.
 * The listener shows the dim while a finger is down and hides it when the touch ends. It calls the
 * FolderSelectionListener given to the constructor only when the finger is lifted.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.model.Media;

import java.util.List;

public class MultiMediaFoldersAdapter<T extends Media> extends ArrayAdapter<T> {

    protected final LayoutInflater inflater;
    protected final FolderSelectionListener<T> selectionListener;
    
    /**
     * Folders List {@link ArrayAdapter} Constructor
     * 
     * @param activity {@link Activity}
     * @param resource Layout resource
     * @param objects {@link List} of {@link T}
     * @param selectionListener
     */
    public MultiMediaFoldersAdapter(Activity activity, int resource, List<T> objects,
            FolderSelectionListener<T> selectionListener) {
        super(activity, resource, objects);
        this.selectionListener = selectionListener;
        // The inflater is looked up once here and reused for every row that getView has to create.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.multimedia_data_media_folder_item, parent, false);
            holder = new ViewHolder();
            holder.folderName = (TextView) view.findViewById(R.id.multi_media_folder_name);
            holder.background = view.findViewById(R.id.multi_media_folder_bg);
            holder.dim = view.findViewById(R.id.multi_media_folder_img_dim);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        T item = getItem(position);
        holder.folderName.setText(item.getName());
        // Replacing the listener on each bind ties a recycled row to the folder it now shows, so a
        // tap never reports the folder the row held before.
        holder.background.setOnTouchListener(new FolderItemTouchListener(item, holder.dim));
        
        return view;
    }

    protected final class ViewHolder {

        private TextView folderName;
        private View background;
        private View dim;
    }
    
    protected final class FolderItemTouchListener implements View.OnTouchListener {
        
        private final T item;
        private final View dim;
        
        FolderItemTouchListener(T item, View dim) {
            this.item = item;
            this.dim = dim;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dim.setVisibility(View.VISIBLE);
                // Returning true for the down event is what makes this view receive the rest of
                // the gesture, including the up event that triggers selection.
                result = true;
                break;
            case MotionEvent.ACTION_UP:
                dim.setVisibility(View.GONE);
                // Lifting the finger both clears the dim and selects the folder; a cancel or hover
                // exit below only clears the dim.
                selectionListener.onSelected(item);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                dim.setVisibility(View.GONE);
                break;
            default:
                break;
            }
            return result;
        }
    }
    
    public interface FolderSelectionListener<T extends Media> {
        
        void onSelected(T item);
    }
}
