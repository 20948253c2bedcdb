/*
 * Waiting dialog built from dialog_wait; only its message can be set. Nothing here closes it, so
 * the caller must dismiss it.
 */
package com.zenritia.homecoffee.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenritia.base.BaseDialog;
import com.zenritia.homecoffee.R;

/**
 * A spinner with a message, shown while the app waits.
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            mMessageView = findViewById(R.id.tv_wait_message);
        }

        public Builder setMessage(@StringRes int id) {
            // The message can be changed while the dialog is showing, since it sets text on the
            // view already inflated.
            mMessageView.setText(id);
            return this;
        }
    }
}
