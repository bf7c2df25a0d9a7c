/*
 * Splits the flat key/value list of a container or item into per-resource groups, and picks the
 * metadata class for a list. The constructor hands the whole list to Metadata, then walks it again
 * to start a MediaResource at each Resource key and feed it the Resource-prefixed keys that
 * follow. create inspects upnp:class to choose item, object or plain Metadata.
 */
package com.pv.twonky.metadata;

import com.pv.twonky.mediacontrol.Bookmark;
import com.pv.twonky.mediacontrol.ObjectType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The metadata of a media object (a container or an item). Each "res" of the object is one
 * {@link MediaResource}, keyed by its URL: the keys from one {@link MediaResource#RESOURCE_URI} up
 * to the next.
 */
public class MediaObjectMetadata extends Metadata {

    public static final String OBJECT_ID = "@id";
    public static final String DATE = "dc:date";
    public static final String ALBUM = "upnp:album";
    public static final String ARTIST = "upnp:artist";
    public static final String ALBUM_ART_URI = "upnp:albumArtURI";

    private final Map<String, MediaResource> mResources = new LinkedHashMap<String, MediaResource>();

    public MediaObjectMetadata(Bookmark bookmark, String[] pairs) {
        super(bookmark, pairs);
        MediaResource current = null;
        if (pairs != null) {
            // The Resource key also passes the startsWith test below, so it is stored in the new
            // resource and becomes its URL. Resource@ keys before the first Resource key are
            // dropped, and a repeated URL replaces the earlier resource while keeping its map
            // position. Example: [Resource, u1, Resource@size, 10, Resource, u2] gives u1 with
            // size 10, then u2.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i].equals(MediaResource.RESOURCE_URI)) {
                    current = new MediaResource(this);
                    mResources.put(pairs[i + 1], current);
                }
                if (current != null && pairs[i].startsWith(MediaResource.RESOURCE_URI)) {
                    current.put(pairs[i], pairs[i + 1]);
                }
            }
        }
    }

    /** The metadata class for a native pairs list: item, or container/other. */
    public static Metadata create(Bookmark bookmark, String[] pairs) {
        // Only the first upnp:class pair decides, and the i + 1 bound skips an odd trailing key.
        for (int i = 0; pairs != null && i + 1 < pairs.length; i += 2) {
            if (pairs[i].equals(OBJECT_CLASS)) {
                return pairs[i + 1].startsWith("object.item")
                        ? new MediaItemMetadata(bookmark, pairs) : new MediaObjectMetadata(bookmark, pairs);
            }
        }
        return new Metadata(bookmark, pairs);
    }

    public ObjectType getObjectType() {
        // The musicAlbum test must stay before the general container test, which would also match
        // it; an item class other than audio, video or image falls through to UNKNOWN.
        String upnpClass = getValue(OBJECT_CLASS, 0);
        if (upnpClass == null) {
            return ObjectType.UNKNOWN;
        } else if (upnpClass.startsWith("object.item.audioItem")) {
            return ObjectType.AUDIO;
        } else if (upnpClass.startsWith("object.item.videoItem")) {
            return ObjectType.VIDEO;
        } else if (upnpClass.startsWith("object.item.imageItem")) {
            return ObjectType.IMAGE;
        } else if (upnpClass.startsWith("object.container.album.musicAlbum")) {
            return ObjectType.MUSIC_ALBUM;
        } else if (upnpClass.startsWith("object.container")) {
            return ObjectType.CONTAINER;
        }
        return ObjectType.UNKNOWN;
    }

    public String getName() {
        return getValue(TITLE, 0);
    }

    public String getAlbum() {
        return getValue(ALBUM, 0);
    }

    public String getArtist() {
        return getValue(ARTIST, 0);
    }

    public Map<String, MediaResource> getResources() {
        return mResources;
    }
}
