package com.synorix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Custom ImageButton which has reference to associated SynoRix button
 */
public class SynoRixButton extends ImageButton {

	/**
	 * Starts true to match a newly created enabled button. enable and disable act only when this
	 * flag changes.
	 */
	public boolean current_state = true;
	private String identifier;
	private String ObjectID;

	/**
	 * Constructor used when the button is inflated from a layout.
	 *
	 * @param context Activity context
	 * @param attrs Layout attributes
	 */
	public SynoRixButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows or hides button
	 * @param visible visibility option
	 */
	public void setDeviceVisibility(boolean visible) {
		// Not visible means greyed and not clickable; the view stays on screen either way.
		if (visible)
			enable();
		else
			disable();
	}

	/**
	 * Gets relation between GUI button and SynoRix button
	 * @return String which represents SynoRix button's ID
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Sets relation between GUI button and SynoRix button
	 * @param attrIdentifier relation identifier
	 */
	public void setIdentifier(String attrIdentifier) {
		identifier = attrIdentifier;
	}

	
	/**
	 * Function to get object ID associated
	 *
	 */
	public String getObjectID() {
		return ObjectID;
	}

	/**
	 * Function to set object ID associated
	 *
	 */
	public void setObjectID(String _objid) {
		ObjectID = _objid;
	}	
	
	
	/**
	 * Enables this button
	 *
	 */
	public void enable() {
		if (current_state != true) {
			// Full alpha restores the normal look after disable.
			setAlpha(1.0f);
			setEnabled(true);
			current_state = true;
		}
	}

	/**
	 * Disables this button
	 */
	public void disable() {
		if (current_state != false) {
			// Half alpha greys the button. setEnabled(false) also stops clicks reaching the
			// listener.
			setAlpha(0.5f);
			setEnabled(false);
			current_state = false;
		}
	}
	
}
