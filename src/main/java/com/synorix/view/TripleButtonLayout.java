/*
 * Shows three gate buttons and a label, pairing each button with one Gate by position and indexing
 * the buttons by the gate's identifier. setButtonVisibility and IsItThisButton look up a button by
 * matching a mac string against those identifiers. A match also records a timestamp, which
 * CheckIfNeedToDisable compares with the clock to hide all buttons after ten seconds without one.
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

public class TripleButtonLayout extends ButtonLayout {
    @Bind({R.id.gate_button_1, R.id.gate_button_2, R.id.gate_button_3})
    List<SynoRixButton> buttonsList;
    /**
     * Keyed by gate identifier; if two gates share an identifier, only the later button is kept.
     */
    private final Map<String, SynoRixButton> buttons = new HashMap<>();
	@Bind(R.id.gate_bubble_label)
	TextView bubbleTextView;

    /**
     * Per instance, so only a match in this layout refreshes it.
     */
    private long LastTimeStamp = 0l;
    /**
     * Only reached through the public constructor, which inflates and binds the content.
     */
    private TripleButtonLayout(Context context) {
        super(context);
    }

    public TripleButtonLayout(Context context, List<Gate> gates) {
        this(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.triple_button_layout, this);
        ButterKnife.bind(this, layout);
	    Typeface roboto = Typeface.createFromAsset(context.getAssets(), "fonts/cubano.ttf");
	    bubbleTextView.setTypeface(roboto);

        // Binding yields three buttons, so exactly three gates are accepted; the check runs after
        // binding because it needs that count.
        if (gates.size() != buttonsList.size()) {
            throw new IllegalArgumentException(
                    String.format("Identifier must has to contain exactly %s objects", buttonsList.size()));
        }

        for(int i = 0; i < buttonsList.size(); i++){
            SynoRixButton button = buttonsList.get(i);
            String butName = gates.get(i).getIdentifier();
            button.setIdentifier(butName);
            buttons.put(butName, button);
        }
    }

    @OnClick({R.id.gate_button_1, R.id.gate_button_2, R.id.gate_button_3})
    public void onClickGateButton(SynoRixButton button) {
        getListener().onClickSynoRixButton(button);
    }

	@Override
	protected TextView getBubbleTextView() {
		return bubbleTextView;
	}

	@Override
	public List<SynoRixButton> getButtons() {
		// Returns a fresh copy on each call, in HashMap order rather than button 1 to 3.
		return new ArrayList<>(buttons.values());
	}

    @Override
    public boolean setButtonVisibility(String mac, boolean isVisible, long TimeStamp , int rssi){
        SynoRixButton button = buttons.get(mac);
        if (button != null) {
            button.setDeviceVisibility(isVisible);
            // Only a matching identifier refreshes the stamp, and the value is stored as given, so
            // it must come from the same millisecond clock as System.currentTimeMillis for the
            // timeout check.
            LastTimeStamp = TimeStamp;
            return true;
        }

        return false;
    }

    @Override
    public boolean IsItThisButton(String mac){
        SynoRixButton button = buttons.get(mac);
        if (button != null) {
            return  true;
        }
        return false;
    }

    @Override
    public boolean CheckIfNeedToDisable(String mac){
        boolean DidItDisabled = false;
        // check if meanwhile we didn't get advertisment from this house and we need to disable button
        if (LastTimeStamp < System.currentTimeMillis() - 10000L) {
            for(int i = 0; i < buttonsList.size(); i++){
                SynoRixButton button = buttonsList.get(i);
                button.setDeviceVisibility(false);
            }
            DidItDisabled = true;
        }
        return DidItDisabled;
    }

    @Override
    public void ForceVisibility(boolean enabled){
        // Leaves LastTimeStamp unchanged, so a later timeout check can still hide the buttons.
        for (int i = 0; i < buttonsList.size(); i++) {
            SynoRixButton button = buttonsList.get(i);
            button.setDeviceVisibility(enabled);
        }
    }
}
