package com.synorix.core;

/**
 * Empty subclass that gives this widget its own class; all behavior comes from
 * SynoRixWidgetProvider.
 */
public class SynoRixLargeWidgetProvider extends SynoRixWidgetProvider {}
