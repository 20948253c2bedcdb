package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for AndroidX's GridLayoutManager (no registry here serves AndroidX): tells the
 * RecyclerView stand-in how many columns a row has.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        mSpanCount = spanCount;
    }

    int getSpanCount() {
        return mSpanCount;
    }
}
