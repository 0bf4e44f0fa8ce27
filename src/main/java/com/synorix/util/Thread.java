/*
 * Tells whether the calling thread is the Android main looper's thread.
 */
package com.synorix.util;

import android.os.Looper;

public class Thread {
  public static boolean isMain () {
    // java.lang.Thread is fully qualified because this class shadows that name.
    return Looper.getMainLooper().getThread() == java.lang.Thread.currentThread();
  }
}
