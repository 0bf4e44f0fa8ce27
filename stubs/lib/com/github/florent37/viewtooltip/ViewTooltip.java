/*
 * Stand-in for com.github.florent37.viewtooltip.ViewTooltip, which no registry serves. It shows
 * nothing: show() writes the tooltip text to the log and gives a tooltip that has nothing to remove.
 */
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

/**
 * Builder whose on() drops the view and whose styling setters ignore their arguments, unlike the
 * library, which anchors and styles the tooltip with them.
 */
public class ViewTooltip {

    private static final String TAG = "ViewTooltipStandIn";

    private String mText;

    public static ViewTooltip on(Activity aActivity, View aView) {
        return new ViewTooltip();
    }

    public static ViewTooltip on(Fragment aFragment, View aView) {
        return new ViewTooltip();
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
        return new TooltipView();
    }

    public enum Position {
        BOTTOM
    }

    public static class TooltipView {

        public void remove() {
        }
    }
}
