/*
 * Shows two gate buttons with labels and a shared bubble label, built from a list of exactly two
 * gates. The constructor inflates the layout, binds the views and applies a font. It then pairs
 * buttonsList entries with gates by index and indexes the buttons by identifier in the buttons
 * map. setButtonVisibility finds buttons through that map and records the update time in
 * LastTimeStamp. CheckIfNeedToDisable compares that time with the clock and dims every button
 * after ten seconds without an update.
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
 * @see com.synorix.view.ButtonLayout
 * implementation for two buttons
 */
public class DoubleButtonLayout extends ButtonLayout {

	/**
	 * Keyed by gate identifier. If two gates share an identifier, only one entry is left, so
	 * lookups reach only the later button.
	 */
	final Map<String, SynoRixButton> buttons = new HashMap<>();

	@Bind({ R.id.gate_button_1, R.id.gate_button_2 }) List<SynoRixButton> buttonsList;
	@Bind({ R.id.gate_button_1_label, R.id.gate_button_2_label }) List<TextView> buttonLabels;
	@Bind(R.id.gate_bubble_label) TextView bubbleTextView;
	/**
	 * Per instance, so an update on one DoubleButtonLayout delays only its own timeout.
	 */
	private long LastTimeStamp = 0;

	/**
	 * Constructor
	 * @param inContext Activity Context
	 * @param buttonsIdentifiers relations between view and SynoRix ID
	 */
	public DoubleButtonLayout(Context inContext, List<Gate> buttonsIdentifiers) {
		// Chaining through the private constructor runs the RelativeLayout setup before inflation
		// attaches children to this layout.
		this(inContext);
		View view = LayoutInflater.from(inContext).inflate(R.layout.double_button_layout, this);
		// Binding must come before any use of bubbleTextView, buttonsList or buttonLabels, which
		// are null until then.
		ButterKnife.bind(this, view);

		// Load custom font
		Typeface typeface = Typeface.createFromAsset(inContext.getAssets(), "fonts/cubano.ttf");
		bubbleTextView.setTypeface(typeface);

		// Checks if imported valid data
		if (buttonsIdentifiers.size() != buttonsList.size()) {
			// Thrown after inflation when the sizes differ. A one-gate list is rejected here,
			// because buttonsList holds two bound buttons.
			throw new IllegalArgumentException(String.format("Identifier must has to contain exactly %s objects",
					buttonsList.size()));
		}

		for (TextView label : buttonLabels) {
			label.setTypeface(typeface);
		}

		// Index i pairs gate i with button i, so the first gate's identifier goes to
		// gate_button_1.
		for (int i = 0; i < buttonsList.size(); i++) {
			SynoRixButton button = buttonsList.get(i);
			String identifier = buttonsIdentifiers.get(i).getIdentifier();
			button.setIdentifier(identifier);
			buttons.put(identifier, button);
		}
	}

	/**
	 * Private constructor to keep other constructors chained to base one.
	 * @param inContext Activity Context
	 */
	private DoubleButtonLayout(Context inContext) {
		super(inContext);
	}

	/**
	 * Sets click listener for changing button's state
	 */
	@OnClick({ R.id.gate_button_1, R.id.gate_button_2 })
	public void onClickGateButton(SynoRixButton button) {
		// setSynoRixButtonListener must have been called before the first click, since the
		// listener is used without a check.
		getListener().onClickSynoRixButton(button);
	}

	@Override
	protected TextView getBubbleTextView() {
		return bubbleTextView;
	}

	@Override
	public List<SynoRixButton> getButtons() {
		// Returns a fresh copy in the map's iteration order, not in layout order; changing the
		// list does not change the layout.
		return new ArrayList<>(buttons.values());
	}

	@Override
	public boolean setButtonVisibility(String IDENTIFICATION, boolean visible, long timestamp,  int Rssi ) {
		boolean updatedFlag = false;
		SynoRixButton button = buttons.get(IDENTIFICATION);
		if (button != null) {
			button.setDeviceVisibility(visible);
			updatedFlag = true;
			// Any matching update, whether visible or not, refreshes the timestamp that delays the
			// timeout.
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
		// Disables when the last matching update is more than 10000 ms old. With the initial 0, a
		// call before any update disables. For example, a last update at 5000 with now at 16000
		// gives 5000 < 6000, so every button is dimmed.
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
		// Sets every bound button regardless of identifiers and leaves LastTimeStamp unchanged.
		for (int i = 0; i < buttonsList.size(); i++) {
			SynoRixButton button = buttonsList.get(i);
			button.setDeviceVisibility(status);
		}
	}
	
}
