/*
 * Tip dialog built from dialog_tips, showing an icon and a message. The only behavior added on top
 * of BaseDialog.Builder is in show, which schedules the dialog's own dismissal after SHOW_TIME.
 */
package com.zenritia.homecoffee.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zenritia.base.BaseDialog;
import com.zenritia.homecoffee.R;

/**
 * An icon and a message that close by themselves after two seconds.
 */
public final class TipsDialog {

    /** How long a tip stays up, in ms. */
    public static final int SHOW_TIME = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mIconView;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_tips);
            mIconView = findViewById(R.id.iv_tips_icon);
            mMessageView = findViewById(R.id.tv_tips_message);
        }

        public Builder setIcon(@DrawableRes int id) {
            mIconView.setImageResource(id);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            mMessageView.setText(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        @Override
        public BaseDialog show() {
            // super.show creates the dialog on the first call and reuses it afterwards.
            BaseDialog dialog = super.show();
            // Each show schedules its own dismiss on a handler that is not tied to the dialog. If
            // the tip is shown at 0 ms and again at 1500 ms, the first timer closes it at 2000 ms,
            // not 3500 ms.
            postDelayed(this::dismiss, SHOW_TIME);
            return dialog;
        }
    }
}
