/*
 * Stand-in for eightbitlab.com.blurview.BlurView, which no registry serves: a FrameLayout that
 * blurs nothing.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Every setter ignores its argument and only returns this.
 */
public class BlurView extends FrameLayout {

    public BlurView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public BlurView setupWith(ViewGroup aRootView) {
        return this;
    }

    public BlurView windowBackground(Drawable aWindowBackground) {
        return this;
    }

    public BlurView blurAlgorithm(BlurAlgorithm aAlgorithm) {
        return this;
    }

    public BlurView blurRadius(float aRadius) {
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean aHasFixedTransformationMatrix) {
        return this;
    }
}
