/*
 * Stand-in for ch.halcyon.squareprogressbar.SquareProgressBar, which no registry serves: a
 * FrameLayout that draws no progress.
 */
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareProgressBar extends FrameLayout {

    public SquareProgressBar(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public void setIndeterminate(boolean aIndeterminate) {
    }
}
