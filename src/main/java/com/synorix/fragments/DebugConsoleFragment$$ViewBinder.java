/*
 * Wires each click on the debug console layout's buttons to the handler of the same name on the
 * fragment. bind looks up each required view by id in the source, then attaches a listener that
 * calls the target method, reusing one local for all eight lookups. Only the crash test handler
 * receives the clicked view; the others take no arguments.
 */
package com.synorix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DebugConsoleFragment$$ViewBinder<T extends DebugConsoleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source hierarchy, and its error
    // message names the quoted method. So a layout missing any of these ids stops binding at that
    // view.
    view = finder.findRequiredView(source, R.id.debug_console_crash_test, "method 'forceCrash'");
    // The debouncing listener ignores further clicks until the current one has been handled and
    // re-enabled on the main thread, so a fast double tap runs the handler once and opens one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forceCrash(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_background_scan_times_button, "method 'backgroundScanOptions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backgroundScanOptions();
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_retries_button, "method 'retriesCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retriesCount();
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_operation_options_button, "method 'operationTimeout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.operationTimeout();
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_monitor_restart_button, "method 'monitorRestart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.monitorRestart();
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_rssi_threshold_button, "method 'rssiThreshold'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rssiThreshold();
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_autoopen_ignore_time_button, "method 'autoopen_ignore_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.autoopen_ignore_time();
      }
    });
    view = finder.findRequiredView(source, R.id.debug_console_back_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTapped();
      }
    });
  }

  /**
   * Nothing needs undoing here because bind stores no view references on the target; the listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
  }
}
