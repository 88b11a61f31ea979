// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry here
// serves. It keeps only the members the app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content. A drag that starts at a tracked edge slides the content to the
 * right; let go past a third of the width, or flung to the right, it slides out and the activity
 * finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    private static final float FINISH_FRACTION = 1f / 3;
    /** Slower releases are not flings. */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final ViewDragHelper mDragHelper;
    private int mEdgeFlags = EDGE_LEFT;
    private Activity mActivity;
    private View mContentView;
    private int mContentLeft;

    /** Moves the released content one animation frame on, until it has settled. */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            }
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * getResources().getDisplayMetrics().density);
        mDragHelper.setEdgeTrackingEnabled(mEdgeFlags);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Moves the activity's decor content into this layout and puts this layout in its place.
     * Called once the activity's content view exists.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout pass puts the content back at 0; keep it where the drag has taken it.
        if (mContentView != null && mContentLeft != 0) {
            ViewCompat.offsetLeftAndRight(mContentView, mContentLeft - mContentView.getLeft());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at a tracked edge captures the content (onEdgeDragStarted).
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if ((edgeFlags & mEdgeFlags & EDGE_LEFT) != 0 && mContentView != null) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // xvel is 0 below the helper's fling velocity, so a positive value is a fling right.
            final int width = getWidth();
            final boolean close = xvel > 0
                    || (xvel == 0 && releasedChild.getLeft() > width * FINISH_FRACTION);
            if (mDragHelper.settleCapturedViewAt(close ? width : 0, 0)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && mContentLeft > 0 && mContentLeft >= getWidth()
                    && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
