/*
 * Shows the videos of one media bucket in a grid, with a drop area that uses a PushDragListener.
 * onCreate reads the bucket from the "model" intent extra and loads its videos through
 * MediaController. It then adds a VideoFragment and a tutorial fragment and sets up the queue from
 * BaseActivity. The activity acts as the fragment's datasource delegate, and the queue is redrawn
 * on every resume.
 */
package com.samsung.multiscreen.views;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.ParcelableModel;
import com.samsung.multiscreen.views.fragments.TutorialFragment;
import com.samsung.multiscreen.views.fragments.VideoFragment;

import java.util.List;

public class VideoGrid extends BaseActivity implements VideoFragment.VideoFragmentDatasourceDelegate {

    /**
     * Loaded once in onCreate. Both delegate methods return this same list, so the by-title
     * variant gives no different order.
     */
    List<Media> dataSource;
    RelativeLayout dropArea;
    TextView folderName;
    VideoFragment fragmentVideos;
    MediaController mediaHelper;
    Media model;

    /**
     * Kept only to choose how the fragment commit is done after a rotation.
     */
    protected Bundle mSavedInstanceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.image_grid_multiscreen);

        folderName = (TextView) findViewById(R.id.folder_name_multiscreen);
        dropArea = (RelativeLayout) findViewById(R.id.drop_area_multiscreen);
        dropArea.setOnDragListener(new PushDragListener());

        mediaHelper = new MediaController(this);

        ParcelableModel parce = getIntent().getParcelableExtra("model");
        model = parce.getModel();
        folderName.setText(model.name);
        // The bucket id is turned into a string both for this lookup and for the fragment.
        dataSource = mediaHelper.getVideosByBucket(model.id + "");

        initImageGrid();
        initQueue();
        loadTutorial();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The string passed in labels the caller of redrawQueue.
        redrawQueue("VideoGrid.onResume");
    }

    @Override
    public List<Media> getVideoDatasource() {
        return dataSource;
    }

    @Override
    public List<Media> getVideoDatasourceOrderByTitle() {
        return dataSource;
    }

    /**
     * Configuration when the device rotates
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation a new fragment replaces the old one, so the grid is laid out again for the
        // new configuration.
        fragmentVideos = new VideoFragment();
        fragmentVideos.setBucket(model.id + "");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame_multiscreen, fragmentVideos);
        // Uses a plain commit when the activity was created from saved state, and
        // commitAllowingStateLoss otherwise.
        if (mSavedInstanceState != null)
            transaction.commit();
        else
            transaction.commitAllowingStateLoss();

        adjustQueueOnRotation();
    }

    private void initImageGrid() {
        fragmentVideos = new VideoFragment();
        fragmentVideos.setBucket(model.id + "");

        getFragmentManager().beginTransaction().add(R.id.content_frame_multiscreen, fragmentVideos).commit();
    }

    @Override
    protected void loadTutorial() {
        // fragmentTutorial is inherited from BaseActivity; this fills the tutorial frame.
        fragmentTutorial = new TutorialFragment();
        getFragmentManager().beginTransaction().add(R.id.tutorial_frame_multiscreen, fragmentTutorial).commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
    }

}
