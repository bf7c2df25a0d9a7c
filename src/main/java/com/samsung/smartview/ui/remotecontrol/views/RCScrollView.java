/*
 * Pages a single child vertically in steps equal to the view's own height. After a child is added,
 * a one-shot layout listener records the view height, the child height, the top of the last page
 * and the page count. Programmatic moves and finger releases start the Scroller and post the
 * shared ScrollCompute task, which steps scrollTo each frame and, once finished, works out the
 * page under the middle of the viewport and reports it. The listener is told when a move starts,
 * while the user drags, and when a move ends. Built-in ScrollView touch handling is off until
 * setScrollable(true).
 */
package com.samsung.smartview.ui.remotecontrol.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.logging.Logger;

public class RCScrollView extends ScrollView {

	private static final int DURATION = 500;
	private static final String CLASS_NAME = RCScrollView.class
			.getSimpleName();
	private static final Logger logger = Logger.getLogger(RCScrollView.class
			.getName());

	/**
	 * Animates only the vertical offset and decelerates toward the target. ScrollCompute reads its
	 * position each frame.
	 */
	private final Scroller scroller;
	/**
	 * Page whose span holds the viewport's middle, recomputed at each scroll end and during drags.
	 */
	private int currentPage;
	private int pageCount;
	private int displayHeight;
	/**
	 * Target page of the last finger release, compared with currentPage to decide whether a fling
	 * should move one extra page.
	 */
	private int prevPage;
	private int contentHeight;
	private int lastPageTop;
	private AnimationListener animationListener;
	private boolean isScrollable;
	private View content;
	/**
	 * The same Runnable instance is always posted, so removeCallbacks(task) in onTouch can cancel
	 * a running animation.
	 */
	private Runnable task = new ScrollCompute();

	public interface AnimationListener {
		public void onAnimationStart(int currentPage, int nextPage);

		public void onAnimationEnd(int currentPage);

		public void onScroll(int currentPage, MotionEvent e1, MotionEvent e2);
	}

	public RCScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScrollable(false);
		this.setVerticalScrollBarEnabled(false);
		scroller = new Scroller(getContext(), new DecelerateInterpolator());
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		content = child;
		// Sizes are read once, at the first global layout after the child is added, and the
		// listener then removes itself. Until then, the heights and page values are zero. Example:
		// a view height of 800 and a child height of 2000 give lastPageTop 1200 and pageCount 2.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						displayHeight = getMeasuredHeight();
						contentHeight = content.getMeasuredHeight();
						lastPageTop = contentHeight - displayHeight;
						pageCount = contentHeight / displayHeight;

