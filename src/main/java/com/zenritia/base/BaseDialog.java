/*
 * Dialog base built through a generic Builder, where B is the concrete builder subclass, so each
 * setter casts this to B and chained calls keep the subclass type. The builder inflates the
 * content first, and subclasses find their views in it before any dialog exists. create then makes
 * the BaseDialog lazily and applies the title-less window, gravity and width. Gravity and width
 * must therefore be set before the first create or show to take effect.
 */
package com.zenritia.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

/**
 * Dialog made by a Builder whose chained setters keep the subclass builder's type.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private View mContentView;
        private BaseDialog mDialog;
        /**
         * Defaults are centered and as wide as the content; the height is always wrap content.
         */
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // The throwaway FrameLayout parent gives the root its layout params without attaching
            // it.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        /**
         * The builder, which must be a View.OnClickListener, receives the clicks of these views.
         */
        public B setOnClickListener(@IdRes int... ids) {
            for (int id : ids) {
                // If the builder does not implement the interface, this cast throws
                // ClassCastException.
                findViewById(id).setOnClickListener((View.OnClickListener) this);
            }
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // setContentView must come first, because views are found in the inflated content
            // rather than in the dialog.
            return mContentView.findViewById(id);
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        /**
         * Builds the dialog on the first call; later calls return the same one.
         */
        public BaseDialog create() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                // Android requires window features to be requested before content is set, so this
                // call comes before setContentView.
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(mContentView);
                Window window = mDialog.getWindow();
                window.setGravity(mGravity);
                window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return mDialog;
        }

        public BaseDialog show() {
            // create reuses the dialog, so every show returns the same instance.
            create().show();
            return mDialog;
        }

        public boolean isShowing() {
            // False before the first create.
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public boolean postDelayed(Runnable runnable, long delayMillis) {
            // Each call uses a new main-thread Handler that is not tied to the dialog, so posted
            // runnables still run after the dialog closes.
            return new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
        }
    }
}
