package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for AndroidX AppCompat's AppCompatTextView (no registry here serves AndroidX): the framework
 * TextView, inflated from layouts.
 */
public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
