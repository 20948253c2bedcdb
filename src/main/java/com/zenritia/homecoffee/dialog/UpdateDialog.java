/*
 * Update prompt built from dialog_update. The builder receives clicks on the update and close
 * buttons. The update button starts a VIEW intent for the download address, and the force flag
 * decides both whether the close button shows and whether the update button closes the dialog.
 */
package com.zenritia.homecoffee.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zenritia.base.BaseDialog;
import com.zenritia.homecoffee.R;

/**
 * 升级对话框：shows the new version; its update button opens the download address in a browser,
 * and its close button is hidden when the update is forced.
 */
public final class UpdateDialog {

    /**
     * Implements View.OnClickListener for the cast in BaseDialog.Builder.setOnClickListener.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView mNameView;
        private final TextView mCloseView;
        private String mDownloadUrl;
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_update);
            mNameView = findViewById(R.id.tv_update_name);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            // GONE removes the close button from the layout instead of leaving an empty gap.
            // Calling with false shows it again.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_update_update) {
                // The address is read at click time, so setDownloadUrl only needs to run before
                // the user taps the update button.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
                // A forced update keeps the dialog up.
                if (mForceUpdate) {
                    return;
                }
            }
            // Reached by the close button, and by the update button when the update is not forced.
            dismiss();
        }
    }
}
