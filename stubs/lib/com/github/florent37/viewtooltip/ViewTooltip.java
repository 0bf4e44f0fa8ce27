/*
 * Stand-in for com.github.florent37.viewtooltip.ViewTooltip, which no registry serves. It shows
 * nothing: show() writes the tooltip text to the log and gives a tooltip view that is not
 * attached anywhere.
 */
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class ViewTooltip {

    private static final String TAG = "ViewTooltipStandIn";

    private final View mView;
    private String mText;

    private ViewTooltip(View aView) {
        mView = aView;
    }

    public static ViewTooltip on(Activity aActivity, View aView) {
        return new ViewTooltip(aView);
    }

    public static ViewTooltip on(Fragment aFragment, View aView) {
        return new ViewTooltip(aView);
    }

    public ViewTooltip autoHide(boolean aAutoHide, long aDuration) {
        return this;
    }

    public ViewTooltip clickToHide(boolean aClickToHide) {
        return this;
    }

    public ViewTooltip corner(int aCorner) {
        return this;
    }

    public ViewTooltip textColor(int aColor) {
        return this;
    }

    public ViewTooltip textSize(int aUnit, float aSize) {
        return this;
    }

    public ViewTooltip color(int aColor) {
        return this;
    }

    public ViewTooltip position(Position aPosition) {
        return this;
    }

    public ViewTooltip text(String aText) {
        mText = aText;
        return this;
    }

    public TooltipView show() {
        Log.d(TAG, "tooltip: " + mText);
        return new TooltipView(mView.getContext());
    }

    public enum Position {
        BOTTOM
    }

    public static class TooltipView extends FrameLayout {

        public TooltipView(Context aContext) {
            super(aContext);
        }

        public void remove() {
        }
    }
}
