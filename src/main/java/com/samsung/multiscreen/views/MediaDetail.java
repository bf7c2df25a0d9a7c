/*
 * Shows a swipeable pager of images chosen from the intent extras, a thumbnail strip that moves
 * the pager, and a dismissible guide overlay, and sends the current image to the screen through
 * MultiScreenController. A vertical swipe, an upward drag begun by a long press, or send pushes
 * the image, and addQueue appends it to the queue instead. Both routes meet in createSendTask. It
 * waits on a LoadingTask while a launch is in progress, launches and connects when no channel is
 * available, and otherwise runs a SendMessageTask in the background. hasSlideUp and
 * tempCurrentItem carry a swiped index from the UI thread into that task.
 */
package com.samsung.multiscreen.views;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.samsung.multiscreen.R;
import com.samsung.multiscreen.channel.Channel;
import com.samsung.multiscreen.channel.ChannelError;
import com.samsung.multiscreen.controllers.Callback;
import com.samsung.multiscreen.controllers.MediaController;
import com.samsung.multiscreen.controllers.MultiScreenController;
import com.samsung.multiscreen.models.Media;
import com.samsung.multiscreen.models.QueueItem;
import com.samsung.multiscreen.twonky.TwonkyController;
import com.samsung.multiscreen.util.Constants;
import com.samsung.multiscreen.views.custom.CustomShadowBuilder;
import com.samsung.multiscreen.views.custom.CustomToast;
import com.samsung.multiscreen.views.custom.CustomViewPager;
import com.samsung.multiscreen.views.custom.HorizontalListView;
import com.samsung.multiscreen.views.fragments.GuideDetailFragment;
import com.samsung.multiscreen.views.fragments.MediaDetailFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements MediaDatasourceProvider through getMediaModelForPosition, so detail fragments can
 * look up their media by pager position.
 */
public class MediaDetail extends FragmentActivity implements CustomViewPager.VerticalSwipeCallback, ViewPager.OnPageChangeListener, MediaDetailFragment.MediaDatasourceProvider {

