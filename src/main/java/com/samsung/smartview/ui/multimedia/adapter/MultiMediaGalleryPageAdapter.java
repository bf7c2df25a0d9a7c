/*
 * Backs a full-screen pager of images, one page per item, and lets the user send a picture by
 * swiping it upward. Each page is a RelativeLayout holding the visible image and a hidden copy of
 * it. Picasso loads both at a size derived from three quarters of the screen. A gesture detector
 * on the visible image routes gestures to a LocalSwipeListener: a tap goes to the supplied click
 * listener, and a long press starts a drag carrying the file path. An upward swipe animates the
 * copy and then asks the multimedia service to play the item, while the other swipe directions do
 * nothing.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.MultiMediaItemDragShadowBuilder;
import com.samsung.smartview.ui.multimedia.controller.upnp.PlayLocalMediaHandler;
import com.samsung.smartview.ui.multimedia.ui.MultiMediaSendAnimation;
import com.samsung.smartview.ui.multimedia.util.MultiMediaUtil;
import com.samsung.smartview.ui.multimedia.util.SwipeDetector;
import com.samsung.smartview.util.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MultiMediaGalleryPageAdapter extends PagerAdapter {

    /**
     * Fraction of the screen's width and height used as the target page image size;
     * computePageSize applies it.
     */
    private static final float POSSIBLE_DEFACEMENT = 0.75f;
    
    private final List<Image> items;
    private final Activity activity;
    private final MultiMediaService mmService;
    /**
     * Created on the constructing thread, so runnables posted through it run on that thread's
     * looper.
     */
    private final Handler handler;
    private final View.OnClickListener clickListener;
    private int thumbHeight;
    private int thumbWidth;

    public MultiMediaGalleryPageAdapter(Activity activity, List<Image> items, View.OnClickListener clickListener) {
        this.activity = activity;
        handler = new Handler();
        mmService = (MultiMediaService) activity.getApplication().getSystemService(
                "com.samsung.companion.MULTI_MEDIA_SERVICE");
        // The list is copied, so later changes to the caller's list change neither the pages nor
        // getCount.
        this.items = new ArrayList<Image>(items);
        this.clickListener = clickListener;
        computePageSize();
    }

    private void computePageSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1080 by 1920 pixel screen the pages target 810 by 1440 pixels, and
        // Math.round settles any fractional result.
        thumbWidth = Math.round(metrics.widthPixels * POSSIBLE_DEFACEMENT);
        thumbHeight = Math.round(metrics.heightPixels * POSSIBLE_DEFACEMENT);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout itself as the key object, so a page matches only
        // its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Image item = items.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo));
        image.setVisibility(View.VISIBLE);
        // The clone starts hidden and is shown only for the send animation, so the animation runs
        // on the copy and not on the page image.
        ImageView imageAnimClone = new ImageView(activity);
        imageAnimClone.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageAnimClone.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo));
        imageAnimClone.setVisibility(View.GONE);
        loadImage(image, imageAnimClone, item);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(activity);
        layout.addView(image, lp);
        layout.addView(imageAnimClone, lp);
        
        container.addView(layout, 0);
        // The same layout is both added to the container and returned, which is what
        // isViewFromObject expects.
        return layout;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the layout added by instantiateItem. Its ImageViews and touch handling are built
        // anew if the page is needed again.
        container.removeView((View) object);
    }

    private void loadImage(final ImageView image, final ImageView imageAnimClone, final Image item) {
        // getting target image size, accordingly with rotation exif media property
        int[] size = MultiMediaUtil.checkImageRotation(item.getPath()) ? MultiMediaUtil.getBestImageSize(item.getPath(),
                thumbHeight, thumbWidth) : MultiMediaUtil.getBestImageSize(item.getPath(), thumbWidth, thumbHeight);
        // When checkImageRotation reports true for the file, the thumb height and width are passed
        // to getBestImageSize swapped. The returned pair is read as width, then height.
        final int width = size[0];
        final int height = size[1];
        // Without a path nothing is loaded and both views keep the placeholder icon, but the touch
        // handling below is still installed.
        if (item.getPath() != null && !item.getPath().isEmpty()) {
            Picasso.with(activity).load(new File(item.getPath())).
                placeholder(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo)).resize(width, height)
                .centerCrop().into(image);
            // The hidden clone gets its own request with the same size and crop, so it already
            // shows the same picture when it is made visible.
            Picasso.with(activity).load(new File(item.getPath())).
                placeholder(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo)).resize(width, height)
                .centerCrop().into(imageAnimClone);
        }
        SwipeDetector.SwipeListener listener = new LocalSwipeListener(image, imageAnimClone, item);
        SwipeDetector swipeDetector = new SwipeDetector(listener, activity, 0);
        final GestureDetector gestureDetector = new GestureDetector(activity, swipeDetector);
        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View pV, MotionEvent pEvent) {
                // Every touch on the page image goes to the gesture detector, and its result
                // decides whether the event is consumed.
                return gestureDetector.onTouchEvent(pEvent);
            }
        });
    }
    
    
    private final class LocalSwipeListener extends SwipeDetector.SwipeListener {

        private final ImageView imageView;
        private final ImageView imageAnimClone;
        private final Image item;

        LocalSwipeListener(ImageView imageView, ImageView imageAnimClone, Image item) {
            this.imageView = imageView;
            this.imageAnimClone = imageAnimClone;
            this.item = item;
        }

        @Override
        public void onSwipeRight() {
            // DO NOTHING
        }

        @Override
        public void onSwipeLeft() {
            // DO NOTHING
        }

        @Override
        public void onSwipeBottom() {
            // DO NOTHING
        }

        @Override
        public void onSwipeTop() {
            // The clone is made visible right away, and the animation starts 100 milliseconds
            // later through the handler.
            imageAnimClone.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MultiMediaSendAnimation sendAnimation = new MultiMediaSendAnimation(imageAnimClone,
                            new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // DO NOTHING
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                    // DO NOTHING
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Hides the clone again and only then hands the item to the
                                    // service, so the item is sent only after the animation ends.
                                    imageAnimClone.setVisibility(View.GONE);
                                    if (null != item) {
                                        // The queue entry's id is the current time in milliseconds
                                        // as a string, and the item is queued in push mode.
                                        mmService.playLocalItem(
                                                item,
                                                new PlayLocalMediaHandler(activity, new QueueItem(item, Long
                                                        .toString(Calendar.getInstance().getTimeInMillis()),
                                                        QueueItem.PlayMode.PUSH_MODE)));
                                    }
                                }
                            });
                    sendAnimation.start();
                }
            }, 100);
        }

        @Override
        public void onLongClick() {
            startDrag();
        }

        @Override
        public void onClick() {
            if (null != clickListener) {
                clickListener.onClick(imageView);
            }
        }

        private void startDrag() {
            // Clip label taken from the view tag
            final String dragData = String.valueOf(imageView.getTag());
            // The clip carries the file path as its only item, declared with a text/plain MIME
            // type.
            ClipData data = new ClipData(dragData, new String[] { "text/plain" }, new ClipData.Item(
                    item.getPath()));
            // Instantiate the drag shadow builder.
            MultiMediaItemDragShadowBuilder shadowBuilder = new MultiMediaItemDragShadowBuilder(imageView,
                    imageView.getDrawable(), 0, 0);
            // Start the drag
            imageView.startDrag(data, // data to be dragged
                    shadowBuilder, // drag shadow builder
                    null, // no need to use local data
                    0 // no flags
                    );
        }

    }
    
}
