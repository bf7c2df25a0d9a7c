/*
 * Screen that lists the audio tracks of one artist. onCreate takes the model from the "model"
 * intent extra, sets the title, queries the artist's tracks, places an ArtistDetailFragment and
 * then sets up the queue. The fragment pulls its tracks and the albums map through the delegate
 * getters, and each of those calls reaches MediaController afresh. On resume only the queue is
 * redrawn, and a configuration change swaps in a new fragment.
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
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.fragments.ArtistDetailFragment;

import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class ArtistDetail extends BaseActivity implements ArtistDetailFragment.ArtistDetailFragmentDatasourceDelegate {

	MediaController mediaHelper;
	Media model;
	List<Media> dataSource;
	TextView title;
	RelativeLayout dropArea;
	ArtistDetailFragment fragmentArtistDetail;
	/**
	 * Null on a fresh launch; decides which commit variant onConfigurationChanged uses.
	 */
	protected Bundle mSavedInstanceState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSavedInstanceState = savedInstanceState;
		setContentView(R.layout.image_grid_multiscreen);

		if (!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		title = (TextView) findViewById(R.id.folder_name_multiscreen);
		mediaHelper = new MediaController(this);
		ParcelableModel parce = getIntent().getParcelableExtra("model");
		model = parce.getModel();
		title.setText(model.name);
		// The id is passed as a string, e.g. 7 becomes "7".
		dataSource = mediaHelper.getMediaAudioByArtist(model.id+"");

		// The grid is set up before the queue here, the reverse of AlbumDetail.
		initImageGrid();
		initQueue();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
	}

	@Override
	public void onResume() {
		super.onResume();
		redrawQueue("ArtistDetail.onResume");
	}

	@Override
	public void onBack(View v) {
		onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		fragmentArtistDetail = new ArtistDetailFragment();
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.content_frame_multiscreen, fragmentArtistDetail);
		// commit throws after state has been saved and commitAllowingStateLoss does not; the
		// strict form is used only when the activity was restored from a bundle.
		if (mSavedInstanceState != null){
			transaction.commit();
		} else {
			transaction.commitAllowingStateLoss();
		}
		adjustQueueOnRotation();
	}

	private void initImageGrid() {
		fragmentArtistDetail = new ArtistDetailFragment();
		// Uses replace, so a fragment restored from saved state is swapped out rather than
		// stacked; onConfigurationChanged also uses replace to swap it.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame_multiscreen,
						fragmentArtistDetail).commit();
	}

	@Override
	public void gotoNowPlaying(View v){
		Intent intent = new Intent(this, NowPlaying.class);
		startActivity(intent);
	}

	@Override
	public List<Media> getArtistDetailDatasource() {
		// Runs a new query on each call instead of returning dataSource, so the fragment sees the
		// current media store contents.
		return mediaHelper.getMediaAudioByArtist(model.id+"");
	}

	@Override
	public Map<Integer, Media> getArtistDetailAlbums() {
		// Albums keyed by integer, as returned by MediaController.
		return mediaHelper.getAlbums();
	}
}
