/*
 * Serves media stored on the device to a DLNA client over HTTP. handleRequest takes the media kind
 * from the last character of the URL tail and the numeric id from the URL, then hands off to the
 * video, audio or image sender. Video and audio are read straight from their files, with DLNA
 * headers and byte-range support. Images are loaded asynchronously through the loading service and
 * re-encoded as PNG. Each sender counts down the caller's latch once it has filled the response or
 * hit a loading error, so the caller can wait on the latch before sending the reply.
 */
package com.samsung.smartview.dlna.webserver.handlers;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.smartview.dlna.DLNAService;
import com.samsung.smartview.dlna.upnp.discovery.ssdp.SsdpHttpConstants;
import com.samsung.smartview.dlna.webserver.DLNAFileContentFeature;
import com.samsung.smartview.dlna.webserver.DLNAWebServer;
import com.samsung.smartview.dlna.webserver.utils.RangedFileEntity;
import com.samsung.smartview.multimedia.model.Image;
import com.samsung.smartview.multimedia.model.Music;
import com.samsung.smartview.multimedia.model.util.ImageUtil;
import com.samsung.smartview.multimedia.model.util.MediaType;
import com.samsung.smartview.multimedia.model.util.MusicUtil;
import com.samsung.smartview.multimedia.model.util.VideoUtil;
import com.samsung.smartview.volley.FileLoadingService;
import com.samsung.smartview.volley.local.error.LoadingError;
import com.samsung.smartview.volley.local.request.LocalImageByPathRequest;
import com.samsung.smartview.volley.local.response.Response;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.InputStreamEntity;

public class WebRequestMediaLocalHandler extends WebRequestHandler {

	private static final String CLASS_NAME = WebRequestMediaLocalHandler.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Used only by sendImage, which queues the bitmap load on its local loader.
	 */
	private final FileLoadingService fileLoadingService;
	/**
	 * Supplies the MP4 fixer for video and the remote device's resolution for images.
	 */
	private final DLNAService dlnaService;

	public WebRequestMediaLocalHandler(Context context, FileLoadingService fileLoadingService, DLNAService dlnaService) {
		super(context);
		this.fileLoadingService = fileLoadingService;
		this.dlnaService = dlnaService;
	}

	public void handleRequest(HttpRequest request, final HttpResponse response, final String method, Object... params)
			throws Exception {
		// The caller passes three params in this order: the full URL, a tail whose last character
		// names the media kind, and the latch it waits on.
		String url = (String) params[0];
		String urlTail = (String) params[1];
		CountDownLatch latch = (CountDownLatch) params[2];

		String mediaShort = urlTail.substring(urlTail.length() - 1, urlTail.length());
		MediaType mediaType = MediaType.getByShort(mediaShort);
		// The id sits between the last "/" and the tail. For url "/a/57ab" with tail "ab":
		// lastIndexOf("/") + 1 = 3 and 7 - 2 = 5, so substring(3, 5) gives "57". The tail must not
		// contain "/" for this to hold.
		int id = Integer.parseInt(url.substring(url.lastIndexOf("/") + 1, url.length() - urlTail.length()));

		switch (mediaType) {
		case IMAGE:
			// The URL without its tail is used only for the not-found page and log line when image
			// encoding fails.
			final String targetUrl = url.substring(0, url.length() - urlTail.length());
			sendImage(response, method, targetUrl, id, latch);
			break;
		case AUDIO:
			sendAudio(request, response, method, id, latch);
			break;
		case VIDEO:
			sendVideo(request, response, method, id, latch);
			break;
		default:
			break;
		}
	}

