/*
 * Starts a platform drag when a media item view is long-pressed. The media path goes into the
 * ClipData as plain text, which MultiMediaItemDragGestureDetector.DragListener requires before it
 * accepts a drag. MultiMediaItemDragShadowBuilder draws the shadow. Its image is either a drawable
 * fixed at construction or, when the listener was built with an ImageView, that view's current
 * drawable at press time. The size setters return this so they can be chained after construction.
 */
package com.samsung.smartview.ui.multimedia.controller.dragndrop;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.samsung.smartview.multimedia.model.Media;

public class MultiMediaItemLongClickListener implements View.OnLongClickListener {

    private final Media media;

    private Drawable shadowDrawable;

    /**
     * Boxed so that unset can be told apart from zero; the custom size is used only when both
     * values have been set.
     */
    private Integer shadowWidth;
    private Integer shadowHeight;

    private ImageView imageView;

    public MultiMediaItemLongClickListener(final Resources resources, final Media media, final Bitmap shadowBitmap) {
        this.media = media;
        shadowDrawable = new BitmapDrawable(resources, shadowBitmap);
    }

    public MultiMediaItemLongClickListener(final Media media, final BitmapDrawable shadowBitmapDrawable) {
        this.media = media;
        shadowDrawable = shadowBitmapDrawable;
    }

    public MultiMediaItemLongClickListener(final Media media, final Drawable shadowDrawable) {
        this.media = media;
        this.shadowDrawable = shadowDrawable;
    }

    /**
     * With this constructor shadowDrawable stays null and the image is read from imageView on each
     * long click.
     */
    public MultiMediaItemLongClickListener(final ImageView imageView, final Media media) {
        this.media = media;
        this.imageView = imageView;
    }

    public MultiMediaItemLongClickListener setShadowWidth(final int shadowWidth) {
        this.shadowWidth = shadowWidth;
        return this;
    }

    public MultiMediaItemLongClickListener setShadowHeight(final int shadowHeight) {
        this.shadowHeight = shadowHeight;
        return this;
    }

    @Override
    public boolean onLongClick(final View view) {
        ClipData.Item item = new ClipData.Item(media.getPath());
        // The label is the view's tag turned into text, so a null tag becomes the label "null".
        ClipData dragData = new ClipData("" + view.getTag(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
        final Drawable drawable = imageView == null ? shadowDrawable : imageView.getDrawable();
        final View.DragShadowBuilder shadowBuilder;
        if (shadowWidth != null && shadowHeight != null) {
            shadowBuilder = new MultiMediaItemDragShadowBuilder(view, drawable, shadowHeight, shadowWidth);
        } else {
            shadowBuilder = new MultiMediaItemDragShadowBuilder(view, drawable);
        }
        // No local state and no flags are passed; returning true consumes the long press.
        view.startDrag(dragData, shadowBuilder, null, 0);
        return true;
    }
}
