/*
 * Shows a long, centred Toast built from a string or a resource id, for either a Context or a
 * support Fragment. Every overload ends in show(Context, String), which rejects calls made off the
 * main thread.
 */
package com.synorix.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster {

  public static void show (Context context, String message) {

    if (!Thread.isMain()) {
      // Thrown before the Toast is built, so a background caller gets an IllegalStateException and
      // nothing is shown.
      throw new IllegalStateException("Cannot show Toast from background thread");
    }

    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  public static void show (Context context, int messageId) {
    show(context, context.getString(messageId));
  }

  public static void show (Fragment fragment, String message) {
    show(fragment.getActivity(), message);
  }

  public static void show (Fragment fragment, int messageId) {
    // The string is resolved through the fragment, and its activity serves as the Context.
    show(fragment.getActivity(), fragment.getString(messageId));
  }
}
