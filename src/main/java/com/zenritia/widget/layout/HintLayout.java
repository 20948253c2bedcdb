package com.zenritia.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around a list, in which a screen shows its status hint.
 */
public final class HintLayout extends FrameLayout {

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
