/*
 * Stand-in for eightbitlab.com.blurview.BlurAlgorithm (BlurView), which no registry serves: the
 * type of the algorithm handed to BlurView.
 */
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
