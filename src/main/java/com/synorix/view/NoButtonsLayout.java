/*
 * Placeholder view shown in place of gate buttons. The constructor inflates its layout into
 * itself, binds the message text view and gives it a custom font loaded from the app's assets.
 */
package com.synorix.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synorix.synorix.R;

/**
 * Layout to show "no gates are set"
 */
public class NoButtonsLayout extends RelativeLayout {
	
	@Bind(R.id.gate_no_gates) TextView noGateTextView;

	/**
	 * Constructor
	 * @param inContext Activity context
	 */
	public NoButtonsLayout(Context inContext) {
		super(inContext);
		View view = LayoutInflater.from(inContext).inflate(R.layout.no_buttons_layout, this);
		// Must run before the font is applied, because noGateTextView is null until bound.
		ButterKnife.bind(this, view);

		Typeface typeface = Typeface.createFromAsset(inContext.getAssets(), "fonts/anja.ttf");
		noGateTextView.setTypeface(typeface);
	}
}
