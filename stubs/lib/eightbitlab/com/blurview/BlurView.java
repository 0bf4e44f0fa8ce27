/*
 * Stand-in for eightbitlab.com.blurview.BlurView, which no registry serves: a FrameLayout that
 * keeps its settings and blurs nothing.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private float mBlurRadius;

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
        mBlurRadius = aRadius;
        return this;
    }

    public BlurView setHasFixedTransformationMatrix(boolean aHasFixedTransformationMatrix) {
        return this;
    }
}
