package com.pv.twonky.mediacontrol;

/**
 * The kind of a media object, from its UPnP class.
 */
public enum ObjectType {
    UNKNOWN, AUDIO, MUSIC_ALBUM, VIDEO, IMAGE, CONTAINER
}
