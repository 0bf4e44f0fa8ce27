/*
 * Base row type; getType returns TYPE_HEADER or TYPE_SCHEDULER.
 */
package com.synorix.synorix.ui.components;

public abstract class ListItem {
    public static final int TYPE_HEADER    = 0;
    public static final int TYPE_SCHEDULER = 1;

    public abstract int getType();
}
