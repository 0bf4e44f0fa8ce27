/*
 * Synchronized counter that starts at zero; getAndNext returns the current value and then
 * increments it.
 */
package com.synorix.util;

public class Counter {
  private int counter = 0;

  public synchronized int getAndNext () {
    return counter++;
  }

  public synchronized int getCurrent () {
    return counter;
  }
}
