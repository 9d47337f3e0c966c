/*
 * Lays out two children, found by id once inflation ends: the sidebar, pinned at the left edge and
 * three quarters as wide as this view, and the content, full width and shifted right by the
 * sidebar's width while opened. mOpened is only changed in move(), which also switches the
 * sidebar's visibility, requests a new layout, optionally slides the content and then calls the
 * listener. onLayout reads mOpened to place the content, so a layout pass must follow each change
 * of state. While opened, a down touch to the right of the sidebar is offered to the listener, and
 * its return value decides whether the touch is intercepted.
 */
package com.calbevel.lotte;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

/**
 * Holds the sidebar (animation_layout_sidebar) and the content (animation_layout_content). When
 * open, the content is moved right by the sidebar's width, which is 3/4 of this view's width.
 */
public class AnimationLayout extends ViewGroup {

    public interface Listener {
        void onSidebarOpened();

        void onSidebarClosed();

        boolean onContentTouchedWhenOpening();
    }

    /**
     * Length of the content slide in milliseconds, passed to setDuration.
     */
    private static final int DURATION = 300;

    private View mSidebar;
    private View mContent;
    private int mSidebarWidth;
    private boolean mOpened;
    private Listener mListener;

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSidebar = findViewById(R.id.animation_layout_sidebar);
        mContent = findViewById(R.id.animation_layout_content);
        // Hidden at start to match mOpened's initial false; only move() makes it visible.
        mSidebar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        // Integer arithmetic, so a 1081-pixel width gives 1081 * 3 / 4 = 810. onLayout and the
        // touch test reuse this value, so it must be measured before they run.
        mSidebarWidth = width * 3 / 4;
        mSidebar.measure(MeasureSpec.makeMeasureSpec(mSidebarWidth, MeasureSpec.EXACTLY), height);
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mSidebar.layout(0, 0, mSidebarWidth, b - t);
        // The content keeps its full width when shifted, so while open its right part lies past
        // this view's right edge.
        int offset = mOpened ? mSidebarWidth : 0;
        mContent.layout(offset, 0, offset + r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch on the moved content while open goes to the listener instead of the content.
        if (mOpened && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= mSidebarWidth && mListener != null) {
            return mListener.onContentTouchedWhenOpening();
        }
        return false;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean isOpening() {
        return mOpened;
    }

    public void toggleSidebar(boolean animate) {
        move(!mOpened, animate);
    }

    public void closeSidebar(boolean animate) {
        // When the sidebar is already closed nothing happens, and no listener callback fires.
        if (mOpened) move(false, animate);
    }

    private void move(boolean open, boolean animate) {
        mOpened = open;
        mSidebar.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        requestLayout();
        if (animate) {
            // The new layout places the content at its end position, so the animation starts at
            // the old offset relative to it and ends at 0: opening starts at -810 for an 810
            // sidebar, and closing starts at +810.
            TranslateAnimation anim = new TranslateAnimation(open ? -mSidebarWidth : mSidebarWidth, 0, 0, 0);
            anim.setDuration(DURATION);
            mContent.startAnimation(anim);
        }
        if (mListener != null) {
            if (open) {
                mListener.onSidebarOpened();
            } else {
                mListener.onSidebarClosed();
            }
        }
    }
}
