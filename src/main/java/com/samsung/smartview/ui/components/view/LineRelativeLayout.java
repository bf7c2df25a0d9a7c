/*
 * Lays out its visible children in one row with equal gaps before, between and after them. It
 * removes non-visible children, then sets left margins from measured widths. A single child is
 * centered instead.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LineRelativeLayout extends RelativeLayout {
	public LineRelativeLayout(Context context) {
		super(context);
	}

	public LineRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Non-VISIBLE children are removed from the layout permanently, so later visibility
		// changes cannot restore them.
		removeInvisibleChildren();
		int layoutWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childCount = getChildCount();
		// A lone child is centered by adding the CENTER_HORIZONTAL rule instead of a margin.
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
			// Free space is split into childCount + 1 gaps and truncated. Example: a 500 px row
			// with two 100 px children gives 300 / 3 = 100.
			int leftMargin = (int) (marginSum / (double) (childCount + 1));
			int sumLeftMargin = 0;
			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				LayoutParams params = (LayoutParams) view.getLayoutParams();
				// Child i sits after the widths of earlier children plus i + 1 gaps. In the
				// example that is 100 and 300, leaving a 100 px gap on the right.
				int margin = sumLeftMargin + (i + 1) * leftMargin;
				params.setMargins(margin, 0, 0, 0);
				sumLeftMargin += view.getMeasuredWidth();
			}
		}
	}

	private void removeInvisibleChildren() {
		int childCount = getChildCount();
		// Walks backwards so each removal leaves the unvisited lower indices unchanged.
		for (int i = childCount - 1; i >= 0; i--) {
			if (getChildAt(i) != null) {
				if (getChildAt(i).getVisibility() != View.VISIBLE) {
					removeViewAt(i);
				}
			}
		}
	}

}
