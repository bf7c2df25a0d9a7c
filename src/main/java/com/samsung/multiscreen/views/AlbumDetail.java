/*
 * Screen that lists the audio tracks of one album. onCreate takes the model from the "model"
 * intent extra, looks up the album by its id, sets the title, attaches a PushDragListener to the
 * drop area, then sets up the queue and the grid. The grid step loads the album's tracks into
 * dataSource and places an AlbumDetailFragment, which reads the list and album back through the
 * delegate getters. On resume the queue is redrawn and the current item marked when something is
 * playing; a configuration change swaps in a fresh fragment.
 */
package com.samsung.multiscreen.views;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Album;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.views.fragments.AlbumDetailFragment;

import java.util.List;

@SuppressWarnings("deprecation")
public class AlbumDetail extends BaseActivity implements AlbumDetailFragment.AlbumDetailFragmentDatasourceDelegate {

	MediaController mediaHelper;
	Album album;
	List<Media> dataSource;
	TextView title;
	RelativeLayout dropArea;
	AlbumDetailFragment fragmentAlbumDetail;
	/**
	 * Bundle from onCreate; null on a fresh launch and non-null when the activity was recreated
	 * from saved state.
	 */
	protected Bundle mSavedInstanceState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		setContentView(R.layout.image_grid_multiscreen);

		// When the resource flag is false the screen is locked to portrait.
		if (!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mediaHelper = new MediaController(this);
		ParcelableModel parce = getIntent().getParcelableExtra("model");
		Media model = parce.getModel();
		// Must run before initImageGrid, which reads album.id to query the tracks.
		album = mediaHelper.getAlbum(model.id);

		title = (TextView) findViewById(R.id.folder_name_multiscreen);
		title.setText(model.name);

		dropArea = (RelativeLayout) findViewById(R.id.drop_area_multiscreen);
		dropArea.setOnDragListener(new PushDragListener());
		initQueue();
		initImageGrid();
	}

	@Override
	public void onResume() {
		super.onResume();
		redrawQueue("AlbumDetail.onResume");
		// Only a non-null current item with an id of 0 or more is marked; an id of -1 or below is
		// skipped.
		if(MultiScreenController.getInstance().nowPlaying){
			QueueItem mediaPlaying = MultiScreenController.getInstance().getCurrentItem();
			if(mediaPlaying != null && mediaPlaying.id > -1){
				invalidateNowPlaying(mediaPlaying);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
	}


	@Override
	public void onBack(View v) {
		onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		fragmentAlbumDetail = new AlbumDetailFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content_frame_multiscreen, fragmentAlbumDetail);
		// commit throws if called after state has been saved, while commitAllowingStateLoss does
		// not; the strict commit is used only when the activity was restored from a saved bundle.
		if (mSavedInstanceState != null){
			transaction.commit();
		} else {
			transaction.commitAllowingStateLoss();
		}
		adjustQueueOnRotation();
	}

	private void initImageGrid() {
		// The numeric id becomes a string by concatenation, e.g. 42 gives "42".
		dataSource = mediaHelper.getMediaAudioByAlbum(album.id+"");
		fragmentAlbumDetail = new AlbumDetailFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content_frame_multiscreen, fragmentAlbumDetail);
		transaction.commit();
	}

	@Override
	public void gotoNowPlaying(View v){
		Intent intent = new Intent(this, NowPlaying.class);
		startActivity(intent);
	}

	@Override
	public List<Media> geAlbumDetailDatasource() {
		return dataSource;
	}

	@Override
	public Album getAlbumDetailAlbum() {
		return album;
	}
}
