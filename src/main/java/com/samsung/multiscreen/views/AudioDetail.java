package com.samsung.multiscreen.views;

import android.app.Activity;

/**
 * An empty Activity with no layout or behaviour of its own.
 */
public class AudioDetail extends Activity {
}