    /**
     * Images shown by both the pager and the thumbnail strip; positions in the pager, the strip,
     * onLongPressEvent and SendMessageTask all index this list.
     */
    private List<Media> rawDatasource;
    private ViewPager viewPager;
    SharedPreferences prefs;
    FrameLayout guideFrame;
    GuideDetailFragment guideDetailFragment;
    private MediaController mMediaController;
    private MediaDetailAdapter adapter;
    /**
     * Index captured by onVerticalSwipe. SendMessageTask uses it instead of the pager's current
     * item only while hasSlideUp is true, and then clears that flag.
     */
    int tempCurrentItem = 0;
    boolean hasSlideUp = false;
    /**
     * Set by onLongPressEvent and cleared at the end of every drag, so PushDragListener sends only
     * for drags that a long press started.
     */
    private boolean allowSend = false;
    /**
     * True only between onResume and onPause, so a configuration change reloads the guide only
     * while this activity is in the foreground.
     */
    private boolean enableConfigurationChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_detail_multiscreen);

        // The listener sits on the decor view, so it gets drag events wherever in the window the
        // dragged image moves, drops or leaves.
        getWindow().getDecorView().setOnDragListener(new PushDragListener());

        // Locks the screen to portrait unless the resource flag allows both orientations.
        if (!getResources().getBoolean(R.bool.audio_detail_both_orientation_multiscreen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        prefs = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        mMediaController = new MediaController(MediaDetail.this);
        // Picks the list. A non-null bucket extra gives that bucket's images; otherwise an orderBy
        // of title sorts by title, and any other value or none sorts by date.
        if (getIntent().hasExtra("bucket") && getIntent().getStringExtra("bucket") != null) {
            String bucket = getIntent().getStringExtra("bucket");
            rawDatasource = mMediaController.getImagesByBucket(bucket);
        } else {
            if (getIntent().hasExtra("orderBy") && getIntent().getStringExtra("orderBy") != null) {
                if (getIntent().getStringExtra("orderBy").equals("title")) {
                    rawDatasource = mMediaController.getMediaImageByTitle();
                } else {
                    rawDatasource = mMediaController.getMediaImageByDate();
                }
            } else {
                rawDatasource = mMediaController.getMediaImageByDate();
            }
        }

        viewPager = (ViewPager) this.findViewById(R.id.pager);
        ((CustomViewPager)viewPager).callback = this;

        adapter = new MediaDetailAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Index 0 is both the default and the pager's first page, so only a nonzero index needs
        // setCurrentItem.
        int index = getIntent().getIntExtra("index", 0);
        if (index != 0) {
            viewPager.setCurrentItem(index);
        }

        initComponents();
        gotoGuide();
    }

    private void initComponents() {
        MediaThumbAdapter mMediaThumbAdapter;
        // The thumbnail strip may be absent from the layout, and then no thumbnail adapter is
        // created.
        HorizontalListView hListView = (HorizontalListView) findViewById(R.id.thumbnail_list_multiscreen);

        if (hListView != null) {
            mMediaThumbAdapter = new MediaThumbAdapter(rawDatasource, this);
            hListView.setAdapter(mMediaThumbAdapter);
        }
    }

    @Override
    protected void onPause() {
        enableConfigurationChange = false;
        super.onPause();
        // Leaving plays the back transition; onResume sets the forward one.
        overridePendingTransition(R.anim.anim_enter_back, R.anim.anim_leave_back);
    }

    @Override
    protected void onResume() {
        enableConfigurationChange = true;
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_leave);
        super.onResume();
    }

    /**
     * The current LoadingTask. createSendTask cancels it before starting another, and onStop
     * cancels it; cancelling runs its onCancelled, which calls onError on its callback when one is
     * set.
     */
    LoadingTask loader = null;

    @Override
    protected void onStop() {
        super.onStop();

        if(loader != null){
            loader.cancel(true);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //reload application guide in media page by changing screen orientation
        if(enableConfigurationChange){
            reloadGuide();
        }
    }

    @Override
    public void onVerticalSwipe(final int index) {
        // The fragment is found by tag through the adapter, so the page at index must already be
        // instantiated; its img_animate view is the one that slides up.
        MediaDetailFragment vFragment = (MediaDetailFragment) adapter.getFragment(index);

        View v = vFragment.getView().findViewById(R.id.img_animate);
        if (v != null) {
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_multiscreen);

            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Recording the swiped index before send lets SendMessageTask push the image
                    // that was swiped, even if the pager's current page changes meanwhile.
                    hasSlideUp = true;
                    tempCurrentItem = index;
                    send(null);
                    // Re-selects the current page with smooth scrolling, posted so it runs after
                    // this animation callback returns; page 0 is skipped.
                    if (viewPager.getCurrentItem() > 0) {
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(viewPager.getCurrentItem(), true);
                            }
                        });
                    }
                }
            });
            v.startAnimation(slideUp);
        }
    }

    public void onBack(View v) {
        onBackPressed();
    }

    /**
     * The View argument is unused, so onVerticalSwipe and PushDragListener call this with null.
     */
    public void send(View v) {
        createSendTask(true);
    }

    public void addQueue(View v) {
        createSendTask(false);
    }

    /**
     * Handles three cases: a launch already in progress, no launch and no channel, or a usable
     * channel. In the first, a LoadingTask with a callback waits for the launch flag to clear and
     * then calls this method again, connecting first if the channel is still unavailable, so the
     * send ends up in the last branch. A timeout or cancel shows the setup message through
     * showSetSmartHubInstalled.
     */
    private void createSendTask(final boolean isPush){
        if (MultiScreenController.getInstance().isLaunchingApp()) {
            if (loader != null) {
                loader.cancel(true);
            }

            MultiScreenController.getInstance().setLaunchingApp(true);
            loader = new LoadingTask();
            loader.callback = new Callback() {
                
                @Override
                public void onSuccess() {
                    if (MultiScreenController.getInstance().isChannelAvailable()) {
                        createSendTask(isPush);
                    } else {
                        connectToChannel(new Callback() {

                            @Override
                            public void onSuccess() {
                                createSendTask(isPush);
                            }
                            
                            public void onError(Object error) {
                                showSetSmartHubInstalled();
                            };
                        });
                    }
                }
                
                public void onError(Object error) {
                    showSetSmartHubInstalled();
                };
            };
            loader.execute();
            
        } else if (!MultiScreenController.getInstance().isLaunchingApp() && !MultiScreenController.getInstance().isChannelAvailable()) {
            if (loader != null) {
                loader.cancel(true);
            }

            // Marking the launch as started sends later taps into the first branch, where they
            // wait instead of launching again. This loader has no callback and only shows the
            // progress dialog while the flag stays set.
            MultiScreenController.getInstance().setLaunchingApp(true);
            loader = new LoadingTask();
            loader.execute();

            // The actual send is driven by launchAndConnect's callback, not by the loader.
            launchAndConnect(new Callback() {

                @Override
                public void onSuccess() {
                    sendMessage(isPush);
                }

                public void onError(Object error) {
                    showSetSmartHubInstalled();
                };
            });
        } else {
            sendMessage(isPush);
        }
    }

    private void sendMessage(final boolean isPush) {
        // Runs the send off the UI thread; isPush chooses pushMedia or addToQueue.
        SendMessageTask task = new SendMessageTask();
        task.isPush = isPush;
        task.execute();
    }

    /**
     * A successful launch chains into connectToChannel with the same callback, so its onSuccess
     * fires only after both steps succeed. A launch error goes straight to callback.onError, and
     * the activity is handed to the controller only through a WeakReference.
     */
    public void launchAndConnect(final Callback callback) {
        MultiScreenController.getInstance().launchApp(new WeakReference<Activity>(this), new Callback() {

            @Override
            public void onSuccess() {
                connectToChannel(callback);
            }

            @Override
            public void onError(Object error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, Constants.APPLICATION_LAUNCH_TIMEOUT);
    }

    /**
     * Connects only when there is no channel or it is disconnected; with a connected channel
     * nothing runs and the callback is not called. After connecting, it fetches the queue and
     * sends the stored speed and effect settings before reporting success.
     */
    private void connectToChannel(final Callback callback) {
        Channel channel = MultiScreenController.getInstance().getChannel();
        if (channel == null || !channel.isConnected()) {
            MultiScreenController.getInstance().connectToChannel(new Callback() {

                        @Override
                        public void onSuccess() {
                            MultiScreenController.getInstance().retrieveQueue();

                            sendSpeed();
                            sendEffect();

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(Object error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                        }
                    });
        }
    }

    /**
     * Sends the saved queue speed, or the default when none is stored, lower-cased in the current
     * locale; an empty value is not sent.
     */
    protected void sendSpeed() {
        SharedPreferences preferences = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        String speed = preferences.getString(Constants.PREF_QUEUE_SPEED, Constants.PREF_DEFAULT_QUEUE_SPEED);

        if(speed!=null && speed.length()>0){
            Locale currentLocale = getResources().getConfiguration().locale;
            MultiScreenController.getInstance().sendConfigValue(Constants.SETTING_KEY_QUEUE_SPEED, speed.toLowerCase(currentLocale));
        }
    }

    /**
     * Same steps as sendSpeed, for the queue effect setting.
     */
    protected void sendEffect() {
        SharedPreferences preferences = getSharedPreferences(Constants.APP_PREFERENCES, Context.MODE_PRIVATE);
        String speed = preferences.getString(Constants.PREF_QUEUE_EFFECT, Constants.PREF_DEFAULT_QUEUE_EFFECT);

        if (speed != null && speed.length() > 0) {
            Locale currentLocale = getResources().getConfiguration().locale;
            MultiScreenController.getInstance().sendConfigValue(Constants.SETTING_KEY_QUEUE_EFFECT, speed.toLowerCase(currentLocale));
        }
    }

    /**
     * Runs on a background thread, so it reaches the UI only through showDuplicateContentMessage,
     * which posts to the UI thread.
     */
    public class SendMessageTask extends AsyncTask<Void, Void, Void> {
        public boolean isPush = false;

        @Override
        protected Void doInBackground(Void... params) {
            if (isPush) {
                Media media;

                // After a vertical swipe the swiped index is used once and the flag reset;
                // otherwise the pager's current page is sent.
                if (!hasSlideUp) {
                    media = rawDatasource.get(viewPager.getCurrentItem());
                } else {
                    media = rawDatasource.get(tempCurrentItem);
                    hasSlideUp = false;
                }

                // The queue item is fetched by media id, and then its thumbnail and path are
                // replaced by URIs that TwonkyController builds from the Media path.
                QueueItem data = mMediaController.getImage(media.id);
                data.thumb = TwonkyController.getInstance(MediaDetail.this).getThumbnailURIFromPath(media.path);
                data.path = TwonkyController.getURIFromPath(media.path);

                MultiScreenController.getInstance().pushMedia (data);
            } else {
                Media media = rawDatasource.get(viewPager.getCurrentItem());
                // In queue mode the URIs are built from the path the QueueItem already holds, not
                // from the Media.
                QueueItem data = mMediaController.getImage(media.id);
                data.thumb = TwonkyController.getInstance(MediaDetail.this).getThumbnailURIFromPath(data.path);
                data.path = TwonkyController.getURIFromPath(data.path);
                
                // The rewritten path is the duplicate key: an item whose URI is already queued is
                // not added, and a toast is shown instead.
                if (MultiScreenController.getInstance().isNotInQueue(data.path)) {
                    MultiScreenController.getInstance().addToQueue(Arrays.asList(data));
                } else {
                    showDuplicateContentMessage();
                }
            }
            return null;
        }
    }

    /**
     * Opens the Message activity with the setup alert's title and text as extras; every launch,
     * connect or wait failure in createSendTask ends here.
     */
    private void showSetSmartHubInstalled() {
        String title = getString(R.string.alert_setup_smarthub_title);
        String message = getString(R.string.alert_setup_smarthub_message);

        Intent intent = new Intent(this,Message.class);

        intent.putExtra("title", title);
        intent.putExtra("message", message);

        startActivity(intent);
    }

    private void showDuplicateContentMessage(){
        // Called from SendMessageTask's background thread, so the toast is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast customToast = new CustomToast(MediaDetail.this, getString(R.string.alert_duplicated_content));
                customToast.show();
            }
        });
    }

    /**
     * Shows a non-cancellable progress dialog while polling the launch flag in the background. A
     * normal finish calls callback.onSuccess; a timeout or an outside cancel runs onCancelled,
     * which calls callback.onError with a 503 ChannelError.
     */
    private class LoadingTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        public Callback callback;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MediaDetail.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.dialogue_message));
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int count = 0;
            // Polls every 100 ms until the launch flag clears. For example, with a timeout of 5000
            // ms, it gives up after the 51st sleep, once count reaches 5100. An interrupt ends
            // polling.
            while (MultiScreenController.getInstance().isLaunchingApp()) {
                try {
                    Thread.sleep(100);
                    count += 100;
                    if (count > Constants.APPLICATION_LAUNCH_TIMEOUT) {
                        // Cancelling from inside makes AsyncTask run onCancelled instead of
                        // onPostExecute, which turns the timeout into an error for the callback.
                        cancel(true);
                        break;
                    }

                } catch (InterruptedException e) {
                    // If the interrupt came from cancel(true), onCancelled still runs; any other
                    // interrupt ends in onPostExecute and reports success.
                    e.printStackTrace();
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(result);
            
            if(callback!=null){
                callback.onSuccess();
            }
        }

        @Override
        protected void onCancelled() {
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            super.onCancelled();

            if(callback!=null){
                callback.onError(new ChannelError(503, "Couldn't send message"));
            }
        }
    }

    /**
     * Feeds the horizontal thumbnail strip. Decoded bitmaps are cached in thumbs by media id, so
     * scrolling back to a row reuses its bitmap instead of loading the file again.
     */
    class MediaThumbAdapter extends BaseAdapter {

        private static final int IMAGE_WIDTH_IN_DP = 102;
        public List<Media> data;
        Context ctx;

        private LayoutInflater mInflater;
        SparseArray<Bitmap> thumbs;
        int w = 0;
        public String bucket;

        public MediaThumbAdapter(List<Media> data, Context ctx) {
            this.data = data;
            this.ctx = ctx;
            mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            thumbs = new SparseArray<Bitmap>();

            // Converts 102 dp to pixels for the current display density; at a density of 2.0 this
            // gives 204.
            w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_WIDTH_IN_DP, ctx.getResources().getDisplayMetrics());
        }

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
            Media obj = data.get(position);
            return obj.id;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            final Media model = data.get(pos);
            if (view == null) {
                view = mInflater.inflate(R.layout.thumbnail_list_item_multiscreen, null);
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail_multiscreen_img);
            imageView.setTag(model);
            // Clearing the drawable stops a recycled row from showing the previous item's image
            // while the new one loads.
            imageView.setImageDrawable(null);

            if (model != null && model.path != null) {
                // indexOfKey is negative when no bitmap is cached for this id, so the file is
                // loaded through AQuery. The callback caches a decoded bitmap, or shows the photo
                // icon when none comes back.
                if (thumbs.indexOfKey(model.id) < 0) {
                    AQuery aq = new AQuery(view);
                    File file = new File(model.path);
                    aq.id(R.id.thumbnail_multiscreen_img).image(file, false, 300, new BitmapAjaxCallback() {
                        @Override
                        public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                            if (bm != null) {
                                iv.setImageBitmap(bm);
                                thumbs.put(model.id, bm);
                            } else {
                                iv.setImageResource(R.drawable.thumbnail_ico_photo);
                            }
                        }
                    });
                } else {
                    imageView.setImageBitmap(thumbs.get(model.id));
                }
            } else {
                // A row with no model or no path shows the photo icon.
                imageView.setImageResource(R.drawable.thumbnail_ico_photo);
            }

            // Tapping a thumbnail moves the pager to the same position, since both adapters index
            // rawDatasource.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(pos);
                }
            });

            return view;
        }

        /**
         * Opens another MediaDetail with this adapter's bucket and the given index as extras,
         * which onCreate uses to pick the list and the starting page.
         */
        public void gotoDetail(int index) {
            Intent service = new Intent(ctx, MediaDetail.class);
            service.putExtra("bucket", bucket);
            service.putExtra("index", index);
            ctx.startActivity(service);
        }
    }

    /**
     * Creates one MediaDetailFragment per position and passes only the position in its arguments.
     * Each fragment's tag is recorded at instantiation, so getFragment finds the live fragment
     * through the FragmentManager, including one the manager reused without calling getItem.
     */
    private class MediaDetailAdapter extends FragmentPagerAdapter {
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        //region getfragment

        private FragmentManager mFragmentManager;
        private Map<Integer, String> mFragmentTags;

        public MediaDetailAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
            mFragmentTags = new HashMap<Integer, String>();
        }

        @Override
        public Fragment getItem(int position) {
            MediaDetailFragment fragment = new MediaDetailFragment();
            Bundle b = new Bundle();
            b.putInt("position", position);
            fragment.setArguments(b);
            // registeredFragments holds fragments made by getItem until destroyItem removes them.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return rawDatasource.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                mFragmentTags.put(position, tag);
            }

            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragment(int position) {
            String tag = mFragmentTags.get(position);
            // Returns null for a position that was never instantiated.
            return tag == null ? null : mFragmentManager.findFragmentByTag(tag);
        }
        //endregion
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Serves detail fragments the media at their position; the position must lie within
     * rawDatasource.
     */
    @Override
    public Media getMediaModelForPosition(int position) {
        return rawDatasource.get(position);
    }

    /**
     * Shows the guide overlay unless the saved preference hides it, and layouts without the guide
     * frame skip it entirely. The guide is hosted by the platform FragmentManager, not by the
     * support manager that serves the pager.
     */
    protected void gotoGuide() {
        boolean hideGuide = prefs.getBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, false);

        guideFrame = (FrameLayout) findViewById(R.id.guide_detail_fragment);
        if (guideFrame != null) {
            if (!hideGuide) {
                guideFrame.setVisibility(View.VISIBLE);
                guideDetailFragment = new GuideDetailFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.guide_detail_fragment, guideDetailFragment);
                transaction.commit();
            } else {
                guideFrame.setVisibility(View.GONE);
            }
        }
    }

    protected void reloadGuide() {
        // Replaces the guide with a new GuideDetailFragment so it is laid out again after an
        // orientation change.
        guideDetailFragment = new GuideDetailFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.guide_detail_fragment, guideDetailFragment);
        transaction.commit();
    }

    @Override
    public void onSingleTapEvent(int index) {
    }

    public void close(View v) {
        // Saves the guide fragment's hideGuide flag, or false when no fragment exists, so the
        // choice made through toogleGuide decides whether gotoGuide shows the guide next time.
        // commit writes synchronously before the frame is hidden.
        SharedPreferences.Editor editor = prefs.edit();
        boolean z = false;
        if (guideDetailFragment != null) {
            z = guideDetailFragment.hideGuide;
        }

        editor.putBoolean(Constants.APP_PREFERENCE_HIDE_GUIDE_DETAIL, z);
        editor.commit();

        if (guideFrame != null) {
            guideFrame.setVisibility(View.GONE);
        }
    }

    public void toogleGuide(View v) {
        // Flips only the in-memory flag and its drawable; the preference changes only when close
        // runs.
        if (guideDetailFragment != null) {
            guideDetailFragment.hideGuide = !guideDetailFragment.hideGuide;
            guideDetailFragment.switchInvalidateDrawable(guideDetailFragment.hideGuide);
        }
    }

    @Override
    public void onLongPressEvent(int index) {
        // Starts a drag of the image. The clip holds the media id, then the view's x and y as text
        // items, and the view itself is passed as the local state.
        MediaDetailFragment vFragment = (MediaDetailFragment) adapter.getFragment(index);

        View v = vFragment.getView().findViewById(R.id.img_animate);
        ClipData clip = ClipData.newPlainText("id", Integer.toString(rawDatasource.get(index).id));
        clip.addItem(new ClipData.Item(v.getX() + ""));
        clip.addItem(new ClipData.Item(v.getY() + ""));

        CustomShadowBuilder shadow = new CustomShadowBuilder(v);

        v.startDrag(clip, shadow, v, 0);

        // Marks this drag as started by a long press, so PushDragListener may send when it ends.
        allowSend = true;
    }

    /**
     * Tracks how far a drag moves vertically over the decor view, and sends the current image when
     * it ends more than 50 px above where it started.
     */
    class PushDragListener implements View.OnDragListener {
        float y0 = 0, yf = 0;

        @Override
        public boolean onDrag(View v, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                y0 = event.getY();
                yf = y0;
            } else if (event.getAction() == DragEvent.ACTION_DROP) {
                yf = event.getY();
            } else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                yf = event.getY();
            } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                // dy is negative for upward movement. For example, a start y of 800 and a drop y
                // of 700 give -100, which sends; a drag with no drop or exit keeps yf equal to y0,
                // so dy is 0 and nothing is sent.
                float dy = yf - y0;
                y0 = 0;
                yf = 0;

                if (dy < -50 && allowSend) {
                    send(null);
                }

                allowSend = false;
            }

            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this listener
            // receiving the rest of the drag.
            return true;
        }
    }
}
