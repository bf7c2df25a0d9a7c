/*
 * Drives a photo detail screen with a ViewPager of full photos and an action bar. On tablets it
 * adds a ListView preview strip with a background, sized once at startup from the display width.
 * The preview strip and its background are only looked up on tablets, so on phones they stay null;
 * the preview methods and the tablet branches of show and hide apply to tablets only. Showing or
 * hiding the action bar on a tablet shows or hides the strip and background with it. Drag events
 * for the whole screen go to the root layout, which the drag gesture detector uses through
 * setOnDragListener.
 */
package com.samsung.smartview.ui.multimedia.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.samsung.companion.R;
import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragGestureDetector;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;

public class MultiMediaPhotoDetailUi extends BaseUI implements MultiMediaItemDragGestureDetector.DragNDropGestureControlledUi {

    public static final String CLASS_NAME = MultiMediaPhotoDetailUi.class.getName();

    private View actionBar;
    private View allContentHolder;
    private View galleryBackground;
    private ViewPager photoGallery;
    private ListView photoPreviewGallery;


    public MultiMediaPhotoDetailUi(CompanionActivity activity, int layoutID, Bundle savedInstanceState) {
        super(activity, layoutID, savedInstanceState);
        initActionBar();
        initUi();
    }

    private final View.OnClickListener uiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.multi_media_photo_close_btn) {
                // Closing finishes the activity directly instead of going through a back handler.
                activity.finish();
            }
        }
    };

    private void initUi() {
        allContentHolder = findViewById(R.id.multi_media_photo_activity_layout);
        photoGallery = ((ViewPager) findViewById(R.id.multi_media_photo_gallery));
        // Keeps up to three pages on each side of the current photo alive, so nearby swipes do not
        // rebuild them.
        photoGallery.setOffscreenPageLimit(3);
        actionBar = findViewById(R.id.multi_media_photo_action_bar);
        if (CompatibilityUtils.isTablet()) {
            galleryBackground = findViewById(R.id.multi_media_photo_gallery_bg);
            photoPreviewGallery = (ListView) findViewById(R.id.multi_media_photo_preview_gallery);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoPreviewGallery.getLayoutParams();
            int widthHeight = ResourceUtils.getDimension(R.dimen.dimen_40dp_w);
            // The strip's height is the display width minus a fixed dimension. For a width of 1280
            // px and a dimension of 60 px, the height is 1220.
            int heightWidth = metrics.widthPixels - widthHeight;
            // Half of the gap between the new height and the strip's layout width. With a height
            // of 1220 and a width of 200, this is 510, applied below as a bottom margin of -510.
            // The width must be a pixel value, because MATCH_PARENT and WRAP_CONTENT are negative
            // constants that would enter the sum.
            int bottomMargin = (heightWidth - layoutParams.width)  / 2;
            layoutParams.height = heightWidth;
            layoutParams.bottomMargin = -bottomMargin;
            layoutParams.setMargins(0,0,0,-bottomMargin);
            photoPreviewGallery.setLayoutParams(layoutParams);
            photoPreviewGallery.invalidate();
        }
    }

    private void initActionBar() {
        findViewById(R.id.multi_media_photo_close_btn).setOnClickListener(uiClickListener);
    }


    public void setControllerListener(View.OnClickListener controllerListener) {
        findViewById(R.id.multi_media_photo_add_btn).setOnClickListener(controllerListener);
        findViewById(R.id.multi_media_photo_queue_btn).setOnClickListener(controllerListener);
    }

    /**
     * isShown is also false when any ancestor is hidden, so this can be false even after
     * showActionBar.
     */
    public boolean isMenuPanelShown() {
        return actionBar.isShown();
    }

    public void showActionBar() {
        actionBar.setVisibility(View.VISIBLE);
        if (CompatibilityUtils.isTablet()) {
            photoPreviewGallery.setVisibility(View.VISIBLE);
            galleryBackground.setVisibility(View.VISIBLE);
        }
    }

    public void hideActionBar() {
        actionBar.setVisibility(View.GONE);
        if (CompatibilityUtils.isTablet()) {
            photoPreviewGallery.setVisibility(View.GONE);
            galleryBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Only valid on tablets, where photoPreviewGallery was found in initUi.
     */
    public void initPhotoPreviewGallery(final ListAdapter previewGalleryAdapter,final AbsListView.OnScrollListener scrollListener) {
        photoPreviewGallery.setAdapter(previewGalleryAdapter);
        photoPreviewGallery.setOnScrollListener(scrollListener);
    }

    /**
     * Returns null on phones, because the strip is only looked up on tablets.
     */
    public ListView getPhotoPreviewGallery() {
        return photoPreviewGallery;
    }

    public ViewPager getPhotoGallery() {
        return photoGallery;
    }

    @Override
    public void setOnDragListener(View.OnDragListener dragListener) {
        // Attached to the outermost layout, so a drag anywhere on the screen reaches the listener.
        allContentHolder.setOnDragListener(dragListener);
    }
}
