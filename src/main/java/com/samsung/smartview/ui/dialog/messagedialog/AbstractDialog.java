/*
 * Base DialogFragment for message dialogs. Callers fill a MessageDialogContent through title,
 * message or messageFormat and the button setters, subclasses supply the view, and onViewCreated
 * binds the content to the title, message and two buttons found by id in that view. The content is
 * parceled in onSaveInstanceState and read back in onViewCreated, so a recreated fragment shows
 * the same text. Subclasses use the btnNegative and btnPositive references set here to attach
 * click handlers after calling super.
 */
package com.samsung.smartview.ui.dialog.messagedialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.companion.R;
import com.samsung.smartview.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class AbstractDialog extends DialogFragment {
    public static final int DIALOG_BTN_NEGATIVE = R.id.common_message_dialog_btn_negative;
    public static final int DIALOG_BTN_POSITIVE = R.id.common_message_dialog_btn_positive;
    /**
     * Bundle key for the parceled content; it only needs to stay the same between save and
     * restore.
     */
    private static final String CONTENT_PARCEL = MessageDialog.class.getPackage() + "content_parcel";
    /**
     * Starts empty, so a dialog shown without calling any setter has no title, message or buttons.
     */
    protected MessageDialogContent content = new MessageDialogContent();
    protected Button btnNegative;
    protected Button btnPositive;

    /**
     * Package-private, so only classes in this package can extend or create it. The public
     * subclasses get a public no-arg constructor by default, which the framework needs in order to
     * recreate them.
     */
    AbstractDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setStyle(STYLE_NO_TITLE, R.style.common_dialog);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = (TextView) view.findViewById(R.id.common_message_dialog_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.common_message_dialog_message);
        tvMessage.setGravity(Gravity.CENTER);
        btnNegative = (Button) view.findViewById(R.id.common_message_dialog_btn_negative);
        btnPositive = (Button) view.findViewById(R.id.common_message_dialog_btn_positive);

        // On recreation the content comes only from the bundle. A bundle without the key yields
        // null, and the dialog then dismisses itself instead of showing empty.
        content = savedInstanceState == null ? content : (MessageDialogContent) savedInstanceState
                .getParcelable(CONTENT_PARCEL);
        if (content == null) {
            dismiss();
        } else {
            // Zero stands for no resource: the title is hidden here, and the same rule hides
            // either button below.
            if (content.titleId == 0) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(content.titleId);
            }

            // An empty result leaves the message view at the visibility set in the layout.
            String message = generateMessage(content.messageFormat, content.messageArgs).toString();
            if (message.isEmpty() == false) {
                tvMessage.setText(generateMessage(content.messageFormat, content.messageArgs));
                tvMessage.setVisibility(View.VISIBLE);
            }

            if (content.negativeButtonId == 0) {
                btnNegative.setVisibility(View.GONE);
            } else {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(content.negativeButtonId);
            }

            if (content.positiveButtonId == 0) {
                btnPositive.setVisibility(View.GONE);
            } else {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(content.positiveButtonId);
            }

            // The padding stub between the buttons appears only when both buttons are visible.
            if (btnPositive.getVisibility() == View.VISIBLE && btnNegative.getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.common_message_dialog_btn_holder_padding_stub).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the whole content, including messageArgs, so every message argument must be a
        // type that Parcel.writeArray can write.
        outState.putParcelable(CONTENT_PARCEL, content);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns an empty string when there is no format or the argument array is null, which
     * onViewCreated treats as no message.
     */
    protected final CharSequence generateMessage(String messageFormat, Object... messageArgs) {
        if (TextUtils.isEmpty(messageFormat) || messageArgs == null) {
            return "";
        }

        // Integer arguments are treated as string resource ids
        final Collection<Object> temp = new ArrayList<Object>();
        for (Object obj : messageArgs) {
            // Every Integer is replaced by ResourceUtils.getString of that id. A number meant to
            // be printed as is must therefore be passed as another type, such as a String. Other
            // arguments go to String.format unchanged.
            temp.add((obj instanceof Integer) ? ResourceUtils.getString((Integer) obj) : obj);
        }

        return String.format(messageFormat, temp.toArray());
    }

    public final void title(int stringId) {
        content.titleId = stringId;
    }

    public final void message(Object message) {
        // Wraps a single value in a %s format, so an Integer passed here is also resolved as a
        // string resource.
        messageFormat("%s", message);
    }

    public final void messageFormat(String format, Object... arguments) {
        content.messageFormat = format;
        // Copies the varargs array so that later changes to the caller's array do not alter the
        // dialog.
        content.messageArgs = Arrays.copyOf(arguments, arguments.length);
    }

    public final void negativeButton(int stringId) {
        content.negativeButtonId = stringId;
    }

    public final void positiveButton(int stringId) {
        content.positiveButtonId = stringId;
    }
}
