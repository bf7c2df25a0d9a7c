/*
 * Takes the views inflated inside it, keeps them in a list and serves them back as pages through
 * its own adapter. The offscreen limit equals the page count, so no page is ever dropped. A single
 * listener installed on the ViewPager checks the matching radio button and forwards every event to
 * the listener given through setOnPageChangeListener. The radio group is looked up in the root
 * view once the flipper is attached, and clicking one of its buttons moves to that button's page.
 */
package com.samsung.smartview.ui.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.samsung.companion.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are swiped through: each child given in xml is one page. Every page stays attached,
 * so views on any page can be found by id. An optional radio group (page_flipper radio_group)
 * shows the current page, its n-th button standing for the n-th page; checking a button flips to
 * its page.
 */
public class PageFlipper extends ViewPager {

	/**
	 * Filled once from the xml children in onFinishInflate; the adapter's count and page positions
	 * follow this order.
	 */
	private final List<View> pages = new ArrayList<View>();
	private final int radioGroupId;
	private RadioGroup radioGroup;
	/**
	 * Set by the overridden setOnPageChangeListener. While it is null, page events only update the
	 * radio group.
	 */
	private OnPageChangeListener externalListener;

	public PageFlipper(Context context) {
		this(context, null);
	}

	public PageFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.page_flipper);
		radioGroupId = typedArray.getResourceId(R.styleable.page_flipper_radio_group, View.NO_ID);
		typedArray.recycle();
		// This calls super because this class's own setOnPageChangeListener only stores the
		// external listener. This is the one listener the ViewPager itself calls.
		super.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (externalListener != null) {
					externalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				checkRadioButton(position);
				if (externalListener != null) {
					externalListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (externalListener != null) {
					externalListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The xml children become the pages; the adapter adds them back one by one.
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			pages.add(getChildAt(i));
		}
		// The children are removed before the adapter is set, since a view can have only one
		// parent and instantiateItem adds each page back.
		removeAllViews();
		// With the limit equal to the page count, every page stays attached, which keeps
		// findViewFromFlipperById able to reach all of them. For example, 3 pages give a limit of
		// 3. Math.max keeps the limit at 1 when there are no children.
		setOffscreenPageLimit(Math.max(1, pages.size()));
		setAdapter(new PagesAdapter());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs only once: on a later reattach, radioGroup is already set. The group is searched
		// from the root view, so it need not sit inside this flipper.
		if (radioGroupId != View.NO_ID && radioGroup == null) {
			radioGroup = (RadioGroup) getRootView().findViewById(radioGroupId);
			if (radioGroup != null) {
				for (int i = 0, count = radioGroup.getChildCount(); i < count; ++i) {
					final int page = i;
					// Each click listener captures its own final copy of the index, so the third
					// button flips to page 2. Any click listener the button already had is
					// replaced.
					radioGroup.getChildAt(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							setCurrentScreen(page);
						}
					});
				}
				// Syncs the group with the page showing at attach time, since onPageSelected has
				// not fired for that page.
				checkRadioButton(getCurrentItem());
			}
		}
	}

	private void checkRadioButton(int page) {
		// A page with no button, for example page 3 when the group has 3 buttons, leaves the
		// current check as it was.
		if (radioGroup != null && page < radioGroup.getChildCount()) {
			// The button is checked by its id, so each button needs its own id to be selected.
			radioGroup.check(radioGroup.getChildAt(page).getId());
		}
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		externalListener = listener;
	}

	public int getCurrentScreen() {
		return getCurrentItem();
	}

	public void setCurrentScreen(int screen) {
		setCurrentItem(screen);
	}

	/**
	 * Looks the view up on every page.
	 */
	public View findViewFromFlipperById(int id) {
		// Pages are searched in order, so when two pages hold the same id, the view on the earlier
		// page is returned.
		for (View page : pages) {
			View view = page.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			// The parent test avoids adding a page that is still attached, since adding a view
			// that already has a parent throws IllegalStateException.
			if (page.getParent() == null) {
				container.addView(page);
			}
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed from the container but stays in pages, so instantiateItem can
			// add it back later.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
