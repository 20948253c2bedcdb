/*
 * Draws a slider as a thick line in the unselected colour, the selected stretch over it and an
 * optional thumb drawable, and turns touches into progress. The progress lives in mProgress and is
 * set only through clamp, by setProgress from code and by slideTo from touches; each then
 * invalidates and tells the listener, with isUser false or true. onDraw maps progress to a
 * position along the track and slideTo maps a position back to progress, so the two conversions
 * must stay matched for the thumb to follow the finger. Vertical mode measures from the bottom,
 * horizontal from the left.
 */
package com.zenritia.homecoffee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A slider drawn as a track, its selected part and a thumb, vertical (0 at the bottom) or
 * horizontal (0 at the left). Touching or dragging sets the progress from the touch position.
 */
public class VerticalSeekBar extends View {

    /**
     * Reports a drag's start (with the progress before the touch), each progress change and the
     * release.
     */
    public interface SlideChangeListener {
        void onStart(VerticalSeekBar slideView, int progress);

        void onProgress(VerticalSeekBar slideView, int progress, boolean isUser);

        void onStop(VerticalSeekBar slideView, int progress);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mThumb;
    /**
     * Thumb size in pixels; it sets the drawable's bounds and keeps the thumb centre at least half
     * a thumb away from each end of the track.
     */
    private int mThumbWidth, mThumbHeight;
    /**
     * Resolved colour values, 0 (transparent) until the setters run.
     */
    private int mUnSelectColor, mSelectColor;
    private int mInnerProgressWidth = 4;
    private int mOrientation = LinearLayout.VERTICAL;
    private int mMaxProgress = 100;
    private int mProgress;
    private SlideChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a drawable resource id; until one is set, only the track is drawn.
     */
    public void setThumb(int drawable) {
        mThumb = getContext().getDrawable(drawable);
        invalidate();
    }

    public void setThumbSize(int width, int height) {
        mThumbWidth = width;
        mThumbHeight = height;
        invalidate();
    }

    /**
     * colorRes is a colour resource id, resolved here into a colour value.
     */
    public void setUnSelectColor(int colorRes) {
        mUnSelectColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setSelectColor(int colorRes) {
        mSelectColor = getResources().getColor(colorRes);
        invalidate();
    }

    /** Thickness of the track in pixels. */
    public void setmInnerProgressWidth(int width) {
        mInnerProgressWidth = width;
        invalidate();
    }

    /** LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        invalidate();
    }

    public void setMaxProgress(int max) {
        mMaxProgress = max;
        invalidate();
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    /** Sets the progress (clamped to 0..max) and reports it as not from the user. */
    public void setProgress(int progress) {
        // The listener hears every call, even when the clamped value equals the old one.
        mProgress = clamp(progress);
        invalidate();
        if (mListener != null) {
            mListener.onProgress(this, mProgress, false);
        }
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        mListener = listener;
    }

    private int clamp(int progress) {
        // With max 100, 150 becomes 100 and -3 becomes 0; a max below 0 turns every value into 0.
        return Math.max(0, Math.min(progress, mMaxProgress));
    }

    private boolean isHorizontal() {
        return mOrientation == LinearLayout.HORIZONTAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Fraction of the track selected, e.g. 30 of 100 gives 0.3; a max of 0 or less counts as
        // empty, which also avoids dividing by zero.
        float ratio = mMaxProgress > 0 ? mProgress / (float) mMaxProgress : 0;
        float half = mInnerProgressWidth / 2f;
        // Centre of the thumb along the track, kept inside the view.
        float pos;
        if (isHorizontal()) {
            // With width 200 and thumb width 20, ratio 0 gives 10 and ratio 1 gives 190, so with a
            // thumb set the selected stretch always shows a little and never fills the whole
            // track.
            pos = Math.max(mThumbWidth / 2f, Math.min(w * ratio, w - mThumbWidth / 2f));
            mPaint.setColor(mUnSelectColor);
            canvas.drawRect(0, h / 2 - half, w, h / 2 + half, mPaint);
            mPaint.setColor(mSelectColor);
            canvas.drawRect(0, h / 2 - half, pos, h / 2 + half, mPaint);
        } else {
            // Vertical progress grows upwards: height 300 at ratio 0.3 gives 210, and the selected
            // stretch is drawn from there down to the bottom.
            pos = Math.max(mThumbHeight / 2f, Math.min(h - h * ratio, h - mThumbHeight / 2f));
            mPaint.setColor(mUnSelectColor);
            canvas.drawRect(w / 2 - half, 0, w / 2 + half, h, mPaint);
            mPaint.setColor(mSelectColor);
            canvas.drawRect(w / 2 - half, pos, w / 2 + half, h, mPaint);
        }
        if (mThumb != null) {
            int cx = (int) (isHorizontal() ? pos : w / 2);
            int cy = (int) (isHorizontal() ? h / 2 : pos);
            // Half the size goes left or up and the rest right or down, so an odd size such as 21
            // keeps all 21 pixels (10 and 11).
            mThumb.setBounds(cx - mThumbWidth / 2, cy - mThumbHeight / 2,
                    cx + mThumbWidth - mThumbWidth / 2, cy + mThumbHeight - mThumbHeight / 2);
            mThumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    // onStart gets the progress from before this touch moves the thumb.
                    mListener.onStart(this, mProgress);
                }
                slideTo(event);
                break;
            case MotionEvent.ACTION_MOVE:
                slideTo(event);
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture ends like a release; the progress set by the last down or move
            // stays.
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStop(this, mProgress);
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the MOVE and UP events that follow keep arriving
        // here.
        return true;
    }

    /** Sets the progress from the touch position and reports it as from the user. */
    private void slideTo(MotionEvent event) {
        // Vertically the ratio runs from the bottom: height 200 and a touch at y 50 give 0.75,
        // i.e. 75 of 100; touches outside the view fall outside 0..1 and are clamped on the next
        // line.
        float ratio = isHorizontal() ? event.getX() / getWidth() : (getHeight() - event.getY()) / getHeight();
        mProgress = clamp(Math.round(mMaxProgress * ratio));
        invalidate();
        if (mListener != null) {
            mListener.onProgress(this, mProgress, true);
        }
    }
}
