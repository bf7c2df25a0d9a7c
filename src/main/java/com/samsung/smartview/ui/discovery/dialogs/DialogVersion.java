/*
 * Version dialog built on MessageDialog. After the base content is initialised, it inflates a
 * version layout and fills one TextView with a bold heading followed by the current-version label
 * and the installed app's version name. The version comes from the package manager for this
 * activity's package, and falls back to an empty string when there is no activity or the package
 * lookup fails.
 */
package com.samsung.smartview.ui.discovery.dialogs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.dialog.messagedialog.MessageDialog;
import com.samsung.smartview.util.ResourceUtils;

import java.util.logging.Logger;

public class DialogVersion extends MessageDialog {

    private final Logger logger = Logger.getLogger(DialogVersion.class.getName());

    @Override
    protected void onInitializeDialogContent(ViewGroup contentContainer, Bundle savedInstanceState) {
        super.onInitializeDialogContent(contentContainer, savedInstanceState);
        // The container is made visible because this dialog puts its own content into it.
        contentContainer.setVisibility(View.VISIBLE);
        View.inflate(getActivity(), R.layout.dialog_version_content_message, contentContainer);
        final TextView appVer = (TextView) contentContainer.findViewById(R.id.dialog_version_content_app_tv);
        final String mobileAppVersion = getMobileAppVersion();
        // The text ends up as three lines: the heading, the current-version label and the version
        // name.
        setVersion(appVer, ResourceUtils.getString(R.string.COM_SID_MOBILE_APP), ResourceUtils.getString(R.string.COM_SID_CURRENT_VERSION) + "\n" + mobileAppVersion);
    }

    private String getMobileAppVersion() {
        PackageInfo packageInfo;
        String version;
        try {
            final Activity activity = getActivity();
            // getActivity returns null once the fragment is detached; in that case no lookup
            // happens and the version stays empty.
            final PackageManager packageManager = (activity != null) ? activity.getPackageManager() : null;
            if (packageManager != null) {
                // Flags of 0 request only the basic package info, which already includes
                // versionName.
                packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            } else {
                packageInfo = null;
            }
            version = packageInfo != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            logger.throwing(getClass().getSimpleName(), "getMobileAppVersion", e);
            version = "";
        }
        return version;
    }


    private void setVersion(TextView textView, CharSequence subTitle, String subText) {
        final int titleLength = subTitle.length();
        final String text = subTitle + "\n" + subText;
        final Spannable spannableStringBuilder = new SpannableStringBuilder(text);
        // Bold covers only the heading. With a 10-character heading, characters 0 to 9 are bold,
        // and the newline and the rest stay plain; SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from
        // spreading to text inserted at either edge.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }
}
