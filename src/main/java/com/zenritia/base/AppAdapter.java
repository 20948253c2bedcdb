package com.zenritia.base;

import android.content.Context;

import java.util.List;

/**
 * Adapter over a list of items; setting the list refreshes the views.
 */
public abstract class AppAdapter<T> extends BaseAdapter {

    private List<T> mDataSet;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public void setData(List<T> data) {
        mDataSet = data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }
}
