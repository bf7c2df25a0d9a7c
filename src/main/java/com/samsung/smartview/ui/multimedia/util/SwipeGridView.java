package com.samsung.smartview.ui.multimedia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid that also hands every touch event to a gesture detector (the queue slider's swipe
 * detector) while it keeps scrolling and clicking as usual.
 */
public class SwipeGridView extends GridView {

    private GestureDetector gestureDetector;

    public SwipeGridView(Context context) {
        super(context);
    }

    public SwipeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
