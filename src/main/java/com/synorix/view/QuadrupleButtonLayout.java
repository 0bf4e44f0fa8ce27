/*
 * Four-button version of the gate layout. The constructor inflates the layout, binds the views,
 * sets the bubble font and checks that exactly four gates were passed. It then gives button i the
 * identifier of gate i and indexes the button in the buttons map. Visibility updates look up that
 * map and stamp LastTimeStamp. CheckIfNeedToDisable dims all four buttons once that stamp is over
 * ten seconds old, and ForceVisibility sets them all at once.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @see ButtonLayout
 * implementation for four buttons
 */
public class QuadrupleButtonLayout extends ButtonLayout {

	/**
	 * Holds one entry per distinct identifier; a duplicate identifier among the gates overwrites
	 * the earlier entry.
	 */
	final Map<String, SynoRixButton> buttons = new HashMap<String, SynoRixButton>();

	@Bind({R.id.gate_button_1, R.id.gate_button_2, R.id.gate_button_3, R.id.gate_button_4}) List<SynoRixButton> buttonsList;
	@Bind(R.id.gate_bubble_label) TextView bubbleTextView;
	/**
	 * Per instance, so an update on one QuadrupleButtonLayout delays only its own timeout.
	 */
	private long LastTimeStamp = 0;

	/**
	 * Constructor
	 * @param inContext Activity Context
	 * @param buttonsIdentifiers relations between view and SynoRix ID
	 */
	public QuadrupleButtonLayout(Context inContext, List<Gate> buttonsIdentifiers) {
		this(inContext);

		View view = LayoutInflater.from(inContext).inflate(R.layout.triple_button_layout, this);
		// The bound fields are null before this call, so the font and the size check must follow
		// it.
		ButterKnife.bind(this, view);

		// Load custom font
		Typeface typeface = Typeface.createFromAsset(inContext.getAssets(), "fonts/cubano.ttf");
		bubbleTextView.setTypeface(typeface);

		// Checks if imported valid data
		if (buttonsIdentifiers.size() != buttonsList.size()) {
			// Thrown when the list size differs from the four bound buttons; three gates, for
			// example, give the message "exactly 4 objects".
			throw new IllegalArgumentException(String.format("Identifier must has to contain exactly %s objects",
					buttonsList.size()));
		}

		for (int i = 0; i < buttonsList.size(); i++) {
			SynoRixButton button = buttonsList.get(i);
			String identifier = buttonsIdentifiers.get(i).getIdentifier();
			button.setIdentifier(identifier);
			// Only the identifier is set on each button; the gate's object id is not passed on
			// here.
			buttons.put(identifier, button);
		}
	}

	/**
	 * Private constructor to keep other constructors chained to base one.
	 *
	 * @param inContext Activity Context
	 */
	private QuadrupleButtonLayout(Context inContext) {
		super(inContext);
	}

	/**
	 * Sets click listener for changing button's state
	 */
	@OnClick({ R.id.gate_button_1, R.id.gate_button_2, R.id.gate_button_3, R.id.gate_button_4 })
	public void onClickGateButton(SynoRixButton button) {
		// The listener comes from setSynoRixButtonListener and must be set before a click arrives.
		getListener().onClickSynoRixButton(button);
	}

	@Override
	protected TextView getBubbleTextView() {
		return bubbleTextView;
	}

	@Override
	public List<SynoRixButton> getButtons() {
		// Copies the map's values, so the order follows the HashMap, not the button positions.
		return new ArrayList<SynoRixButton>(buttons.values());
	}

	@Override
	public boolean setButtonVisibility(String IDENTIFICATION, boolean visible, long timestamp, int Rssi) {
		boolean updatedFlag = false;
		SynoRixButton button = buttons.get(IDENTIFICATION);
		if (button != null) {
			button.setDeviceVisibility(visible);
			updatedFlag = true;
			// The stamp is refreshed on every matched update, whether it shows or hides, which
			// postpones the ten-second timeout.
			LastTimeStamp = timestamp;
		}
		return updatedFlag;
	}

	@Override
	public boolean IsItThisButton(String IDENTIFICATION) {
		SynoRixButton button = buttons.get(IDENTIFICATION);
		return (button != null) ? true : false;
	}

	@Override
	public boolean CheckIfNeedToDisable(String IDENTIFICATION) {
		boolean updatedFlag = false;

		// The test is strict: an update exactly 10000 ms before now does not disable yet, while
		// one 10001 ms before does.
		if(LastTimeStamp < System.currentTimeMillis()-10000) {
			for (int i = 0; i < buttonsList.size(); i++) {
				SynoRixButton button = buttonsList.get(i);
				button.setDeviceVisibility(false);
			}				
			updatedFlag = true;
		}
		return updatedFlag;
	}

	@Override
	public void ForceVisibility(boolean status) {
		for (int i = 0; i < buttonsList.size(); i++) {
			SynoRixButton button = buttonsList.get(i);
			button.setDeviceVisibility(status);
		}
	}



}
