/*
 * Turns a list of queue items into rows for a list view, each showing its 1-based position, a type
 * icon and a thumbnail. The adapter keeps its own copy of the items and uses that list as the lock
 * for all reads and writes. It re-sorts the list after adds, removals and drops, and reports the
 * new size to registered listeners on every data change. Each row first gets a placeholder icon,
 * then a thumbnail from one of two loaders: a local loader for media without a Dst URL, or a Dst
 * loader that downloads the Dst URL. Because rows are recycled, async results are applied only
 * while the row's holder key still names the same media. Drag and drop rewrites add dates so the
 * new order survives re-sorting, and records each changed date.
 */
package com.samsung.smartview.ui.multimedia.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.multimedia.MultiMediaService;
import com.samsung.smartview.multimedia.model.Album;
import com.samsung.smartview.multimedia.model.Media;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.multimedia.queue.model.QueueItem;
import com.samsung.smartview.partymode.control.MultiScreenController;
import com.samsung.smartview.ui.AbstractUiController;
import com.samsung.smartview.ui.multimedia.activity.MultiMediaDataActivity;
import com.samsung.smartview.ui.multimedia.async.AsyncAction;
import com.samsung.smartview.ui.multimedia.async.AsyncActionExecutor;
import com.samsung.smartview.ui.multimedia.controller.MultiMediaDataController;
import com.samsung.smartview.ui.multimedia.controller.dragndrop.QueueListRemoveListener;
import com.samsung.smartview.util.CompatibilityUtils;
import com.samsung.smartview.util.ResourceUtils;
import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.request.LocalVideoThumbByIdRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * onRemove comes from QueueListRemoveListener, and onDrop handles reordering, so this adapter is
 * the target of the queue list's drag and drop.
 */
