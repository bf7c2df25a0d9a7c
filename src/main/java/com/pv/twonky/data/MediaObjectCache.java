package com.pv.twonky.data;

import com.pv.data.cache.AsyncCache;
import com.pv.data.cache.BitmapCache;
import com.pv.twonky.mediacontrol.ObjectType;
import com.pv.twonky.metadata.MediaItemMetadata;
import com.pv.twonky.metadata.MediaObjectMetadata;
import com.pv.twonky.metadata.MediaResource;
import com.pv.util.HttpUtils;
import com.pv.util.Log;

import java.util.Map;

public abstract class MediaObjectCache<BITMAP> extends AsyncCache<MediaObjectMetadata, BITMAP> {
    public MediaObjectCache(BitmapCache<BITMAP> bitmapCache, int pageSize, int maxCachedItems, boolean waitUntilNotEmpty) {
        super(bitmapCache, pageSize, maxCachedItems, waitUntilNotEmpty);
    }
    
    @Override
    protected String getBitmapKey(MediaObjectMetadata item) {
        // Default implementation, can be overridden.  Key will be object type plus object name.
        ObjectType objectType = item.getObjectType();
        // The default key is type and name, for example "IMAGE:photo.jpg".
        String key = objectType.toString() + ":" + item.getName();
        
        // Default key implementations.
        switch (objectType) {
            case AUDIO:
            case MUSIC_ALBUM: {
                // Use the album/artist info as the key for album art so cached items can be shared.
                key = "albumart:" + item.getAlbum() + "|" + item.getArtist();
                break;
            }
            
            case VIDEO: {
                // Added the duration to the key so the thumbnail will be updated if it changes for any reason.
                key = objectType.toString() + ":" + item.getName();
                
                // VIDEO items must be MediaItemMetadata or this cast throws. A duration of zero or
                // less is left out of the key.
                long duration = ((MediaItemMetadata) item).getDefaultMediaItem().getDuration();
                
                if (duration > 0) {
                    key += "|" + duration;
                }
                
                break;
            }
            
            case IMAGE: {
                // Added the date and file size to the key so the thumbnail will be updated if either changes for any reason.
                String date = item.getValue(MediaObjectMetadata.DATE, 0);
                
                if (date != null) {
                    key += "|" + date;
                }
                
                // IMAGE items must be MediaItemMetadata here. A size of zero or less is left out
                // of the key.
                long size = ((MediaItemMetadata) item).getDefaultMediaItem().getNumBytes();
                
                if (size > 0) {
                    key += "|" + size;
                }
                
                break;
            }
            default: {
                break;
            }
        }
        
        return key;
    }
    
    @Override
    protected String getBitmapUri(MediaObjectMetadata item, int targetWidth, int targetHeight) {
        /*
         * Default implementation, can be overridden.  The default implementation should be sufficient for
         * most cases, but there may be cases where subclasses depend on a derived type for items instead of
         * MediaObjectMetadata.  In this case the base MediaObjectMetadata has no knowledge of the multiple
         * media items associated with the audio/video/image classes.  This default implementation attempts
         * to ignore album art that should be ignored based on the server specific X-PV-DEFAULTALBUMART
         * HTTP response header.
         * Another case to handle is generating a thumbnail for video content (e.g. server returns generic
         * video icon instead of actual thumbnail).  As a last resort, subclasses can override to get the
         * actual thumbnail using a ServerContext object.
         */
        String uri = null;
        
        try {
            switch (item.getObjectType()) {
                case IMAGE: {
                    // For images find this best size.
                    if (item instanceof MediaItemMetadata) {
                        Map<String, MediaResource> images = ((MediaItemMetadata) item).getResources();
                        int curWidth = 0;
                        int curHeight = 0;
                        
                        for (String imageUri : images.keySet()) {
                            MediaResource res = images.get(imageUri);
                            int w = res.getWidth();
                            int h = res.getHeight();
                            String mimeType = res.getMimeType();
                            
                            // If it's not an image we can display, skip it.
                            if (!mimeType.contains("jpeg") && !mimeType.contains("gif") && !mimeType.contains("png")) {
                                Log.w("AsyncCache", "Ignoring image at " + imageUri + ": unsupported format " + mimeType + ".");
                                continue;
                            }
                            
                            // The first supported image is taken. A later one replaces it if it is
                            // closer in width or height, or reaches a target dimension the current
                            // one misses. With a 200x200 target, a 100x100 current and a 300x300
                            // candidate, both are 100 off, but 300 >= 200 and 100 < 200, so the
                            // candidate wins.
                            if ((curWidth == 0 && curHeight == 0) || Math.abs(w - targetWidth) < Math.abs(curWidth - targetWidth)
                                    || Math.abs(h - targetHeight) < Math.abs(curHeight - targetHeight) || (w >= targetWidth && curWidth < targetWidth)
                                    || (h >= targetHeight && curHeight < targetHeight)) {
                                uri = imageUri;
                                curWidth = w;
                                curHeight = h;
                            }
                        }
                    }
                    
                    break;
                }
                
                default: {
                    // For everything else, just check for album art URI, but make sure it's not a default icon.
                    String albumArtUri = item.getValue(MediaObjectMetadata.ALBUM_ART_URI, 0);
                    // Album art is dropped when the server marks it as a default with
                    // X-PV-DEFAULTALBUMART 1, when it contains "nocover", or for video. The video
                    // check comes last, so video items still make the header request.
                    if (albumArtUri != null && !HttpUtils.checkHttpHeader(albumArtUri, "X-PV-DEFAULTALBUMART", "1", 1000) && !albumArtUri.contains("nocover")
                            && item.getObjectType() != ObjectType.VIDEO) {
                        uri = albumArtUri;
                    }
                    
                    break;
                }
            }
        }
        catch (Throwable e) {
            // We don't know what type implementations of MediaObjectMetadata we may encounter, so catch in general and
            // log the exception, but return null.
            Log.e("AsyncCache", e.toString());
        }
        
        // After a caught exception this is the URI chosen so far, or null.
        return uri;
    }
}
