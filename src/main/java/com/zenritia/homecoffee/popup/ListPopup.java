package com.zenritia.homecoffee.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 列表弹窗：one text row per item under an anchor view; choosing a row closes the popup and
 * reports the row to the listener.
 */
public final class ListPopup extends PopupWindow {

    private ListPopup(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public static final class Builder {

        private final Context mContext;
        private String[] mList;
        private OnListener<String> mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setList(String[] list) {
            mList = list;
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        /** Builds the popup and shows it below the anchor. */
        public ListPopup showAsDropDown(View anchor) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            ListPopup popup = new ListPopup(layout);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            for (int i = 0; i < mList.length; i++) {
                final int position = i;
                TextView row = new TextView(mContext);
                row.setText(mList[i]);
                row.setTextColor(Color.BLACK);
                row.setPadding(padding * 2, padding, padding * 2, padding);
                row.setOnClickListener(v -> {
                    popup.dismiss();
                    mListener.onSelected(popup, position, mList[position]);
                });
                layout.addView(row);
            }
            popup.showAsDropDown(anchor);
            return popup;
        }
    }

    public interface OnListener<T> {

        /** A row was chosen; the popup is already closed. */
        void onSelected(ListPopup popup, int position, T data);
    }
}
