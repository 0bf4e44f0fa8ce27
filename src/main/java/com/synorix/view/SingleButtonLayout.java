package com.synorix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.model.Gate;
import com.synorix.synorix.R;

import java.util.Collections;
import java.util.List;

/**
 * Component which allows integration of only one SynoRix button
 */
public class SingleButtonLayout extends ButtonLayout {

	@Bind(R.id.gate_button) SynoRixButton button;
	@Bind(R.id.gate_bubble_label) TextView bubbleTextView;

	private String identifier;
	private String objID;
	/**
	 * Per instance, so an update on one SingleButtonLayout does not delay the timeout of the
	 * others.
	 */
	private long LastTimeStamp = 0;

	/**
	 * Constructor
	 * @param inContext Activity Context
	 * @param buttonsIdentifiers relations between view and SynoRix ID
	 */
	public SingleButtonLayout(Context inContext, Gate buttonsIdentifiers) {
		this(inContext);
		View view = LayoutInflater.from(inContext).inflate(R.layout.single_button_layout, this);
		ButterKnife.bind(this, view);

		// Load custom font
		Typeface typeface = Typeface.createFromAsset(inContext.getAssets(), "fonts/cubano.ttf");
		bubbleTextView.setTypeface(typeface);
		// Must be non-null, because setButtonVisibility and IsItThisButton call equals on it.
		identifier = buttonsIdentifiers.getIdentifier();
		objID =  buttonsIdentifiers.getObjectId();
		button.setIdentifier(identifier);
		button.setObjectID(objID);
	}

	/**
	 * Private constructor to keep other constructors chained to base one.
	 * @param inContext Activity Context
	 */
	private SingleButtonLayout(Context inContext) {
		super(inContext);
		
	}

	/**
	 * Sets click listener for changing button's state
	 */
	@OnClick(R.id.gate_button)
	public void onClickGateButton() {
		// Passes the bound button, since this handler takes no view argument. Throws if no
		// listener has been set.
		getListener().onClickSynoRixButton(button);
	}

	@Override
	protected TextView getBubbleTextView() {
		return bubbleTextView;
	}

	@Override
	public List<SynoRixButton> getButtons() {
		// Returns a one-element list that cannot be modified; adding to it throws.
		return Collections.singletonList(button);
	}

	@Override
	public boolean setButtonVisibility(String IDENTIFICATION, boolean visible, long timestamp, int Rssi) {
		boolean updatedFlag = false;
		// A null IDENTIFICATION returns false without touching the button.
		if (identifier.equals(IDENTIFICATION)) {
			if(visible != button.current_state)
				button.setDeviceVisibility(visible);
			updatedFlag = true;
			// Later compared with System.currentTimeMillis(), so callers must pass timestamps from
			// that same clock.
			LastTimeStamp = timestamp;
		}
		return updatedFlag;
	}

	@Override
	public boolean IsItThisButton(String IDENTIFICATION) {
		return identifier.equals(IDENTIFICATION);
	}

	
	@Override
	public boolean CheckIfNeedToDisable(String IDENTIFICATION) {
		boolean updatedFlag = false;
		
		// Times out after 10000 ms without an update. While still 0, the first check disables the
		// button.
		if(LastTimeStamp < System.currentTimeMillis()-10000) {
			button.setDeviceVisibility(false);
			updatedFlag = true;
		}

		return updatedFlag;
	}	
	
	@Override
	public void ForceVisibility(boolean status) {
		button.setDeviceVisibility(status);
	}
		
}
