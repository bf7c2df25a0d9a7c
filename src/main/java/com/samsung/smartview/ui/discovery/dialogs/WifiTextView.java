/*
 * Shows the caller's text followed by a second line with the current Wi-Fi status, drawn in an
 * accent colour. Every setText call rebuilds the status line: the app's own Wi-Fi service says
 * whether Wi-Fi is connected, and the platform WifiManager supplies the SSID. The caller's text is
 * kept so that a window focus change can rebuild the status line without the caller setting the
 * text again.
 */
package com.samsung.smartview.ui.discovery.dialogs;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.service.network.wifi.CustomWifiManager;
import com.samsung.smartview.ui.components.view.CustomTextView;
import com.samsung.smartview.util.ResourceUtils;

public class WifiTextView extends CustomTextView
{
    /**
     * The caller's text as passed in, without the status line, so that re-rendering does not add
     * the status line twice.
     */
    private CharSequence viewText;

    public WifiTextView(Context context)
    {
        super(context);
    }

    public WifiTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WifiTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // Rebuilds the status line from the stored text, so the network shown is current when the
        // window gains or loses focus.
        setText(viewText, null);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        viewText = text;
        // The app's Wi-Fi service is looked up by its custom service name; only its connected flag
        // is used here.
        CustomWifiManager customWifiManager = (CustomWifiManager) getContext().getSystemService("com.samsung.companion.WIFI_SERVICE");
        String networkSSID;

        if (customWifiManager.getWifiNetworkInfo().isConnected()) 
        {
            WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            networkSSID = wifiManager.getConnectionInfo().getSSID();

            // A connected network with a null or empty SSID is shown as not connected rather than
            // as an empty network name.
            if ((networkSSID == null) || networkSSID.isEmpty()) 
            {
                networkSSID = ResourceUtils.getString(R.string.TEMP_NOT_CONNECTED);
            }
            else
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(ResourceUtils.getString(R.string.MAPP_SID_MIX_CONNECT_NETWORK))
                             .append(" ").append(networkSSID);
                networkSSID = stringBuilder.toString();
            }
        } 
        else
        {
            networkSSID = ResourceUtils.getString(R.string.TEMP_NOT_CONNECTED);
        }

        // For example, with the text "Wi-Fi" the output is "Wi-Fi\n" followed by the connect
        // label, a space and the SSID.
        String outputString = viewText + "\n" + networkSSID;
        Spannable spannable = new SpannableString(outputString);
        // The span starts at viewText.length(), which is the index of the "\n", so only the status
        // line is coloured; in the "Wi-Fi" example it runs from index 5 to the end.
        spannable.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.COLOR_1093EF)), viewText.length(), outputString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