public class MultiMediaQueueAdapter extends ArrayAdapter<QueueItem> implements
        QueueListRemoveListener {

    /**
     * Set once when the class loads, from a dimension resource that depends on whether the device
     * is a phone. It is the default request width of every LocalQueueImageLoader.
     */
    public static final int thumbWidth = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_103dp_w) : ResourceUtils
            .getDimension(R.dimen.dimen_165dp_w);

    /**
     * Default request height for local thumbnails, also chosen once by device class when the class
     * loads.
     */
    public static final int thumbHeight = CompatibilityUtils.isPhone() ? ResourceUtils
            .getDimension(R.dimen.dimen_77dp_h) : ResourceUtils
            .getDimension(R.dimen.dimen_121dp_w);

    /**
     * Returned by getItemId whenever no media id is stored for a position.
     */
    private static final int INVALID_ID = -1;

    /**
     * The adapter's own copy of the queue, and also the monitor for every synchronized block here.
     * The overridden accessors read and write this list, not the one passed to the superclass.
     */
    private final List<QueueItem> items;

    private final LayoutInflater inflater;

    private final LocalQueueImageLoader localImageLoader;

    private final DstQueueImageLoader dstImageLoader;

    /**
     * Filled only by add, which maps each item to its media id parsed as a long. getItemId reads
     * it, and onRemove clears and rebuilds it.
     */
    private final Map<QueueItem, Long> idMap = new HashMap<QueueItem, Long>();

    /**
     * A copy-on-write list, so notifyDataSetChanged can iterate over it while listeners are added
     * or removed without a ConcurrentModificationException.
     */
    private final List<QueueSizeListener> queueSizeListeners;

    /*
     * Old and new add dates of the items whose position changed during the
     * last reordering.
     */
    private List<OldOrderedQueueItem> oldOrderedItems;

    public MultiMediaQueueAdapter(Activity activity, int textViewResourceId,
            List<QueueItem> objects, AsyncActionExecutor asyncActionExecutor) {
        // The superclass still receives the caller's list, but the overrides below work only on
        // the copy made next.
        super(activity, textViewResourceId, objects);
        // Items given here are not sorted and get no idMap entry. getItemId returns INVALID_ID for
        // them until onRemove rebuilds the map.
        items = new ArrayList<QueueItem>(objects);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The file loading service is looked up from the application under a custom service name
        // and cast. The local loader depends on it for every thumbnail request.
        FileLoadingService fileLoadingService = (FileLoadingService) activity.getApplication()
                .getSystemService("com.samsung.companion.FILE_LOADING_SERVICE");
        localImageLoader = new LocalQueueImageLoader(fileLoadingService,
                activity.getContentResolver());
        dstImageLoader = new DstQueueImageLoader(asyncActionExecutor);
        // Must exist before anything calls notifyDataSetChanged, since that method iterates this
        // list.
        queueSizeListeners = new CopyOnWriteArrayList<QueueSizeListener>();
        registerQueueSize(activity);

    }

    private void registerQueueSize(Activity activity) {
        MultiMediaService multimediaService = (MultiMediaService) activity.getApplication()
                .getSystemService("com.samsung.companion.MULTI_MEDIA_SERVICE");
    }

    /**
     * Used as the placeholder while a thumbnail loads and as the fallback when a load fails.
     * Returns null for any type other than image, video or audio.
     */
    public static Drawable createThumb(Media item) {
        Drawable drawable = null;
        if (item.getType() == MediaType.IMAGE) {
            drawable = ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo);
        } else if (item.getType() == MediaType.VIDEO) {
            drawable = ResourceUtils.getDrawable(R.drawable.thumbnail_ico_video);
        } else if (item.getType() == MediaType.AUDIO) {
            drawable = ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music);
        }
        return drawable;
    }

    /**
     * Two items count as the same when both the add date and the media id match by equals, even if
     * they are different objects. Callers hold the items lock; add calls this before inserting.
     */
    private boolean isPresent(QueueItem item) {
        boolean present = false;
        for (QueueItem qi : items) {
            if (qi.getAddDate().equals(item.getAddDate())
                    && qi.getMedia().getId().equals(item.getMedia().getId())) {
                present = true;
                break;
            }
        }
        return present;
    }

    /**
     * Returns null until the first onDrop. Each drop replaces it with a new list rather than
     * appending to the old one.
     */
    public List<OldOrderedQueueItem> getOldOrderedItems() {
        synchronized (items) {
            return oldOrderedItems;
        }
    }

    @Override
    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (items) {
            return items.isEmpty();
        }
    }

    @Override
    public QueueItem getItem(int position) {
        // Returns null for an empty list or for a position at or past the end. inflateView and
        // getItemId both call this.
        synchronized (items) {
            return items.isEmpty() || position >= items.size() ? null : items.get(position);
        }
    }

    /**
     * Duplicates, as judged by isPresent, are ignored without notifying. The media id must parse
     * as a long, for example "42" is stored as 42 in idMap. Each accepted item triggers its own
     * sort and its own notifyDataSetChanged.
     */
    @Override
    public void add(QueueItem item) {
        synchronized (items) {
            if (!isPresent(item)) {
                items.add(item);
                idMap.put(item, Long.parseLong(item.getMedia().getId()));
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addAll(QueueItem... items) {
        synchronized (items) {
            // Forwards to the collection overload, so every element goes through add.
            addAll(Arrays.asList(items));
        }
    }

    @Override
    public void addAll(Collection<? extends QueueItem> collection) {
        // The lock is the same list that add synchronizes on, and Java monitors are reentrant, so
        // the nested locking in add does not block. Adding n new items sorts and notifies n times.
        synchronized (items) {
            for (QueueItem item : collection) {
                add(item);
            }
        }
    }

    @Override
    public void remove(QueueItem object) {
        synchronized (items) {
            items.remove(object);
            Collections.sort(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the queue item with the given media id and add date.
     * 
     * @param itemId
     * @param itemAddTime
     */
    public void remove(String itemId, String itemAddTime) {
        // Finds the first item whose add date and media id both match. Unlike remove(QueueItem),
        // it sorts and notifies only when an item was actually removed.
        synchronized (items) {
            QueueItem itemForRemoving = null;
            for (QueueItem item : items) {
                if (item.getAddDate().equals(itemAddTime) && item.getMedia().getId().equals(itemId)) {
                    itemForRemoving = item;
                    break;
                }
            }

            if (itemForRemoving != null) {
                items.remove(itemForRemoving);
                Collections.sort(items);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses QueueItem.equals, whereas isPresent and findItem compare the add date and media id
     * field by field.
     */
    public boolean containsItem(QueueItem item) {
        synchronized (items) {
            return items.contains(item);
        }
    }

    public QueueItem findItem(String itemId, String itemAddTime) {
        // A null id or add date, or an empty queue, returns null without scanning. Otherwise it
        // returns the first item matching both values, or null.
        synchronized (items) {
            QueueItem result = null;
            if (items.isEmpty() || itemId == null || itemAddTime == null) {
                return result;
            }
            for (QueueItem item : items) {
                if (item.getMedia().getId().equals(itemId) && item.getAddDate().equals(itemAddTime)) {
                    result = item;
                    break;
                }
            }
            return result;
        }
    }

    @Override
    public void clear() {
        // Only the items are cleared; idMap keeps its entries. Listeners are told the size is 0.
        synchronized (items) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        synchronized (items) {
            long id = INVALID_ID;
            // Returns INVALID_ID (-1) when position is negative, is not below the number of ids in
            // idMap, or has no item or no stored id. Otherwise it returns the media id stored by add.
            if (position >= 0 && position < idMap.size()) {
                // getItem yields null when position is not below the item count, so the id stays
                // INVALID_ID in that case too.
                QueueItem item = getItem(position);
                if (item != null) {
                    Long mappedId = idMap.get(item);
                    if (mappedId != null) {
                        id = mappedId;
                    }
                }
            }
            return id;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are reported only on API levels up to and including KITKAT_WATCH. On later
        // levels the list view treats the ids as unstable.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already carries its ViewHolder as the tag, so only new views are
        // inflated and searched for child views.
        View vi = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // Passing false inflates with the parent's layout parameters without attaching the
            // row, which the list view does itself.
            vi = inflater.inflate(R.layout.multimedia_slider_list_item, parent, false);
            holder = createViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        inflateView(position, holder);
        return vi;
    }

    /**
     * Binds a row. The 1-based number is always refreshed, so position 0 shows "1". The image,
     * icons and loads change only when the holder key differs from the media path, which keeps a
     * recycled row that already shows the same local media from reloading.
     */
    private void inflateView(int position, final ViewHolder holder) {
        if (holder != null) {
            holder.itemNumber.setText(Integer.toString(position + 1));
            final Media media = getItem(position).getMedia();
            if (holder.getKey() == null || !holder.getKey().equals(media.getPath())) {
                // The key is set before any load starts, because the loaders' callbacks compare
                // against it to drop results meant for a row that has since been rebound.
                holder.key = media.getPath();
                // With no Dst URL the media is loaded locally. The friend icon is hidden, and the
                // name is left for the local loader to fill in for video and audio.
                if (media.getDstUrl() == null) {
                    holder.image.setImageDrawable(createThumb(media));
                    holder.friendIco.setVisibility(View.GONE);
                    localImageLoader.loadImage(holder, media, MultiMediaDataController.CLASS_NAME);
                } else {
                    // For Dst media the key is the Dst URL, a colon and the media id, for example
                    // "U:7" for URL U and id 7. The Dst loader's onResult builds the same string,
                    // so its bitmap lands only on a row still bound to this media.
                    holder.key = new StringBuilder(media.getDstUrl()).append(":").append(media.getId())
                            .toString();
                    holder.friendIco.setVisibility(View.VISIBLE);
                    holder.mediaName.setText(media.getName());
                    // The Dst loader caches each downloaded bitmap on the media, so a bitmap
                    // fetched earlier is shown directly and no new download starts.
                    if (media.getBitmap() == null) {
                        holder.image.setImageDrawable(createThumb(media));
                        dstImageLoader.loadDstMedia(holder, media);
                    } else {
                        holder.image.setImageBitmap(media.getBitmap());
                    }
                }

                // Runs only when the row was rebound, so a row showing the same media keeps its
                // icon state.
                checkIconsVisibility(holder, media);
            }
        }
    }

    /**
     * A null view gives a null holder, and inflateView then leaves the row unchanged.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = null;
        if (v != null) {
            holder = new ViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.multi_media_slider_list_item_img);
            holder.mediaName = (TextView) v.findViewById(R.id.multi_media_slider_list_item_name);
            holder.itemNumber = (TextView) v.findViewById(R.id.multi_media_slider_list_item_number);
            holder.dim = v.findViewById(R.id.multi_media_slider_list_item_dim);
            holder.photoIco = v.findViewById(R.id.multi_media_slider_list_photo_ico);
            holder.videoIco = v.findViewById(R.id.multi_media_slider_list_video_ico);
            holder.musicIco = v.findViewById(R.id.multi_media_slider_list_music_ico);
            holder.friendIco = v.findViewById(R.id.multi_media_slider_item_friend_ico);
        }
        return holder;
    }

    /**
     * Shows exactly one type icon. The name is hidden for images and shown for video and audio.
     * Any other type leaves all visibilities as they were.
     */
    private void checkIconsVisibility(final ViewHolder holder, final Media item) {
        if (item.getType() == MediaType.IMAGE) {
            holder.photoIco.setVisibility(View.VISIBLE);
            holder.musicIco.setVisibility(View.GONE);
            holder.videoIco.setVisibility(View.GONE);
            holder.mediaName.setVisibility(View.GONE);
        } else if (item.getType() == MediaType.VIDEO) {
            holder.videoIco.setVisibility(View.VISIBLE);
            holder.photoIco.setVisibility(View.GONE);
            holder.musicIco.setVisibility(View.GONE);
            holder.mediaName.setVisibility(View.VISIBLE);
        } else if (item.getType() == MediaType.AUDIO) {
            holder.musicIco.setVisibility(View.VISIBLE);
            holder.photoIco.setVisibility(View.GONE);
            holder.videoIco.setVisibility(View.GONE);
            holder.mediaName.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Per-row tag that caches the child views. The loaders read the package-private image,
     * mediaName and key fields directly, and key records which media the row is currently bound
     * to.
     */
    public static final class ViewHolder {
        ImageView image;

        TextView mediaName;

        private TextView itemNumber;

        private View dim;

        private View photoIco;

        private View videoIco;

        private View musicIco;

        private View friendIco;

        /**
         * Path of local media, or Dst URL plus ":" plus media id for Dst media. Loader callbacks
         * compare against it to detect recycling.
         */
        String key;

        public TextView getMediaName() {
            return mediaName;
        }

        public ViewHolder setMediaName(TextView mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public ImageView getImage() {
            return image;
        }

        public ViewHolder setImage(ImageView image) {
            this.image = image;
            return this;
        }

        public View getDim() {
            return dim;
        }

        public ViewHolder setDim(View dim) {
            this.dim = dim;
            return this;
        }

        public String getKey() {
            return this.key;
        }

        public ViewHolder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * Resets the row to its type placeholder and name without changing the key or the type
         * icons. Images get an empty, hidden name, while video and audio show their name.
         */
        public void refresh(Media item) {
            if (item.getType() == MediaType.IMAGE) {
                mediaName.setText("");
                mediaName.setVisibility(View.GONE);
                image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_photo));
            } else if (item.getType() == MediaType.VIDEO) {
                mediaName.setText(item.getName());
                mediaName.setVisibility(View.VISIBLE);
                image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_video));
            } else if (item.getType() == MediaType.AUDIO) {
                mediaName.setText(item.getName());
                mediaName.setVisibility(View.VISIBLE);
                image.setImageDrawable(ResourceUtils.getDrawable(R.drawable.thumbnail_ico_music));
            }
        }
    }

    /**
     * Requests local thumbnails through the file loading service. Each result or error is applied
     * to the holder only while its key still equals the media path.
     */
    public static final class LocalQueueImageLoader {

        private final FileLoadingService loadingService;

        private final ContentResolver contentResolver;

        /**
         * Image and audio requests use these sizes; video thumbnail requests do not take a size.
         * The setters affect only later requests.
         */
        private int imageWidth = thumbWidth;

        private int imageHeight = thumbHeight;

        /**
         * Album lookup used for audio art, built once when the loader is constructed.
         */
        private final Map<String, Album> albumsMap;

        public LocalQueueImageLoader(FileLoadingService loadingService,
                ContentResolver contentResolver) {
            super();
            this.loadingService = loadingService;
            this.contentResolver = contentResolver;
            // Reads all music albums through the content resolver, so constructing the adapter
            // performs this query.
            this.albumsMap = MusicUtil.getMapWithMusicAlbums(contentResolver);
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        /**
         * The tag is passed with every request to the local loading calls; the adapter passes
         * MultiMediaDataController.CLASS_NAME. Media of any other type starts no request.
         */
        public void loadImage(final ViewHolder holder, final Media media, String tag) {
            switch (media.getType()) {
                case VIDEO:
                    // Video thumbnails are requested by media id, which must parse as a long.
                    LocalVideoThumbByIdRequest videoRequest = new LocalVideoThumbByIdRequest(
                            contentResolver, Long.parseLong(media.getId()),
                            new Response.Listener<Bitmap>() {

                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    // The null and key checks keep a late response from drawing
                                    // onto a holder that now shows other media.
                                    if (holder != null && holder.key != null && holder.image != null
                                            && holder.key.equals(media.getPath())) {
                                        holder.image.setImageBitmap(bitmap);
                                        if (holder.mediaName != null) {
                                            holder.mediaName.setText(media.getName());
                                            holder.mediaName.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(LoadingError error) {
                                    // A failed video thumbnail falls back to the video
                                    // placeholder. The name is still shown, as on success.
                                    if (holder != null && holder.key != null && holder.image != null
                                            && holder.key.equals(media.getPath())) {
                                        holder.image.setImageDrawable(createThumb(media));
                                        if (holder.mediaName != null) {
                                            holder.mediaName.setText(media.getName());
                                            holder.mediaName.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                    loadingService.getLocalLoading().loadVideoThumbById(videoRequest, tag);
                    break;
                case AUDIO:
                    // Audio media is cast to Music, so AUDIO items must be Music instances or this
                    // throws ClassCastException.
                    String albumId = ((Music) media).getAlbumId();
                    final Album album = albumsMap.get(albumId);
                    // Art is requested only when the album is known and its art path is non-empty.
                    // Otherwise the placeholder and title are set at once, with no request.
                    if (album != null && album.getArt() != null && !album.getArt().isEmpty()) {
                        LocalImageByPathRequest audioRequest = new LocalImageByPathRequest(
                                album.getArt(), new Response.Listener<Bitmap>() {

                                    @Override
                                    public void onResponse(Bitmap bitmap) {
                                        if (holder != null && holder.key != null
                                                && holder.image != null
                                                && holder.key.equals(media.getPath())) {
                                            holder.image.setImageBitmap(bitmap);
                                            if (holder.mediaName != null) {
                                                // Audio rows show the track title rather than the
                                                // media name used for video.
                                                holder.mediaName.setText(((Music) media).getTitle());
                                                holder.mediaName.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }, imageWidth, imageHeight, null, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(LoadingError error) {
                                        if (holder != null && holder.key != null
                                                && holder.image != null
                                                && holder.key.equals(media.getPath())) {
                                            holder.image.setImageDrawable(createThumb(media));
                                            if (holder.mediaName != null) {
                                                holder.mediaName.setText(((Music) media).getTitle());
                                                holder.mediaName.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                });
                        loadingService.getLocalLoading().loadImage(audioRequest, tag);
                    } else {
                        holder.image.setImageDrawable(createThumb(media));
                        if (holder.mediaName != null) {
                            holder.mediaName.setText(((Music) media).getTitle());
                            holder.mediaName.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case IMAGE:
                    // Photos are loaded from the media's file path at the loader's current width
                    // and height. The name is not touched, since checkIconsVisibility hides it for
                    // images.
                    LocalImageByPathRequest imageRequest = new LocalImageByPathRequest(
                            media.getPath(), new Response.Listener<Bitmap>() {

                                @Override
                                public void onResponse(Bitmap bitmap) {
                                    if (holder != null && holder.key != null && holder.image != null
                                            && holder.key.equals(media.getPath())) {
                                        holder.image.setImageBitmap(bitmap);
                                    }
                                }
                            }, imageWidth, imageHeight, null, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(LoadingError error) {
                                    if (holder != null && holder.key != null && holder.image != null
                                            && holder.key.equals(media.getPath())) {
                                        // On failure the row keeps a photo placeholder instead of
                                        // an empty image.
                                        holder.image.setImageDrawable(createThumb(media));
                                    }
                                }
                            });
                    loadingService.getLocalLoading().loadImage(imageRequest, tag);
                    break;
            }
        }
    }

    /**
     * Downloads Dst media through the shared AsyncActionExecutor and caches each bitmap on its
     * media. The three per-type methods follow identical steps and differ only in the method name
     * they log.
     */
    public static final class DstQueueImageLoader {

        private final AsyncActionExecutor asyncActionExecutor;

        private static final String CLASS_NAME = DstQueueImageLoader.class.getName();

        static final Logger logger = Logger.getLogger(CLASS_NAME);

        public DstQueueImageLoader(AsyncActionExecutor asyncActionExecutor) {
            super();
            this.asyncActionExecutor = asyncActionExecutor;
        }

        /**
         * Media of any type other than image, audio or video starts no download.
         */
        public void loadDstMedia(final ViewHolder holder, final Media media) {
            switch (media.getType()) {
                case IMAGE:
                    loadDstImage(holder, media);
                    break;
                case AUDIO:
                    loadDstAudio(holder, media);
                    break;
                case VIDEO:
                    loadDstVideo(holder, media);
                    break;
            }
        }

        /**
         * onExecute opens the Dst URL and decodes the stream with BitmapFactory. A malformed URL
         * or an IO error is logged and yields a null bitmap, and decoding can also yield null.
         */
        public void loadDstImage(final ViewHolder holder, final Media media) {
            try {
                AsyncAction<Bitmap> newDstImageAction = new AsyncAction<Bitmap>() {
                    @Override
                    public Bitmap onExecute(AbstractUiController controller) {
                        Bitmap bmp = null;
                        try {
                            URL url = new URL(media.getDstUrl());
                            InputStream in = url.openConnection().getInputStream();
                            try {
                                bmp = BitmapFactory.decodeStream(in);
                            } finally {
                                // The finally block closes the stream whether or not decoding
                                // succeeds.
                                in.close();
                            }
                        } catch (MalformedURLException e) {
                            logger.severe("Resource " + media.getDstUrl() + " not found:\n"
                                    + e.getMessage());
                        } catch (IOException e) {
                            logger.severe("Resource " + media.getDstUrl() + " not found:\n"
                                    + e.getMessage());
                        }
                        return bmp;
                    }

                    @Override
                    public void onResult(Bitmap b) {
                        if (b != null) {
                            // Caching happens even when the row has since been rebound, so the
                            // next inflateView for this media shows the bitmap directly.
                            media.setBitmap(b);
                            if (holder != null && holder.key != null && holder.image != null
                                    && holder.key.equals(new StringBuilder(String.valueOf(media.getDstUrl()))
                                            .append(":").append(media.getId()).toString())) {
                                holder.getImage().setImageBitmap(b);
                            }
                        }
                    }
                };
                // Any exception while building or submitting the action is logged with its cause
                // and not rethrown.
                this.asyncActionExecutor.submitAction(newDstImageAction);
            } catch (Exception ex) {
                logger.throwing(CLASS_NAME, "loadDstImage", ex.getCause());
            }
        }

        /**
         * The Dst URL itself is decoded as an image, the same way as for photos, and cached on the
         * media.
         */
        public void loadDstAudio(final ViewHolder holder, final Media media) {
            try {
                AsyncAction<Bitmap> newDstAudioAction = new AsyncAction<Bitmap>() {
                    @Override
                    public Bitmap onExecute(AbstractUiController controller) {
                        Bitmap bmp = null;
                        try {
                            URL url = new URL(media.getDstUrl());
                            InputStream in = url.openConnection().getInputStream();
                            try {
                                bmp = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        } catch (MalformedURLException e) {
                            logger.severe("Resource " + media.getDstUrl() + " not found:\n"
                                    + e.getMessage());
                        } catch (IOException e) {
                            logger.severe("Resource " + media.getDstUrl() + " not found:\n"
                                    + e.getMessage());
                        }
                        return bmp;
                    }

                    @Override
                    public void onResult(Bitmap b) {
                        if (b != null) {
                            media.setBitmap(b);
                            if (holder != null && holder.key != null && holder.image != null
                                    && holder.key.equals(new StringBuilder(String.valueOf(media.getDstUrl()))
                                            .append(":").append(media.getId()).toString())) {
                                holder.getImage().setImageBitmap(b);
                            }
                        }
                    }
                };
                this.asyncActionExecutor.submitAction(newDstAudioAction);
            } catch (Exception ex) {
                logger.throwing(CLASS_NAME, "loadDstAudio", ex.getCause());
            }
        }

        /**
         * Like the other two, this decodes the Dst URL as a bitmap, caches it on the media, and
         * applies it only to a holder whose key still matches.
         */
        public void loadDstVideo(final ViewHolder holder, final Media media) {
            try {
                AsyncAction<Bitmap> newDstVideoAction = new AsyncAction<Bitmap>() {
                    @Override
                    public Bitmap onExecute(AbstractUiController controller) {
                        Bitmap bmp = null;
                        try {
                            URL url = new URL(media.getDstUrl());
                            InputStream in = url.openConnection().getInputStream();
                            try {
                                bmp = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        } catch (MalformedURLException e) {
                            logger.severe("Resource " + media.getDstUrl() + " not found:\n"
                                    + e.getMessage());
                        } catch (IOException e) {
                            logger.severe("Resource " + media.getDstUrl() + " not found:\n"
                                    + e.getMessage());
                        }
                        return bmp;
                    }

                    @Override
                    public void onResult(Bitmap b) {
                        if (b != null) {
                            media.setBitmap(b);
                            if (holder != null && holder.key != null && holder.image != null
                                    && holder.key.equals(new StringBuilder(String.valueOf(media.getDstUrl()))
                                            .append(":").append(media.getId()).toString())) {
                                holder.getImage().setImageBitmap(b);
                            }
                        }
                    }
                };
                this.asyncActionExecutor.submitAction(newDstVideoAction);
            } catch (Exception ex) {
                logger.throwing(CLASS_NAME, "loadDstVideo", ex.getCause());
            }
        }
    }

    /**
     * Moves the item at from to to, then rewrites add dates so the moved item sits between its new
     * neighbours. Add dates must parse as longs. An index out of range throws
     * IndexOutOfBoundsException from get before any item changes, though oldOrderedItems has
     * already been replaced by an empty list.
     */
    public void onDrop(int from, int to) throws IndexOutOfBoundsException {

        QueueItem itemFromPosition;
        QueueItem itemToPosition;
        OldOrderedQueueItem oldOrdItem;

        synchronized (items) {
            List<QueueItem> items = this.items;
            oldOrderedItems = new ArrayList<OldOrderedQueueItem>();

            // Moving up, with dates [10,20,30,40], from 3 and to 1: the moved item gets 20 - 1 =
            // 19 and the list becomes [10,19,20,30]. The loop then lowers the item before position
            // 1, giving [9,19,20,30], and records 40 to 19 and 10 to 9.
            if (from > to) {
                itemFromPosition = this.items.get(from);
                itemToPosition = this.items.get(to);
                oldOrdItem = new OldOrderedQueueItem();
                oldOrdItem.setId(itemFromPosition.getMedia().getId());
                oldOrdItem.setOldAddDate(itemFromPosition.getAddDate());
                // Change date after changing position of item specified by
                // from.
                itemFromPosition.setAddDate(Long
                        .toString(Long.parseLong(itemToPosition.getAddDate()) - 1));
                oldOrdItem.setNewAddDate(itemFromPosition.getAddDate());
                this.items.remove(from);
                this.items.add(to, itemFromPosition);
                oldOrderedItems.add(oldOrdItem);

                // Shift the add dates of the items before the target position
                // and record their old and new add dates.
                for (int i = 0; i < this.items.size(); i++) {
                    if (i < to) {
                        oldOrdItem = new OldOrderedQueueItem();
                        oldOrdItem.setId(this.items.get(i).getMedia().getId());
                        oldOrdItem.setOldAddDate(this.items.get(i).getAddDate());
                        String newAddDate = Long.toString(Long
                                .parseLong(this.items.get(i).getAddDate()) - 1);
                        oldOrdItem.setNewAddDate(newAddDate);
                        this.items.get(i).setAddDate(newAddDate);
                        oldOrderedItems.add(oldOrdItem);

                    }
                }
            } else {
                itemFromPosition = this.items.get(from);
                itemToPosition = this.items.get(to);
                oldOrdItem = new OldOrderedQueueItem();
                oldOrdItem.setId(itemFromPosition.getMedia().getId());
                oldOrdItem.setOldAddDate(itemFromPosition.getAddDate());
                itemFromPosition.setAddDate(Long
                        .toString(Long.parseLong(itemToPosition.getAddDate()) + 1));
                oldOrdItem.setNewAddDate(itemFromPosition.getAddDate());
                this.items.remove(from);
                this.items.add(to, itemFromPosition);
                oldOrderedItems.add(oldOrdItem);

                for (int i = 0; i < this.items.size(); i++) {
                    // Only indexes after to are shifted up by one, so they stay above the moved
                    // item's new date.
                    if (i > to) {
                        oldOrdItem = new OldOrderedQueueItem();
                        oldOrdItem.setId(this.items.get(i).getMedia().getId());
                        oldOrdItem.setOldAddDate(this.items.get(i).getAddDate());
                        String newAddDate = Long.toString(Long
                                .parseLong(this.items.get(i).getAddDate()) + 1);
                        oldOrdItem.setNewAddDate(newAddDate);
                        this.items.get(i).setAddDate(newAddDate);
                        oldOrderedItems.add(oldOrdItem);

                    }
                }
            }
            // Sorting with QueueItem's natural ordering after the dates are rewritten settles the
            // final order before listeners and party mode see it.
            Collections.sort(this.items);
            notifyDataSetChanged();
            // In party mode the reordered list is handed to the party mode list manager.
            if (MultiMediaDataActivity.isPartyMode()) {
                MultiScreenController.getInstance().getPartyModeListManager()
                        .changeReorderedItemList(this.items);
            }
        }
    }

    @Override
    public void onRemove(int which) {
        // An index out of range is ignored. Otherwise the queue is rebuilt without that index, so
        // every remaining item passes through add again.
        synchronized (items) {
            if (which >= 0 && which < items.size()) {
                Collection<QueueItem> newItems = new ArrayList<QueueItem>();
                for (int i = 0; i < items.size(); i++) {
                    if (i != which) {
                        newItems.add(items.get(i));
                    }
                }
                // Clearing idMap together with the items and re-adding means every remaining item
                // gets an idMap entry, including items that came from the constructor.
                items.clear();
                idMap.clear();
                // Each re-added item sorts and notifies, so removing one of three items notifies
                // twice here and once more below.
                addAll(newItems);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (QueueSizeListener sizeListener : queueSizeListeners) {
            sizeListener.onNewSize(items.size());
        }
    }

    /**
     * The contains check keeps a listener from being registered twice, so it is notified once per
     * change.
     */
    public void registerSizeListener(QueueSizeListener sizeListener) {
        if (!queueSizeListeners.contains(sizeListener)) {
            queueSizeListeners.add(sizeListener);
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    public void unregisterSizeListener(QueueSizeListener sizeListener) {
        if (queueSizeListeners.contains(sizeListener)) {
            queueSizeListeners.remove(sizeListener);
        }
    }

    /**
     * Notified with the item count each time notifyDataSetChanged runs.
     */
    public interface QueueSizeListener {

        void onNewSize(int size);

    }

    /**
     * Class describes relations between an item's old and new add dates after
     * reordering items.
     */
    public static class OldOrderedQueueItem {
        /**
         * Media id of the reordered item. The add date fields hold its add date before the drop
         * and after it, as recorded in onDrop.
         */
        private String id;

        private String oldAddDate;

        private String newAddDate;

        public void setId(String id) {
            this.id = id;
        }

        public void setOldAddDate(String oldAddDate) {
            this.oldAddDate = oldAddDate;
        }

        public void setNewAddDate(String newAddDate) {
            this.newAddDate = newAddDate;
        }

        public String getId() {
            return id;
        }

        public String getOldAddDate() {
            return oldAddDate;
        }

        public String getNewAddDate() {
            return newAddDate;
        }
    }
}
