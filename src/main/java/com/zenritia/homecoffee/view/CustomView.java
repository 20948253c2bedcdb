package com.zenritia.homecoffee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView that the splash screen plays its intro video in.
 */
public class CustomView extends VideoView {

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
