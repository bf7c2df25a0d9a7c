/*
 * A drag shadow builder that draws exactly the default shadow of the given view.
 */
package com.samsung.multiscreen.views.custom;

import android.graphics.Canvas;
import android.view.View;

public class CustomShadowBuilder extends View.DragShadowBuilder {
    
    public CustomShadowBuilder(View v) {
        super(v);
    }
    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
    }
}
