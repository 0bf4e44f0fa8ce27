/*
 * Hides or shows the on-screen keyboard through the InputMethodManager, which is fetched once from
 * the Context. Both methods return the manager's boolean result.
 */
package com.synorix.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SoftKeyboard {

  private final InputMethodManager inputMethodManager;

  @Inject
  public SoftKeyboard (Context context) {
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  public boolean hide (View v) {

    boolean result = false;

    // A null view returns false without touching the manager. Focus is cleared before hiding, so
    // the view no longer holds input focus afterwards.
    if (v != null) {
      v.clearFocus();
      result = inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    return result;
  }

  public boolean show (View v) {
    // SHOW_IMPLICIT flags the request as not explicitly made by the user.
    return inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
  }
}
