/*
 * RecyclerView adapter base whose ViewHolder subclasses inflate their own layout and bind by
 * position. Item and child click listeners registered on the adapter are wired into each holder in
 * its constructor. Clicks are reported back with the RecyclerView and the holder's layout
 * position.
 */
package com.zenritia.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose view holders inflate their own layout and report item and child
 * clicks with the item's position.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Set when the adapter is attached. Holders inflate their layout against it and pass it to the
     * click listeners.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;
    /**
     * Keyed by child view id. Each holder looks up these ids in its own item view.
     */
    private final SparseArray<OnChildClickListener> mChildClickListeners = new SparseArray<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnChildClickListener(@IdRes int id, OnChildClickListener listener) {
        mChildClickListeners.put(id, listener);
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(@LayoutRes int id) {
            // Inflating against the RecyclerView with attachToRoot false gives the item root its
            // layout params without adding it; the RecyclerView adds the view itself later.
            super(LayoutInflater.from(mContext).inflate(id, mRecyclerView, false));
            // Listeners are read here, once per holder, so they must be set before holders are
            // created; a listener set later reaches only holders built after that.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            for (int i = 0; i < mChildClickListeners.size(); i++) {
                View childView = findViewById(mChildClickListeners.keyAt(i));
                // An id that this item layout lacks is skipped.
                if (childView != null) {
                    childView.setOnClickListener(this);
                }
            }
        }

        public abstract void onBindView(int position);

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View view) {
            // The item view and its child views share this listener. The clicked view decides
            // which listener fires, and a child's listener is chosen by the child's id.
            if (view == itemView) {
                mItemClickListener.onItemClick(mRecyclerView, view, getLayoutPosition());
            } else {
                mChildClickListeners.get(view.getId()).onChildClick(mRecyclerView, view, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {

        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }
}
