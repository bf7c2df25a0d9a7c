/*
 * Spaces its children in one horizontal row by setting each child's left margin after each measure
 * pass. The attribute at index 0 picks the mode, "centered" or "bound", and defaults to bound. The
 * attribute at index 1 can fix a slot count, in which case every slot is assumed as wide as the
 * first child. Bound mode puts the first child at the left edge and the last one at the right.
 * Centered mode leaves equal gaps before, between and after the children.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.companion.R;

public class LineGridLayout extends RelativeLayout {

	private static final String CENTERED = "centered";
	private static final String BOUND = "bound";

	private String mMethod;
	/**
	 * 0 means the gap is computed from the actual children instead of a fixed number of slots.
	 */
	private final int mItemsCount;

	public LineGridLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
				R.styleable.lineGridLayout);
		mMethod = typedArray
				.getString(0);
		// A missing or empty method value falls back to bound mode.
		if (mMethod == null || mMethod.isEmpty()) {
			mMethod = BOUND;
		}
		mItemsCount = typedArray.getInt(
				1, 0);
		typedArray.recycle();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Margins are recomputed on every measure from the widths just measured by
		// super.onMeasure.
		drawLayout();
	}

	private void drawLayout() {
		int childCount = getChildCount();

		int parentWidth = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();

		// A method value other than the two known names sets no margins at all.
		if (mMethod.equalsIgnoreCase(CENTERED)) {

			drawCenteredLayout(childCount, parentWidth);

		} else if (mMethod.equalsIgnoreCase(BOUND)) {

			drawBoundLayout(childCount, parentWidth);

		}

	}

	/**
	 * One child or none gets no margins in this mode.
	 */
	private void drawBoundLayout(int childCount, int parentWidth) {
		if (childCount > 1) {
			int sumWidth = 0;
			// Since childCount is at least 2 here, this test is true exactly when mItemsCount is
			// 0.
			if (((childCount != mItemsCount) && (mItemsCount == 0))) {
				for (int i = 0; i < childCount; i++) {
					sumWidth += getChildAt(i).getMeasuredWidth();
				}
			} else {
				// In fixed-slot mode every slot is taken to be as wide as the first child.
				sumWidth = getChildAt(0).getMeasuredWidth() * mItemsCount;
			}

			int widthDifference = parentWidth - sumWidth;
			int marginLeft;
			if (((childCount != mItemsCount) && (mItemsCount == 0))) {
				// Gaps go only between children, so there is one fewer gap than children. Example:
				// parentWidth 500 and three 100 px children give 200 / 2 = 100.
				marginLeft = widthDifference / (childCount - 1);
			} else {
				marginLeft = widthDifference / (mItemsCount - 1);
			}

			int sum = 0;
			for (int i = 0; i < childCount; ++i) {
				View view = getChildAt(i);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				// Left edge is the width of earlier children plus i gaps. In the example that
				// gives 0, 200 and 400, so the last child ends at 500.
				int margin = sum + i * marginLeft;
				layoutParams.setMargins(margin, 0, 0, 0);
				if (((childCount != mItemsCount) && (mItemsCount == 0))) {
					sum += view.getMeasuredWidth();
				} else {
					sum += getChildAt(0).getMeasuredWidth();
				}
			}
		}
	}

	private void drawCenteredLayout(int childCount, int parentWidth) {
		int sumWidth = 0;
		// Real widths are summed when there is no slot count or it matches the child count;
		// otherwise the first child's width times the slot count is used.
		if (childCount == mItemsCount || mItemsCount == 0) {
			for (int i = 0; i < childCount; i++) {
				sumWidth += getChildAt(i).getMeasuredWidth();
			}
		} else if (childCount > 0) {
			sumWidth = getChildAt(0).getMeasuredWidth() * mItemsCount;
		}

		int widthDifference = parentWidth - sumWidth;
		int marginLeft;
		if (childCount == mItemsCount || mItemsCount == 0) {
			// Gaps also sit before the first and after the last child, so there is one more gap
			// than children. Example: 500 px and two 100 px children give 300 / 3 = 100.
			marginLeft = widthDifference / (childCount + 1);
		} else {
			marginLeft = widthDifference / (mItemsCount + 1);
		}

		int sum = 0;
		for (int i = 0; i < childCount; ++i) {
			View view = getChildAt(i);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// i + 1 gaps precede child i. The example gives margins 100 and 300, leaving 100 px on
			// the right.
			int margin = sum + (i + 1) * marginLeft;
			layoutParams.setMargins(margin, 0, 0, 0);
			sum += view.getMeasuredWidth();
		}
	}

}
