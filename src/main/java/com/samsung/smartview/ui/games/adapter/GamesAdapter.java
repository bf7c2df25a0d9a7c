/*
 * Fills a grid of games. Each cell shows an ApplicationInfo's name and an icon loaded through
 * Picasso, plus three indicators shown or hidden by its loading flags. Cells are recycled through
 * a view holder stored as the view's tag, so child views are looked up only once per inflated
 * cell.
 */
package com.samsung.smartview.ui.games.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.games.model.ApplicationInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GamesAdapter extends ArrayAdapter<ApplicationInfo> {

    /**
     * Used for inflation, where getView casts it to Activity; a context that is not an Activity
     * fails that cast.
     */
    private final Context context;
    /**
     * getCount reads the size of this list directly, and getView reads items from it by position.
     */
    private final List<ApplicationInfo> data;

    public GamesAdapter(Context context, List<ApplicationInfo> data) {
        super(context, R.layout.games_grid_item, data);
        this.context = context;
        this.data = data;
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder viewHolder;
        // A null convertView means there is no cell to reuse. A new cell is inflated and its child
        // views are cached in a holder, so later reuse skips findViewById.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.games_grid_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.txtTitle = (TextView) rowView.findViewById(R.id.games_grid_item_name);
            viewHolder.imageItem = (ImageView) rowView.findViewById(R.id.games_grid_item_thumb);
            viewHolder.loadingMobile = rowView.findViewById(R.id.game_ico_mobile);
            viewHolder.loadingTV = rowView.findViewById(R.id.game_ico_tv);
            viewHolder.loading = rowView.findViewById(R.id.loading_game);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // Name and icon are bound only for positions inside the list.
        if(position>=0 && position<data.size()){
            ApplicationInfo item = data.get(position);
            viewHolder.txtTitle.setText(item.getName());
            Picasso.with(getContext()).load(item.getIconUrl()).noFade().into(viewHolder.imageItem);
        }
        // Hidden indicators use INVISIBLE rather than GONE, so they keep their space and the cell
        // layout does not shift when the flags change.
        viewHolder.loadingMobile.setVisibility(getItem(position).isLoadingMobile() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.loadingTV.setVisibility(getItem(position).isLoadingTV() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.loading.setVisibility(getItem(position).isLoading() ? View.VISIBLE : View.INVISIBLE);

        return rowView;
    }

    /**
     * Child views of one grid cell, found once when the cell is inflated and reused afterwards.
     */
    private final class ViewHolder {
        TextView txtTitle;
        ImageView imageItem;
        View loadingMobile;
        View loadingTV;
        View loading;
    }
}