	private void sendVideo(HttpRequest request, final HttpResponse response, final String method, int id,
			CountDownLatch latch) {
		// The video lookup returns an Image model, which supplies the path and the duration used
		// below.
		Image media = VideoUtil.getVideoById(context.getContentResolver(), id);
		File mediaFile;

		mediaFile = new File(media.getPath());
		String mimeType = getMimeTypeFromFile(mediaFile);

		// MP4 files go through the service's fixer, and the File it returns replaces the original.
		// The length, Content-Range and entity below are all taken from that returned file.
		if (mimeType.toLowerCase().contains("mp4")) {
			mediaFile = fixIfNeedsMp4Video(dlnaService.getMp4VideoFixer(), mediaFile, id, media.getPath());
		}

		response.setHeader("transferMode.dlna.org", "Streaming");
		// Content features are sent only when the client asked for them with this request header.
		if (isHeaderInGroup(request.getAllHeaders(), "getcontentFeatures.dlna.org")) {
			response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.getDLNAFileFeature(mimeType) + ";"
					+ "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000");
		}

		// The duration is reported only when the client sent the getMediaInfo.sec header.
		if (isHeaderInGroup(request.getAllHeaders(), "getMediaInfo.sec")) {
			response.setHeader("MediaInfo.sec",
					"SEC_Duration=" + media.getDuration() + ";");
		}

		long from;
		long to;

