/*
 * Wires a QuadrupleButtonLayout to its inflated views. bind stores the bubble label, hooks clicks
 * on all four buttons to onClickGateButton with the clicked view cast to SynoRixButton, and fills
 * buttonsList. unbind clears both fields. No label list is bound, unlike the two-button layout.
 */
package com.synorix.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class QuadrupleButtonLayout$$ViewBinder<T extends QuadrupleButtonLayout> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.gate_bubble_label, "field 'bubbleTextView'");
		// castView converts the found view to the field's TextView type, and the quoted
		// description is used in its failure message.
		target.bubbleTextView = (TextView) finder.castView(view, R.id.gate_bubble_label, "field 'bubbleTextView'");
		view = (View) finder.findRequiredView(source, R.id.gate_button_1, "method 'onClickGateButton'");
		// Each debounced listener reports the clicked view, so one handler method serves all four
		// buttons.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
			}
		});
		view = (View) finder.findRequiredView(source, R.id.gate_button_2, "method 'onClickGateButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
			}
		});
		view = (View) finder.findRequiredView(source, R.id.gate_button_3, "method 'onClickGateButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
			}
		});
		// The fourth button is looked up like the others; a layout lacking any of the four ids
		// stops binding at the first absent one.
		view = (View) finder.findRequiredView(source, R.id.gate_button_4, "method 'onClickGateButton'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
			}
		});
		// List order follows the @Bind array and decides which gate each button receives in the
		// constructor. Every entry must be an SynoRixButton.
		target.buttonsList = ButterKnife.Finder.listOf(
				(SynoRixButton) finder.findRequiredView(source, R.id.gate_button_1, "field 'buttonsList'"),
				(SynoRixButton) finder.findRequiredView(source, R.id.gate_button_2, "field 'buttonsList'"),
				(SynoRixButton) finder.findRequiredView(source, R.id.gate_button_3, "field 'buttonsList'"),
				(SynoRixButton) finder.findRequiredView(source, R.id.gate_button_4, "field 'buttonsList'")
		);
	}

	/**
	 * Only the fields are cleared; the click listeners set on the views stay attached.
	 */
	@Override public void unbind(T target) {
		target.bubbleTextView = null;
		target.buttonsList = null;
	}
}
