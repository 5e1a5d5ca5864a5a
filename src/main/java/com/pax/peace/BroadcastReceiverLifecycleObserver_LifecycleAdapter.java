/*
 * Forwards lifecycle events to a LifecycleReceiver: ON_RESUME calls registerReceivers and ON_PAUSE
 * calls unregisterReceivers, so receivers stay registered only between resume and pause. Other
 * events and onAny passes do nothing.
 */
package com.pax.peace;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BroadcastReceiverLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
  final LifecycleReceiver owner;

  BroadcastReceiverLifecycleObserver_LifecycleAdapter(LifecycleReceiver owner) {
    this.owner = owner;
  }

  @Override
  public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      // With no logger the call always runs; with one, approveCall, keyed on the method name and
      // 1, decides whether it runs.
      if (!hasLogger || logger.approveCall("registerReceivers", 1)) {
        owner.registerReceivers();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("unregisterReceivers", 1)) {
        owner.unregisterReceivers();
      }
    }
  }
}
