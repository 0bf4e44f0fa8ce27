package com.synorix.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Custom component class
 * Defines behavior of group of @see{@link com.synorix.view.SynoRixButton}
 * (@see SingleButtonLayout, @see DoubleButtonLayout, @see QuadrupleButtonLayout)
 */
abstract public class ButtonLayout extends RelativeLayout {

	/**
	 * Starts null and subclasses call it on every click without a check, so it must be set before
	 * the first click arrives.
	 */
	private SynoRixButtonListener listener;

	protected ButtonLayout(Context context) {
		super(context);
	}

	/**
	 * Sets click listener to passed in argument component
	 * @param listener SynoRixButtonListener
	 */
	public void setSynoRixButtonListener(SynoRixButtonListener listener) {
		this.listener = listener;
	}

	protected SynoRixButtonListener getListener() {
		return listener;
	}

	/**
	 * Shows bubble with the given text
	 * @param text String to show
	 */
	public void showBubbleText(String text) {
		// Subclasses may return null here; showing and hiding then do nothing.
		TextView bubbleTextView = getBubbleTextView();
		if (bubbleTextView != null) {
			bubbleTextView.setText(text);
			bubbleTextView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Hides bubble
	 */
	public void hideBubbleText() {
		TextView bubbleTextView = getBubbleTextView();
		if (bubbleTextView != null) {
			// GONE also drops the bubble from layout, so views placed relative to it in this
			// RelativeLayout can shift.
			bubbleTextView.setVisibility(GONE);
		}
	}

	/**
	 * Gets instance of TextView which shows the string of text
	 * @return TextView
	 */
	abstract protected TextView getBubbleTextView();

	/**
	 * Gets instance of button list
	 * @return list of ImageButton's
	 */
	abstract public List<SynoRixButton> getButtons();

	/**
	 * Shows/hides the associated button
	 * @param IDENTIFICATION identifier of associated button
	 * @param visible visibility option
	 * @return true if needed button found or false otherwise
	 */
	abstract public boolean setButtonVisibility(String IDENTIFICATION, boolean visible, long timestamp, int Rssi);

	/**
	 * Checks if the button belongs to layout
	 * @param IDENTIFICATION identifier of associated button
	 * @return if associated button belongs to layout
	 */
	abstract public boolean IsItThisButton(String IDENTIFICATION);
	
	/**
	 * Checks if it is time to disable button layout
	 * @param IDENTIFICATION identifier of associated button
	 * @return true if the buttons have been disabled
	 */
	abstract public boolean CheckIfNeedToDisable(String IDENTIFICATION);

	/**
	 * Forced visibility
	 * @param status true to enable, false to disable
	 */
	abstract public void ForceVisibility(boolean status);	
	
	/**
	 * Interface for defining of gate button click behaviour
	 */
	public interface SynoRixButtonListener {

		/**
		 * Clicking on button should be implemented by sub components
		 * @param button View which has been clicked
		 */
		void onClickSynoRixButton(SynoRixButton button);
	}

}
