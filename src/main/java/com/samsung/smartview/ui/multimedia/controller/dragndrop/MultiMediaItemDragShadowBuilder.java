/*
 * Draws a drag shadow that fills its area with a fixed background color and then paints the given
 * drawable stretched over it, with the touch point at the centre. The size comes either from the
 * dragged view or from explicit dimensions, and 370 replaces a zero dimension.
 */
package com.samsung.smartview.ui.multimedia.controller.dragndrop;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.samsung.companion.R;
import com.samsung.smartview.util.ResourceUtils;

public class MultiMediaItemDragShadowBuilder extends View.DragShadowBuilder {

    public static final int SHADOW_HEIGHT = 370;

    public static final int SHADOW_WIDTH = 370;

    /**
     * Resolved once when the class loads, so every shadow shares the same color.
     */
    public static final int DRAG_BG_COLOR = ResourceUtils.getColor(R.color.COLOR_80_CCCCCC);

    private final Drawable shadow;

    private final int shadowWidth;

    private final int shadowHeight;

    public MultiMediaItemDragShadowBuilder(final View view, final Drawable shadow) {
        super(view);
        this.shadow = shadow;
        shadowWidth = view.getWidth();
        shadowHeight = view.getHeight();
    }

    /**
     * Takes height before width; a zero in either dimension replaces only that side with 370.
     */
    public MultiMediaItemDragShadowBuilder(final View view, final Drawable shadow, final int shadowHeight, final int shadowWidth) {
        super(view);
        this.shadow = shadow;
        this.shadowWidth = shadowWidth == 0 ? SHADOW_WIDTH : shadowWidth;
        this.shadowHeight = shadowHeight == 0 ? SHADOW_HEIGHT : shadowHeight;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        // Setting the bounds here stretches the drawable to the whole shadow before onDrawShadow
        // paints it.
        shadow.setBounds(0, 0, shadowWidth, shadowHeight);
        size.set(shadowWidth, shadowHeight);
        touch.set(shadowWidth / 2, shadowHeight / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.drawColor(DRAG_BG_COLOR);
        shadow.draw(canvas);
    }
}
