/*
 * Shows ApplicationInfo entries as grid tiles with a name, a network-loaded icon and an install
 * progress overlay. The adapter keeps its own copy of the list, and every change to it goes
 * through methods that lock that list and then call notifyDataSetChanged. addProgressItem and
 * removeProgressItem find an item by icon URL and set or clear the loading flag in its
 * AdapterData. getView reads that flag on the next redraw to show or hide the overlay and to
 * decide whether to ask the file loading service for the icon again.
 */
package com.samsung.smartview.ui.multiapps.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.samsung.companion.R;
import com.samsung.smartview.ui.multiapps.model.ApplicationInfo;
import com.samsung.smartview.volley.FileLoadingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MultiAppsAdapter extends ArrayAdapter<ApplicationInfo> {
    /**
     * Each method except getView and the constructor locks on this list. Every change made inside
     * the lock is followed by notifyDataSetChanged so the grid redraws.
     */
    private final List<ApplicationInfo> data;
    private final FileLoadingService loadingService;

    public MultiAppsAdapter(Activity context, List<ApplicationInfo> data) {
        super(context, R.layout.multiapps_grid_item, data);
        // getCount, getItem and getView read only this copy, not the list given to the superclass,
        // so items must change through the methods of this class to show up.
        this.data = new ArrayList<ApplicationInfo>(data);
        // The application object must return a FileLoadingService for this name, or the cast fails
        // at construction; getView uses it for every icon request.
        loadingService = (FileLoadingService) context.getApplication().getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
    }

    @Override
    public int getCount() {
        synchronized (data) {
            return data.size();
        }
    }

    @Override
    public ApplicationInfo getItem(int position) {
        synchronized (data) {
            return data.get(position);
        }
    }

    @Override
    public void add(ApplicationInfo object) {
        synchronized (data) {
            data.add(object);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addAll(Collection<? extends ApplicationInfo> collection) {
        synchronized (data) {
            data.addAll(collection);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addAll(ApplicationInfo... items) {
        synchronized (data) {
            // This calls the Collection overload of this class, which locks the same list again;
            // Java monitors are reentrant, so the nested lock does not block.
            addAll(Arrays.asList(items));
            notifyDataSetChanged();
        }
    }

    @Override
    public void remove(ApplicationInfo object) {
        synchronized (data) {
            data.remove(object);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        synchronized (data) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list itself, not a copy, so changes made through it bypass both the lock
     * and the change notification.
     */
    public List<ApplicationInfo> getItems() {
        synchronized (data) {
            return data;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new tile is inflated and wired only when no recycled view is offered; a recycled view
        // already carries its ViewHolder as its tag, set just below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.multiapps_grid_item, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.multi_apps_grid_item_name);
            holder.imageItem = (NetworkImageView) convertView.findViewById(R.id.multi_apps_grid_item_thumb);
            holder.progressContainer = (RelativeLayout) convertView.findViewById(R.id.multi_apps_grid_item_progress_container);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.multi_apps_grid_item_install_progress_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position outside the list leaves the view exactly as it was recycled.
        if (position >= 0 && position < data.size()) {
            ApplicationInfo item = data.get(position);
            holder.txtTitle.setText(item.getName());

            // Example: addProgressItem marks item A, and the first bind of a view to A shows the
            // overlay and requests the icon. Later binds of that view to A change nothing. After
            // removeProgressItem, the else branch hides the overlay and requests the icon on each
            // bind.
            if (item.getAdapterData() != null && item.getAdapterData().isLoading()) {
                // The icon is requested when the view is bound to another item, or when the overlay
                // first turns visible and the view has no image yet, so repeated binds during
                // loading do not reload it.
                boolean newItem = holder.boundItem != item;
                if (holder.progressContainer.getVisibility() != View.VISIBLE || newItem) {
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    if (holder.imageItem.getDrawable() == null || newItem) {
                        loadingService.getInetLoading().loadImageForNetImageView(holder.imageItem, item.getIconUrl());
                    }
                }
            } else {
                // An item that is not loading, or has never been bound and so has no AdapterData,
                // reaches this branch. It is given a fresh non-loading AdapterData, and its icon
                // is requested on every such bind.
                holder.progressContainer.setVisibility(View.GONE);
                item.setAdapterData(item.new AdapterData());
                loadingService.getInetLoading().loadImageForNetImageView(holder.imageItem, item.getIconUrl());
            }
            // Set after both branches so the next bind of this view can compare items by
            // reference.
            holder.boundItem = item;

        }

        return convertView;
    }

    /**
     * Caches one tile's child views so findViewById runs only when the tile is inflated. boundItem
     * lets getView tell when a recycled tile now shows a different item.
     */
    private final class ViewHolder {
        TextView txtTitle;
        NetworkImageView imageItem;
        RelativeLayout progressContainer;
        ProgressBar progressBar;
        ApplicationInfo boundItem;
    }

    /**
     * Add ApplicationInfo into data list.
     *
     * @param appInfo
     */
    public void addApp(final ApplicationInfo appInfo) {
        synchronized (data) {
            if (appInfo != null) {
                data.add(appInfo);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Remove ApplicationInfo from data list by package name.
     *
     * @param packageName
     * @return removed item
     */
    public ApplicationInfo removeApp(final String packageName) {
        synchronized (data) {
            ApplicationInfo removedItem = null;
            for (ApplicationInfo info : data) {
                // Every item checked before the match needs an Android component with a non-null
                // app id.
                if (info.getAndroidComponent().getAppId().equals(packageName)) {
                    removedItem = info;
                    break;
                }
            }
            // When no package matches, null is passed to remove and returned. The change
            // notification is sent either way.
            data.remove(removedItem);
            notifyDataSetChanged();

            return removedItem;
        }
    }

    public void addProgressItem(final String iconUrl) {
        synchronized (data) {
            for (ApplicationInfo appInfo : data) {
                // The icon URL acts as the key and only the first match is marked. The matched
                // item gets its own AdapterData, as a tile that getView has not bound yet has
                // none, and every item checked before it needs a non-null icon URL.
                if (appInfo.getIconUrl().equals(iconUrl)) {
                    appInfo.setAdapterData(appInfo.new AdapterData().setLoading(true));
                    break;
                }
            }
            // The grid is notified even when no item has this icon URL.
            notifyDataSetChanged();
        }
    }

    /**
     * Undoes addProgressItem for the first item with this icon URL by giving it a fresh
     * AdapterData whose flag is false. The next getView then hides the overlay and requests the
     * icon again.
     */
    public void removeProgressItem(final String iconUrl) {
        synchronized (data) {
            for (ApplicationInfo appInfo : data) {
                if (appInfo.getIconUrl().equals(iconUrl)) {
                    appInfo.setAdapterData(appInfo.new AdapterData());
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

}
