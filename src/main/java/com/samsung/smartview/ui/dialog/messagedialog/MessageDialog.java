/*
 * Plain message dialog. It inflates the common message layout, lets AbstractDialog bind the title,
 * message and buttons, and offers subclasses a hook to add views to the content area. It then
 * routes both buttons to the click listener cached under the fragment tag and dismisses.
 */
package com.samsung.smartview.ui.dialog.messagedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.companion.R;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;

public class MessageDialog extends AbstractDialog {
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CachedDialogListeners cachedDialogListeners = (CachedDialogListeners) getActivity().getSystemService(
                    "com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

            // Looks up the listener by this fragment's tag at click time, so it is found after the
            // activity is recreated as long as the owner registered it again; with no listener the
            // dialog just dismisses.
            View.OnClickListener cachedClickListener = cachedDialogListeners.getListener(getTag());
            if (cachedClickListener != null) {
                cachedClickListener.onClick(v);
            }
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_message_dialog, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup contentView = (ViewGroup) view.findViewById(R.id.common_message_dialog_content);
        onInitializeDialogContent(contentView, savedInstanceState);
        btnNegative.setOnClickListener(onClickListener);
        btnPositive.setOnClickListener(onClickListener);
    }

    /**
     * Empty by default; subclasses fill parent here. It runs after the base content is bound and
     * before the button listeners are set, and it receives the saved state so subclasses can
     * restore their own views.
     */
    protected void onInitializeDialogContent(ViewGroup parent, Bundle savedInstanceState) {
    }
}