		if (isHeaderInGroup(request.getAllHeaders(), "Range")) {
			long[] range = parseRequestRange(request.getFirstHeader("Range").getValue());
			// A -1 from parseRequestRange marks a missing bound; the start falls back to 0. The body
			// always runs to the end of the file, so the range does too.
			from = range[0] != -1 ? range[0] : 0;
			to = mediaFile.length() - 1;
			// For a 1000-byte file and "Range: bytes=200-", this gives "bytes 200-999/1000".
			response.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + mediaFile.length());
			// A HEAD with a Range still gets 200, the full file length and no entity.
			if ("HEAD".equals(method)) {
				response.setStatusCode(200);
				response.setHeader("Content-Type", mimeType);
				response.setHeader("Content-Length", String.valueOf(mediaFile.length()));
			} else if ("GET".equals(method)) {
				response.setStatusCode(206);
				// The entity streams the file from offset "from" to its end, matching the
				// Content-Range above.
				response.setEntity(new RangedFileEntity(mediaFile, mimeType, from));
			}
		} else {
			if ("HEAD".equals(method)) {
				response.setStatusCode(200);
				response.setHeader("Content-Type", mimeType);
				response.setHeader("Content-Length", String.valueOf(mediaFile.length()));
			} else if ("GET".equals(method)) {
				response.setStatusCode(200);
				// Without a Range header, a GET streams the whole file from offset 0 with status
				// 200.
				response.setEntity(new RangedFileEntity(mediaFile, mimeType, 0L));
			}
		}
		response.setHeader("Accept-Ranges", "bytes");
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Date", getServerTime());
		response.setHeader("Connection", "Close");
		response.setHeader("Server", SsdpHttpConstants.UPNP_DISCOVERY_SERVER_VALUE);

		// The latch is released only after every header and the entity are set, so the waiting
		// thread sees a complete response.
		latch.countDown();
	}

	private void sendAudio(HttpRequest request, final HttpResponse response, final String method, int id,
			CountDownLatch latch) {
		// Audio uses the same header and range logic as video, minus the MP4 fixing step.
		Music media = MusicUtil.getMusicById(context.getContentResolver(), id);
		File mediaFile = new File(media.getPath());
		String mimeType = getMimeTypeFromFile(mediaFile);

		response.setHeader("transferMode.dlna.org", "Streaming");
		if (isHeaderInGroup(request.getAllHeaders(), "getcontentFeatures.dlna.org")) {
			response.setHeader("contentFeatures.dlna.org", DLNAFileContentFeature.getDLNAFileFeature(mimeType) + ";"
					+ "DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=ED100000000000000000000000000000");
		}

		if (isHeaderInGroup(request.getAllHeaders(), "getMediaInfo.sec")) {
			response.setHeader("MediaInfo.sec",
					"SEC_Duration=" + media.getDuration() + ";");
		}

		long from;
		long to;

		if (isHeaderInGroup(request.getAllHeaders(), "Range")) {
			// The audio handling mirrors sendVideo's range handling. A missing start becomes 0; the
			// range ends where the body does, at the end of the file.
			long[] range = parseRequestRange(request.getFirstHeader("Range").getValue());
			from = range[0] != -1 ? range[0] : 0;
			to = mediaFile.length() - 1;
			response.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + mediaFile.length());
			if ("HEAD".equals(method)) {
				response.setStatusCode(200);
				response.setHeader("Content-Type", mimeType);
				response.setHeader("Content-Length", String.valueOf(mediaFile.length()));
			} else if ("GET".equals(method)) {
				response.setStatusCode(206);
				response.setEntity(new RangedFileEntity(mediaFile, mimeType, from));
			}
		} else {
			if ("HEAD".equals(method)) {
				response.setStatusCode(200);
				response.setHeader("Content-Type", mimeType);
				response.setHeader("Content-Length", String.valueOf(mediaFile.length()));
			} else if ("GET".equals(method)) {
				response.setStatusCode(200);
				response.setEntity(new RangedFileEntity(mediaFile, mimeType, 0L));
			}
		}
		response.setHeader("Accept-Ranges", "bytes");
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Date", getServerTime());
		response.setHeader("Connection", "Close");
		response.setHeader("Server", SsdpHttpConstants.UPNP_DISCOVERY_SERVER_VALUE);

		// This releases the caller once the audio response is fully built.
		latch.countDown();
	}
	
	/**
	 * Returns as soon as the load is queued, so the response is filled later on the loader's
	 * callback thread. The latch is counted down in either the success or the error listener.
	 */
	protected void sendImage(final HttpResponse response, final String method, final String targetUrl, int id,
			final CountDownLatch latch) {
		Image media = ImageUtil.getPhotoById(context.getContentResolver(), id);
		// The first two entries of the remote device's resolution array are passed as the
		// request's size arguments, so the image is loaded to fit the TV.
		int[] tvResolution = dlnaService.getRemoteDevice().getVendorInfo().getResolutionArray();
		LocalImageByPathRequest imageRequest = new LocalImageByPathRequest(media.getPath(),
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap bitmap) {
						response.setHeader("contentFeatures.dlna.org",
								DLNAFileContentFeature.FILE_PNG.getContentFeature());
						response.setHeader("transferMode.dlna.org", "Streaming");
						response.setStatusCode(200);

						HttpEntity entity = null;
						try {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// PNG is lossless, so the quality argument of 0 has no effect on the
							// output. The whole image is held in memory to learn its byte length
							// for Content-Length.
							bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
							byte[] imageData = baos.toByteArray();
							
							// HEAD sets only the type and length and leaves the entity null, so no
							// body is attached.
							if ("HEAD".equals(method)) {
								response.setHeader("Content-Type", "image/png");
								response.setHeader("Content-Length", String.valueOf(imageData.length));
							} else {
								ByteArrayInputStream bais = new ByteArrayInputStream(imageData);
								BufferedInputStream bis = new BufferedInputStream(bais);
								entity = new InputStreamEntity(bis, imageData.length);
								((AbstractHttpEntity) entity).setContentType("image/png");
							}

						} catch (Exception e) {
							// If encoding fails, the PNG body is swapped for the not-found page
							// built for targetUrl, while the status 200 and PNG content features
							// set above stay on the response.
							entity = prepareFileNotFoundResponse(response, targetUrl);
							((AbstractHttpEntity) entity).setContentType("text/html; charset=UTF-8");

							logger.severe("Local resource " + targetUrl + " not found");
						}

						response.setHeader("Date", getServerTime());
						response.setHeader("Connection", "Close");
						response.setHeader("Server", SsdpHttpConstants.UPNP_DISCOVERY_SERVER_VALUE);
						// The entity is null only for a successful HEAD.
						if (entity != null) {
							response.setEntity(entity);
						}
						latch.countDown();
					}
				}, tvResolution[0], tvResolution[1], null, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(LoadingError error) {
						// On a loading error the latch is still released, so the caller is not
						// left waiting, but no status, headers or body are added here.
						latch.countDown();
					}
				});

		// The request is queued under the web server's class name as its tag.
		fileLoadingService.getLocalLoading().loadImage(imageRequest, DLNAWebServer.CLASS_NAME);
	}

}
