/*
 * Shows audio buckets as a grid of name cells and opens AudioListDetail for a tapped bucket,
 * passing the bucket as a ParcelableModel with the type extra set to bucket. Taps are gated by the
 * shared MultiScreenController flag, so only the first tap opens a screen.
 */
package com.samsung.multiscreen.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.AudioListDetail;

import java.util.List;

public class AudioBucketGridAdapter extends BaseAdapter {

	public List<Media> data;
	private LayoutInflater mInflater;
	Context ctx;

	public AudioBucketGridAdapter(List<Media> data, Context ctx) {
		this.data = data;
		this.ctx = ctx;
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the list; the grid redraws after the caller calls notifyDataSetChanged.
	 */
	public void setDatasource(List<Media> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the model's own id, so an item's id follows the bucket rather than its position.
		Media obj = data.get(position);

		return obj.id;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		final Media model = data.get(pos);
		if (view == null) {
			view = mInflater.inflate(R.layout.bucket_grid_item_multiscreen, null);
		}
		TextView nameTxt = (TextView) view.findViewById(R.id.item_bucket_name);
		nameTxt.setText(model.name);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is set after the activity is started, so later taps do nothing until
				// the flag is cleared.
				if (!MultiScreenController.getInstance().hasBeenClicked) {
					gotoDetail(model);
					MultiScreenController.getInstance().hasBeenClicked = true;
				}

			}
		});
		return view;
	}

	public void gotoDetail(Media model) {
		Intent intent = new Intent(ctx, AudioListDetail.class);
		intent.putExtra("model", new ParcelableModel(model));
		intent.putExtra("type", "bucket");
		ctx.startActivity(intent);
	}
}
