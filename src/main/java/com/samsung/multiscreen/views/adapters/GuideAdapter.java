/*
 * Pager adapter for the guide screens. The page count is the length of ICONS, and each page is a
 * GuideFragment created from its position. The page indicator gets its icon from ICONS by index
 * modulo the array length.
 */
package com.samsung.multiscreen.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.samsung.multiscreen.R;
import com.samsung.multiscreen.views.custom.pagerindicator.IconPagerAdapter;
import com.samsung.multiscreen.views.fragments.GuideFragment;

public class GuideAdapter extends FragmentPagerAdapter implements IconPagerAdapter   {
	
	
   public GuideAdapter (FragmentManager fm) {
		super(fm);
		
	}

	/**
	 * The single entry means the pager has one page. Each added entry adds a page.
	 */
	protected static final int[] ICONS = new int[] {
        R.drawable.page_indi_selector,
    };

    @Override
    public int getCount() {
        return ICONS.length;
    }

	public long getItemId(int position) {
		return position;
	}
    
    @Override
    public int getIconResId(int index) {
      // Wraps the index. For example, with one icon, index 3 maps to entry 0.
      return ICONS[index % ICONS.length];
    }
    
    @Override
	public Fragment getItem(int itemPostion) {
		
		return GuideFragment.newInstance(itemPostion);
		
	}
    

   
}
