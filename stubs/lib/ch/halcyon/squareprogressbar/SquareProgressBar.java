/*
 * Stand-in for ch.halcyon.squareprogressbar.SquareProgressBar, which no registry serves: a
 * FrameLayout that keeps its indeterminate flag and draws no progress.
 */
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareProgressBar extends FrameLayout {

    private boolean mIndeterminate;

    public SquareProgressBar(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public void setIndeterminate(boolean aIndeterminate) {
        mIndeterminate = aIndeterminate;
    }
}
