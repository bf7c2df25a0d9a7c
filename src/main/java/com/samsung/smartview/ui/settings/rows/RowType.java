/*
 * Row contract: a view-type index and a recycling-aware view builder.
 */
package com.samsung.smartview.ui.settings.rows;

import android.view.View;
import android.view.ViewGroup;

public interface RowType {

    public int getViewType();

    public View getView(View view, ViewGroup viewGroup);

}
