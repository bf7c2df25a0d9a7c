/*
 * Entry screen view holder; BaseUI builds it entirely from the given activity, layout id and saved
 * state.
 */
package com.samsung.smartview.ui.entry;

import android.os.Bundle;

import com.samsung.smartview.app.CompanionActivity;
import com.samsung.smartview.ui.BaseUI;

public class EntryUi extends BaseUI
{
    EntryUi(CompanionActivity activity, int layoutId, Bundle savedInstanceState)
    {
        super(activity, layoutId, savedInstanceState);
    }
}
