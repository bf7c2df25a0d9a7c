/*
 * Spreads its visible children across the row so the first touches the left padding and the last
 * touches the right. It removes non-visible children, then spaces the rest from their measured
 * widths. A single child is centered instead.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LineLayout extends RelativeLayout {
	public LineLayout(Context context) {
		super(context);
	}

	public LineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children that are not VISIBLE are removed from the layout for good, so making them
		// visible later does not bring them back.
		removeInvisibleChildren();
		int layoutWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childCount = getChildCount();
		// Adds the CENTER_HORIZONTAL rule to the lone child rather than setting a margin.
		if (childCount == 1) {
			// center a single child horizontally
			View view = getChildAt(0);
			((LayoutParams) view.getLayoutParams()).addRule(CENTER_HORIZONTAL);
		} else if (childCount > 1) {
			int childSumWidth = 0;
			for (int i = 0; i < childCount; i++) {
				childSumWidth += getChildAt(i).getMeasuredWidth();
			}
			int marginSum = layoutWidth - childSumWidth;
			// Free space is split into childCount - 1 equal gaps and truncated to whole pixels.
			// Example: a 500 px row with three 100 px children gives 200 / 2 = 100.
			int leftMargin = (int) (marginSum / (double) (childCount - 1));
			// The first child keeps its own margin; the running edge starts at its right side.
			int sumLeftMargin = getChildAt(0).getMeasuredWidth();
			for (int i = 1; i < childCount; i++) {
				View view = getChildAt(i);
				LayoutParams params = (LayoutParams) view.getLayoutParams();
				// Each child starts one gap after the previous child's right edge. In the example
				// the margins are 200 and 400, so the last child ends at 500.
				int margin = sumLeftMargin + leftMargin;
				params.setMargins(margin, 0, 0, 0);
				sumLeftMargin = margin + view.getMeasuredWidth();
			}
		}
	}

	private void removeInvisibleChildren() {
		int childCount = getChildCount();
		// Iterates from the end so removing a child does not shift the indices still to be
		// checked.
		for (int i = childCount - 1; i >= 0; i--) {
			if (getChildAt(i) != null) {
				if (getChildAt(i).getVisibility() != View.VISIBLE) {
					removeViewAt(i);
				}
			}
		}
	}
}
