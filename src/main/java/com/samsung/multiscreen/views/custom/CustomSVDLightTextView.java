/*
 * A text view that loads the light font variant through CustomTextView's resource-to-file loader
 * instead of the default font.
 */
package com.samsung.multiscreen.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.samsung.multiscreen.R;

public class CustomSVDLightTextView extends CustomTextView {

  public CustomSVDLightTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public Typeface getCustomFont(Context context) {
    return readFont(R.raw.samsungsvd_light);
  }
}
