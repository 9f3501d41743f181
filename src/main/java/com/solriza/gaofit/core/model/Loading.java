package com.solriza.gaofit.core.model;

/**
 * Always passes null to Stateful and adds no state of its own.
 */
public final class Loading<T> extends Stateful<T> {
  public Loading() {
    super(null);
  }
}
