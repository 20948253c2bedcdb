/*
 * Dialog that lists Bluetooth devices in the vertical layout of dialog_bt_list. Each setList call
 * rebuilds every row from the given list. A click on a row passes the dialog, the row's index and
 * its device to the listener.
 */
package com.zenritia.homecoffee.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritia.base.BaseDialog;
import com.zenritia.homecoffee.R;

import java.util.List;

/**
 * The found Bluetooth devices, one row each (name and address); choosing a row tells the listener.
 */
public final class BtListDailog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListLayout;
        private OnListener<BluetoothDevice> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_bt_list);
            // Found once, after the content is inflated in the constructor, and reused by every
            // setList call.
            mListLayout = findViewById(R.id.ll_bt_list);
        }

        public Builder setListener(OnListener<BluetoothDevice> listener) {
            mListener = listener;
            return this;
        }

        /**
         * Replaces the rows, also while the dialog is open; null shows an empty list.
         */
        public Builder setList(List<BluetoothDevice> list) {
            // Clearing first means repeated calls, for example as a scan finds more devices,
            // replace the rows instead of adding duplicates.
            mListLayout.removeAllViews();
            if (list == null) {
                return this;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < list.size(); i++) {
                // Final copies for the lambda. The position is the index in the list passed to
                // this call.
                final int position = i;
                final BluetoothDevice device = list.get(i);
                TextView row = (TextView) inflater.inflate(R.layout.item_bt_device, mListLayout, false);
                row.setText(device.getName() + "\n" + device.getAddress());
                // The listener and the dialog are read at click time, so setListener may come
                // after setList.
                row.setOnClickListener(v -> mListener.onSelected(getDialog(), position, device));
                mListLayout.addView(row);
            }
            return this;
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T item);
    }
}
