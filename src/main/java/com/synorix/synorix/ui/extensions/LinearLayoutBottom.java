package com.synorix.synorix.ui.extensions;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lets its children take touches. When the touched view is a ListView that reports it can
 * scroll, the parent is asked not to steal the gesture.
 */
public class LinearLayoutBottom extends LinearLayout {
    private static final String TAG = "LinearLayoutBottom";

    public LinearLayoutBottom(Context context) {
        super(context);
    }

    public LinearLayoutBottom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw MotionEvent coordinates are screen positions, matching the getLocationOnScreen
        // positions findViewAt compares them against.
        View view = findViewAt(this,Math.round(ev.getRawX()), Math.round(ev.getRawY()));
        if (view instanceof ListView) {
            boolean canScrollVertically = canScrollVertically((ListView) view);
            if (canScrollVertically) {
                // Keep the parent from intercepting touches while the list view can scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children get touches directly; the hit test here only decides whether the parent may
        // intercept.
        View view = findViewAt(this, Math.round(event.getRawX()), Math.round(event.getRawY()));
        if (view instanceof ListView && canScrollVertically((ListView) view)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Breadth-first search from the given view that returns the first view isViewContains accepts,
     * or null. The root itself is skipped, since it always holds the touch point.
     */
    private View findViewAt(View viewGroup, int x, int y) {
        ArrayList resultList = new ArrayList<View>();
        resultList.add(viewGroup);
        while (!resultList.isEmpty()) {
            View child = (View) resultList.remove(0);
            if (child != viewGroup && isViewContains(child, x, y)) {
                Log.i(TAG, "view found! ");
                resultList.clear();
                return child;
            }
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    resultList.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }
    private boolean isViewContains(View view,int rx ,int ry) {
        int[] l =new int[2];
        view.getLocationOnScreen(l);
        int x =l[0];
        int y =l[1];
        int w =view.getWidth();
        int h =view.getHeight();
        if (rx >= x && rx <= x + w && ry >= y && ry <= y + h) {
            return true;
        }
        return false;
    }

    /**
     * Strict comparisons, so a point exactly on an edge counts as outside.
     */
    private static boolean isPointInsideView(float x, float y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        // point is inside view bounds
        return x > viewX && x < viewX + view.getWidth() &&
                y > viewY && y < viewY + view.getHeight();
    }
    /**
     * Null or empty lists give false. The result is true when the list is scrolled away from its
     * top, or has items below its last visible one.
     */
    private boolean canScrollVertically(AbsListView absListView) {
        if (absListView != null && absListView.getChildCount() > 0) {
            boolean firstItemNotVisible = !(absListView.getFirstVisiblePosition() == 0 && absListView.getChildAt(0).getTop() == 0);
            boolean lastItemNotVisible = absListView.getLastVisiblePosition() < absListView.getCount() - 1;
            if ((firstItemNotVisible || lastItemNotVisible)) {
                return true;
            }
        }
        return false;
    }

}
