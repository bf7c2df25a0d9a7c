/*
 * Maps media MIME types to the DLNA content-feature strings sent for served files. Each constant
 * pairs one MIME type with one feature string. A static block copies every pair into a lookup map
 * once the constants exist. getDLNAFileFeature reads that map and, when the exact type is absent,
 * falls back by broad media kind.
 */
package com.samsung.smartview.dlna.webserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum used to map DLNA file content feature
 * 
 */
public enum DLNAFileContentFeature {
	FILE_JPEG("image/jpeg", "DLNA.ORG_PN=JPEG_LRG"),
	FILE_PNG("image/png", "DLNA.ORG_PN=PNG"),
	FILE_BMP("image/bmp", "DLNA.ORG_PN=JPEG_LRG"),
	FILE_MPO("image/mpo", "DLNA.ORG_PN=JPEG_LRG"),
	FILE_AUDIO_MPEG("audio/mpeg", "DLNA.ORG_PN=MP3"),
	FILE_X_MS_WMA("audio/x-ms-wma", "DLNA.ORG_PN=WMVHIGH_FULL"),
	FILE_OGG("audio/ogg", "DLNA.ORG_PN=OGG"),
	FILE_AAC("audio/aac", "DLNA.ORG_PN=AAC"),
	FILE_AUDIO_MP4("audio/mp4", "DLNA.ORG_PN=AAC_MULT5_ISO"),
	FILE_X_M4A("audio/x-m4a", "DLNA.ORG_PN=MP3"),
	FILE_3GA("audio/3ga", "DLNA.ORG_PN=MP3"),
	FILE_X_WAV("audio/x-wav", "DLNA.ORG_PN=MP3"),
	FILE_X_FLAC("audio/x-flac", "DLNA.ORG_PN=MP3"),
	FILE_X_MSVIDEO("video/x-msvideo", "DLNA.ORG_PN=AVI"),
	FILE_X_MS_WMV("video/x-ms-wmv", "DLNA.ORG_PN=WMVHIGH_FULL"),
	FILE_X_MS_ASF("video/x-ms-asf", "DLNA.ORG_PN=WMVHIGH_FULL"),
	FILE_X_MKV("video/x-mkv", "DLNA.ORG_PN=MATROSKA"),
	FILE_VIDEO_MP4("video/mp4", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_X_M4V("video/x-m4v", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_X_FLV("video/x-flv", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_VIDEO_MPEG("video/mpeg", "DLNA.ORG_PN=MPEG1"),
	FILE_3GPP("video/3gpp", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_VND_DLNA_MPEG_TTS("video/vnd.dlna.mpeg-tts", "DLNA.ORG_PN=MPEG1"),
	FILE_QUICK_TIM("video/quicktime", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_X_DIVX("video/x-divx", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_X_AVI("video/x-avi", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5"),
	FILE_AVI("video/avi", "DLNA.ORG_PN=AVI"),
	FILE_WEBM("video/webm", "DLNA.ORG_PN=AVC_MP4_MP_SD_AAC_MULT5");

	private final String mimeType;
	private final String contentFeature;

	/**
	 * Filled by the static block below. The keys are the constants' MIME types, which are all
	 * distinct, so no pair overwrites another.
	 */
	private static final Map<String, String> contentFeatures = new HashMap<String, String>();

	static {
		for (DLNAFileContentFeature fileContentFeature : DLNAFileContentFeature.values()) {
			contentFeatures.put(fileContentFeature.mimeType, fileContentFeature.contentFeature);
		}
	}

	private DLNAFileContentFeature(final String mimeType, final String contentFeature) {
		this.mimeType = mimeType;
		this.contentFeature = contentFeature;
	}

	/**
	 * Return the mime type
	 * 
	 * @return mime type
	 */
	public String getMimeType() {
		return mimeType;
	}

	/**
	 * Return the content feature
	 * 
	 * @return content feature
	 */
	public String getContentFeature() {
		return contentFeature;
	}

	/**
	 * Returns the content feature by given mime type
	 * 
	 * @param mimeType - forwarded mimeType
	 * @return content feature by mime type
	 */
	public static String getDLNAFileFeature(final String mimeType) {
		// The exact match is tried first; otherwise the MIME type is searched for "audio", "video"
		// and "image" in that order. For example, "audio/x-unknown" yields the MP3 feature,
		// "video/x-unknown" the AVC_MP4 one, and "text/plain" matches none and returns null.
		// mimeType must be non-null, since a null misses the map and then reaches contains.
		String contentFeature = contentFeatures.get(mimeType);
		if (contentFeature == null) {
			if (mimeType.contains("audio")) {
				contentFeature = FILE_AUDIO_MPEG.contentFeature;
			} else if (mimeType.contains("video")) {
				contentFeature = FILE_VIDEO_MP4.contentFeature;
			} else if (mimeType.contains("image")) {
				contentFeature = FILE_JPEG.contentFeature;
			}
		}
		return contentFeature;
	}

}