						final ViewTreeObserver obs = getViewTreeObserver();
						obs.removeGlobalOnLayoutListener(this);
					}
				});
		this.setOnTouchListener(new PageScrollOnTouchListener());
	}

	public void smoothScrollTo(int page) {
		logger.entering(CLASS_NAME, "smoothScrollTo", page);
		int currScrollY = getScrollY();
		int nextPageTop = page * displayHeight;

		// The animation below starts from the current position and glides to the page top.
		onAnimationStart(currentPage, page);
		// Math.min stops the target at lastPageTop, so the last page lines up the child's bottom
		// with the view's bottom. Example: page 2 at height 800 asks for 1600 but glides to 1200.
		scroller.startScroll(0, currScrollY, 0, Math.min(lastPageTop,
				nextPageTop) - currScrollY, DURATION);
		post(task);
	}
	
	public void scrollTo(int page) {
		logger.entering(CLASS_NAME, "scrollTo", page);
		int nextPageTop = page * displayHeight;
		onAnimationStart(currentPage, page);
		// Jumps at once with no animation, and then reports the end right away, so the listener
		// gets start and end in the same call.
		scrollTo(0, nextPageTop);
		onScrollEnd();
	}

	public void smoothScrollToEnd() {
		logger.entering(CLASS_NAME, "smoothScrollToEnd");
		int currScrollY = getScrollY();
		// The reported target page comes from the middle of the last page. Example: (1200 + 400) /
		// 800 = 2.
		onAnimationStart(currentPage,
				(lastPageTop + (displayHeight / 2)) / displayHeight);
		scroller.startScroll(0, currScrollY, 0, lastPageTop - currScrollY,
				DURATION);
		post(task);
	}

	public void scrollToEnd() {
		logger.entering(CLASS_NAME, "smoothScrollToEnd");
		onAnimationStart(currentPage,
				(lastPageTop + (displayHeight / 2)) / displayHeight);
		scrollTo(0, lastPageTop);
		onScrollEnd();
	}

	public void smoothScrollToTop() {
		logger.entering(CLASS_NAME, "smoothScrollToTop");
		smoothScrollTo(0);
	}
	
	public void scrollToTop() {
		logger.entering(CLASS_NAME, "smoothScrollToTop");
		scrollTo(0);
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setAnimationListener(AnimationListener listener) {
		this.animationListener = listener;
	}

	private void onAnimationStart(int currentPage, int nextPage) {
		logger.entering(CLASS_NAME, "onAnimationStart");
		if (animationListener != null) {
			animationListener.onAnimationStart(currentPage, nextPage);
		}
	}

	private void onScrollEnd() {
		logger.entering(CLASS_NAME, "onScrollEnd");
		calculateCurrentPage();
		if (animationListener != null) {
			animationListener.onAnimationEnd(currentPage);
		}
	}

	private void calculateCurrentPage() {
		// Rounds to the nearest page by the viewport's midpoint. Example: scrollY 500 at height
		// 800 gives a midpoint of 900, which is page 1.
		int currScrollMiddleY = (getScrollY() + (displayHeight / 2));
		currentPage = currScrollMiddleY / displayHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When not scrollable, the view leaves touches to the page listener and neither ScrollView
		// dragging nor intercepting happens.
		return this.isScrollable ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.isScrollable ? super.onInterceptTouchEvent(ev) : false;
	}

	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	/**
	 * *************************************** **** nested classes ***
	 * *****************************************
	 */

	private class PageScrollOnTouchListener implements OnTouchListener {
		private boolean directionUp;
		private final GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
			public boolean onFling(android.view.MotionEvent e1,
			android.view.MotionEvent e2, float velocityX, float velocityY) {
				directionUp = velocityY < 0; // notify the outer class as to
												// whether the user was
												// attempting to fling up or down
				return true;
			};

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Reports the page under the midpoint as the finger drags, before any snapping.
				calculateCurrentPage();
				if (animationListener != null) {
					animationListener.onScroll(currentPage, e1, e2);
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		};

		private final GestureDetector gestureDetector = new GestureDetector(
				getContext(), onGestureListener);

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consumed = false;
			// instruct the scroller to end any in-progress programmatic
			// scrolling, as the user attempts to drag
			boolean forceScroll = gestureDetector.onTouchEvent(event);
			// Cancelling on every touch event lets a finger stop an animation mid-way, and the
			// release below then starts a fresh one from wherever the view sits.
			scroller.forceFinished(true);
			removeCallbacks(task);

			if (event.getAction() == MotionEvent.ACTION_UP) {
				int currScrollY = getScrollY();
				int currScrollMiddleY = (currScrollY + (displayHeight / 2));
				int nextPage = currScrollMiddleY / displayHeight;
				int nextPageTop = nextPage * displayHeight;
				// A fling that would otherwise snap back to the same page moves one page instead.
				// Example: at height 800, scrollY 100 gives nextPage 0, and if currentPage and
				// prevPage are also 0, an upward fling makes it page 1 with a top of 800.
				if (currentPage == nextPage && prevPage == currentPage
						&& forceScroll) {
					if (directionUp) {
						nextPage = nextPage + 1;
						nextPageTop = nextPageTop + displayHeight;
					} else {
						nextPageTop = nextPageTop - displayHeight;
						nextPage = nextPage - 1;
					}
				}
				onAnimationStart(currentPage, nextPage);
				scroller.startScroll(0, currScrollY, 0,
						Math.min(lastPageTop, nextPageTop) - currScrollY,
						DURATION);
				post(task);
				// Recording the target lets a second fling from a settled page be told apart from
				// a release that just snapped back.
				prevPage = nextPage;
				consumed = true;
			}
			// Only the release is consumed. Other actions go on to onTouchEvent.
			return consumed;
		}
	}

	private class ScrollCompute implements Runnable {
		@Override
		public void run() {
			// Advances the Scroller to the current time before its Y is read.
			scroller.computeScrollOffset();
			scrollTo(0, scroller.getCurrY());
			if (!scroller.isFinished()) {
				// Reposts itself each frame until the Scroller ends, then reports the end exactly
				// once.
				post(this);
			} else {
				onScrollEnd();
			}
		}
	}

}
