/*
 * Shows the images of one media bucket in a grid, with the multiscreen queue around it. onCreate
 * reads the bucket model from the launching intent's "model" extra, adds an ImageFragment for that
 * bucket id, sets up the queue and adds the tutorial fragment on top. The fragment gets its images
 * back through getImageDatasource. onResume redraws the queue and marks the current item while
 * something is playing, and each configuration change swaps in a fresh grid fragment.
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
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.views.fragments.ImageFragment;
import com.samsung.multiscreen.views.fragments.TutorialFragment;

import java.util.List;

public class ImageGrid extends BaseActivity implements ImageFragment.ImageFragmentDatasourceDelegate {

	TextView folderName;
	RelativeLayout dropArea;
	MediaController mediaHelper;
	
	Media model;
	
	List<Media> dataSource;
	
	ImageFragment fragmentImages;
	
	protected Bundle mSavedInstanceState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept so onConfigurationChanged can tell whether the activity was rebuilt from saved
		// state when it picks how to commit.
		mSavedInstanceState = savedInstanceState;
		setContentView(R.layout.image_grid_multiscreen);
		
		// Lock to portrait unless both orientations are allowed
		if (!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		
		folderName = (TextView) findViewById(R.id.folder_name_multiscreen);
		dropArea = (RelativeLayout) findViewById(R.id.drop_area_multiscreen);
		dropArea.setOnDragListener(new PushDragListener());
		
		mediaHelper = new MediaController(this);
		
		// The intent must carry a ParcelableModel under "model"; without it getParcelableExtra
		// returns null and getModel fails.
		ParcelableModel parce = (ParcelableModel) getIntent().getParcelableExtra("model");
        model = parce.getModel();
        
		folderName.setText(model.name);
        // This list is loaded once here, but getImageDatasource queries the controller again
        // rather than returning it.
        dataSource = mediaHelper.getImagesByBucket(String.valueOf(model.id));
				
		initImageGrid();
		initQueue();
		
		loadTutorial();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		redrawQueue("ImageGrid.onResume");
		
		if (MultiScreenController.getInstance().nowPlaying) {
			QueueItem mediaPlaying = MultiScreenController.getInstance().getCurrentItem();
			// A current item whose id is negative, such as -1, is treated as no real item and is
			// not highlighted.
			if (mediaPlaying != null && mediaPlaying.id > -1) {
				invalidateNowPlaying(mediaPlaying);
			}
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
        // The activity handles the change itself, so the grid is rebuilt for the new layout with
        // the same bucket id.
        fragmentImages = new ImageFragment();
	    fragmentImages.setBucket(String.valueOf(model.id));
    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
    	// Replace whatever is in the fragment container with this fragment
        transaction.replace(R.id.content_frame_multiscreen, fragmentImages);

	    // Commit normally when restored from a saved state, otherwise allow state loss
	    if (mSavedInstanceState != null) {
	    	transaction.commit();
	    } else {
		    // Without saved state, committing this way avoids an exception if state was already
		    // saved.
		    transaction.commitAllowingStateLoss();
	    }
    	
    	adjustQueueOnRotation();
    }

	
	private void initImageGrid() {
		fragmentImages = new ImageFragment();
		fragmentImages.setBucket(String.valueOf(model.id));
		getFragmentManager().beginTransaction().add(R.id.content_frame_multiscreen, fragmentImages).commit();
	}

	@Override
	public List<Media> getImageDatasource() {
		// Queried on each call, so the fragment sees the bucket's current images.
		return mediaHelper.getImagesByBucket(String.valueOf(model.id));
	}

	@Override
	public void gotoNowPlaying(View v) {
		Intent intent = new Intent(this, NowPlaying.class);
		startActivity(intent);
	}
	
	@Override
	protected void loadTutorial() {
		fragmentTutorial = new TutorialFragment();
		getFragmentManager().beginTransaction().add(R.id.tutorial_frame_multiscreen, fragmentTutorial).commit();
	}
}
