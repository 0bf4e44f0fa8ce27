/*
 * Wires BasePassphraseFlowFragment to the passphrase layout. bind looks up the code text, headline
 * and back button, stores them in fields, and attaches click listeners to the back button and to
 * eleven keypad buttons. Every keypad listener, for the digits zero to nine and the clear button
 * alike, calls padTapped with the clicked view, so the fragment tells keys apart only by view id.
 * unbind clears only the three stored fields; the keypad buttons are never stored.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class BasePassphraseFlowFragment$$ViewBinder<T extends BasePassphraseFlowFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with the description in its message, if the id is absent. Every
        // id looked up here must therefore exist in the layout the fragment inflates.
        view = finder.findRequiredView(source, R.id.passphrase_text, "field 'mCodeTextView'");
        target.mCodeTextView = finder.castView(view, R.id.passphrase_text, "field 'mCodeTextView'");
        view = finder.findRequiredView(source, R.id.passphrase_headline, "field 'passphraseHeadline'");
        target.passphraseHeadline = finder.castView(view, R.id.passphrase_headline, "field 'passphraseHeadline'");
        // The back button is both a field, so the fragment can set its visibility, and a click
        // target for backTapped.
        view = finder.findRequiredView(source, R.id.passphrase_back_button, "field 'backButton' and method 'backTapped'");
        target.backButton = finder.castView(view, R.id.passphrase_back_button, "field 'backButton'");
        // DebouncingOnClickListener ignores a click that arrives right after another debounced
        // click, even one on a different button. Two keys hit at practically the same instant
        // therefore register only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backTapped();
            }
        });
        // p0 is the pressed button, and padTapped maps its id to a digit.
        view = finder.findRequiredView(source, R.id.phone_0_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_1_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_2_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_3_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_4_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_5_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_6_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_7_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_8_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.phone_9_button, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
        // The clear button uses the same padTapped entry point and is distinguished there only by
        // its id.
        view = finder.findRequiredView(source, R.id.phone_clear_button_text, "method 'padTapped'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.padTapped(p0);
            }
        });
    }

    /**
     * The listeners stay on the keypad views; only the field references are dropped.
     */
    @Override public void unbind(T target) {
        target.mCodeTextView = null;
        target.passphraseHeadline = null;
        target.backButton = null;
    }
}
