/*
 * Wraps Volley GET requests for images, text and JSON and adds each one to the shared
 * InternetRequestQueue under a caller-supplied tag, which FileLoadingService.stopLoadingAtPage
 * uses to cancel a page's requests. The view-binding variants build their own listeners that write
 * the result straight into the given view. The other variants take a ready-made request or caller
 * listeners and only add the tag. The NetworkImageView variant instead goes through the queue's
 * ImageLoader and sets no tag.
 */
package com.samsung.smartview.volley.inet;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;

import java.util.logging.Logger;

import org.json.JSONObject;

public class InternetFileLoading  {

    private static final String CLASS_NAME = InternetFileLoading.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);
    private final InternetRequestQueue inetRequestQueue;

    public InternetFileLoading(InternetRequestQueue inetRequestQueue) {
        this.inetRequestQueue = inetRequestQueue;
    }

    public void loadImageForImageView(final ImageView imageView, final int errorViewResId, String imageUrl, String tag) {

        logger.fine("Start loading image into ImageView from: " + imageUrl);

        // A maximum width and height of 0 make Volley decode the bitmap at full size. On any
        // failure the view shows the given drawable resource instead.
        ImageRequest request = new ImageRequest(imageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        imageView.setImageResource(errorViewResId);
                    }
                });

        inetRequestQueue.addToRequestQueue(request, tag);

    }

    public void loadImageForImageView(ImageRequest imageRequest, String tag) {

        inetRequestQueue.addToRequestQueue(imageRequest, tag);

    }

    /**
     * The load is driven by NetworkImageView and the ImageLoader, which can answer from its cache.
     * Because no tag is set here, stopLoadingAtPage does not cancel it.
     */
    public void loadImageForNetImageView(NetworkImageView networkImage, String imageUrl) {

        logger.fine("Start potential loading image into NetworkImageView: " + imageUrl);

        networkImage.setImageUrl(imageUrl, inetRequestQueue.getImageLoader());
    }

    public void loadTextForView(final TextView displayView, String url, String tag) {
        StringRequest stringRequest = new StringRequest(Method.GET, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    displayView.setText(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The view shows the error message, and the cause is logged at FINER level
                    // through Logger.throwing.
                    displayView.setText(error.getMessage());
                    logger.throwing(CLASS_NAME, "loadJsonForView", error.getCause());
                }
        });
        inetRequestQueue.addToRequestQueue(stringRequest, tag);
    }

    public void loadText(String url, String tag, Response.Listener<String> responseListener,
                                   Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(Method.GET, url, responseListener, errorListener);
        inetRequestQueue.addToRequestQueue(stringRequest, tag);
    }

    public void loadJsonForView(final TextView displayView, String jsonUrl, String tag) {

        // The null body is cast to JSONObject to select that overload of the constructor rather
        // than the String one. With no body, the request is a plain GET.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, jsonUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        displayView.setText("Response: " + response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure is only logged, so the view keeps whatever text it already
                        // had.
                        logger.throwing(CLASS_NAME, "loadJsonForView", error.getCause());
                    }
                });

        inetRequestQueue.addToRequestQueue(jsObjRequest, tag);
    }

    /**
     * This sends the same GET as loadJsonForView, but the caller's listeners decide what happens
     * with the result or the error.
     */
    public void loadJson(String jsonUrl, String tag,
                       Response.Listener<JSONObject> responseListener,
                       Response.ErrorListener errorListener) {

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET, jsonUrl, (JSONObject) null, responseListener, errorListener);
        inetRequestQueue.addToRequestQueue(jsObjRequest, tag);
    }
}
