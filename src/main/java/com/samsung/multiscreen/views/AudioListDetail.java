/*
 * Screen listing audio tracks picked by the "type" intent extra: "genre" filters by the model's
 * id, "bucket" by the model's path, and any other value or none lists all audio. An AudioFragment
 * is added to the content frame and reads the list, the albums map, the type and its matching
 * value back through the delegate getters. The drop area gets a PushDragListener, while this
 * class's own onDrag declines every event.
 */
package com.samsung.multiscreen.views;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.fragments.AudioFragment;

import java.util.List;
import java.util.Map;

public class AudioListDetail extends BaseActivity implements View.OnDragListener, AudioFragment.AudioFragmentDatasourceDelegate {

	MediaController mediaHelper;
	Media model;
	/**
	 * "genre", "bucket" or null; selects both the query in onCreate and the value from
	 * getTypeValue.
	 */
	String type;

	List<Media> dataSource;
	TextView title;
	RelativeLayout dropArea;
	boolean isQueueShown = false;
	AudioFragment fragmentAudio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid_multiscreen);
		if (!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		title = (TextView) findViewById(R.id.folder_name_multiscreen);
		dropArea = (RelativeLayout) findViewById(R.id.drop_area_multiscreen);
		dropArea.setOnDragListener(new PushDragListener());

		mediaHelper = new MediaController(this);
		ParcelableModel parce = getIntent().getParcelableExtra("model");
		model = parce.getModel();
		type = getIntent().getStringExtra("type"); 
		title.setText(model.name);
		// The null checks come before equals because the extra may be absent. Example: type
		// "bucket" with model.path "/music/a" loads only that bucket's tracks.
		if(type != null && type.equals("genre")){
			dataSource = mediaHelper.getAudioGenre(model.id);
		} else if (type != null && type.equals("bucket")){
			dataSource = mediaHelper.getMediaAudioByBucket(model.path);
		} else {
			dataSource = mediaHelper.getMediaAudio();
		}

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
		redrawQueue("AudioListDetail.onResume");
	}

	@Override
	public void onBack(View v) {
		onBackPressed();
	}

	private void initImageGrid() {
		fragmentAudio = new AudioFragment();
		// Uses add rather than replace, so any fragment already in the frame stays alongside the
		// new one.
		getFragmentManager().beginTransaction()
		.add(R.id.content_frame_multiscreen, fragmentAudio)
		.commit();
	}


	@Override
	public List<Media> getAudioDatasource() {
		return dataSource;
	}

	@Override
	public boolean onDrag(View view, DragEvent event) {
		// Returning false tells the framework this view does not handle the drag.
		return false;
	}

	@Override
	public Map<Integer, Media> getAudioAlbums() {
		return mediaHelper.getAlbums();
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTypeValue() {
		// Gives the filter key matching getType: for genre the id as a decimal string (7 gives
		// "7"), for bucket the path, otherwise null, as with the unfiltered list.
		if(type != null && type.equals("genre")){
			return Integer.toString(model.id);
		} else if (type != null && type.equals("bucket")){
			return model.path;
		}
		return null;
	}

	@Override
	public void gotoNowPlaying(View v){
		Intent intent = new Intent(this, NowPlaying.class);
		startActivity(intent);
	}
}
