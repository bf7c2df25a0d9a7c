/*
 * Message dialog with a do-not-show-again checkbox whose changes are written straight to a
 * preference chosen by the fragment tag. Both buttons run the click listener registered in
 * CachedDialogListeners under the same tag and then dismiss, so the owner must register that
 * listener with the tag used to show the dialog. The checked state is kept in a field, saved with
 * the instance state and read back on recreation. onStart sets the checkbox label each time the
 * dialog starts.
 */
package com.samsung.smartview.ui.dialog.messagedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.ui.components.view.SVCheckBox;
import com.samsung.smartview.ui.dialog.CachedDialogListeners;
import com.samsung.smartview.ui.discovery.BaseDiscoveryUI;
import com.samsung.smartview.ui.secondtv.SecondTvUi;
import com.samsung.smartview.util.preferences.CompanionSharedPreferences;

public class CheckedDelayMessageDialog extends AbstractDialog {
    private static final String CHECK_BOX_STATE_RESTORE_KEY = "CHECK_BOX_STATE_RESTORE_KEY";
    private boolean isCheckedState;
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The registry is fetched from the activity on each click rather than held in a field,
            // so the lookup always goes through the current activity.
            CachedDialogListeners cachedDialogListeners = (CachedDialogListeners) getActivity().getSystemService(
                    "com.samsung.companion.COMPANION_CACHED_DIALOG_LISTENERS");

            // The registry's generic getter casts to the assigned type, so anything other than an
            // OnClickListener stored under this tag fails here with a ClassCastException.
            View.OnClickListener cachedClickListener = cachedDialogListeners.getListener(getTag());
            if (cachedClickListener != null) {
                cachedClickListener.onClick(v);
            }
            // Dismisses even when no listener is registered.
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.checked_delay_message_dialog, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Only the field is restored here; the preference was already written when the box
            // changed.
            isCheckedState = savedInstanceState.getBoolean(CHECK_BOX_STATE_RESTORE_KEY);
        }
        final CompanionSharedPreferences companionSharedPreferences = new CompanionSharedPreferences(getActivity());
        btnPositive.setOnClickListener(onClickListener);
        btnNegative.setOnClickListener(onClickListener);
        SVCheckBox checkBox = (SVCheckBox) view.findViewById(R.id.sv_dialog_checkbox);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedState = isChecked;
                final String TAG = getTag();
                // Tags are matched ignoring case; for any other tag the state is kept only in
                // isCheckedState.
                if (BaseDiscoveryUI.TAG_INSTALLATION.equalsIgnoreCase(TAG)) {
                    companionSharedPreferences.putDontShowInstallationDialog(isCheckedState);
                } else if (SecondTvUi.TAG_DIALOG_CHANGE_MOBILE_CHANNEL_CONFIRM.equalsIgnoreCase(TAG)) {
                    companionSharedPreferences.putDontShowChannelChangeDialogCheckBox(isCheckedState);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CHECK_BOX_STATE_RESTORE_KEY, isCheckedState);
    }

    @Override
    public void onStart() {
        // Runs after onViewCreated, so getView already holds the checkbox; the label set here
        // replaces any text from the layout.
        super.onStart();
        ((TextView) getView().findViewById(R.id.sv_dialog_checkbox)).setText(R.string.COM_TV_DO_NOT_SHOW_AGAIN);
    }

}
