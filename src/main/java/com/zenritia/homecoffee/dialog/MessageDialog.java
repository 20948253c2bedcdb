/*
 * Question dialog built from dialog_message. The builder is itself the click listener for the
 * confirm and cancel buttons, which are registered in the constructor. The title and the tip
 * picture appear only when their setters are called.
 */
package com.zenritia.homecoffee.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zenritia.base.BaseDialog;
import com.zenritia.homecoffee.R;

/**
 * A question with confirm and cancel buttons; each button closes the dialog, then tells the
 * listener.
 */
public final class MessageDialog {

    /**
     * Implements View.OnClickListener because BaseDialog.Builder.setOnClickListener casts the
     * builder to that interface.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView mTitleView;
        private final ImageView mTipPicView;
        private final TextView mMessageView;
        private final TextView mConfirmView;
        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            mTitleView = findViewById(R.id.tv_message_title);
            mTipPicView = findViewById(R.id.iv_message_tip_pic);
            mMessageView = findViewById(R.id.tv_message_message);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            mCancelView = findViewById(R.id.tv_message_cancel);
            // Registered at construction, before any dialog exists, so the buttons are wired
            // however the builder is used afterwards.
            setOnClickListener(R.id.tv_message_confirm, R.id.tv_message_cancel);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            // This is the only place the title's visibility changes, so without setTitle the title
            // keeps the layout's own visibility.
            mTitleView.setVisibility(View.VISIBLE);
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

        public Builder setMessageTipPic(@DrawableRes int id) {
            mTipPicView.setImageResource(id);
            // Like the title, the picture is made visible only here.
            mTipPicView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissing comes before the listener check, so either button closes the dialog even
            // when no listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            // Only the confirm and cancel buttons are registered, so any click that is not confirm
            // counts as cancel.
            if (view.getId() == R.id.tv_message_confirm) {
                // getDialog returns the dialog that show created, so the listener gets that same
                // instance, which is already closing.
                mListener.onConfirm(getDialog());
            } else {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
