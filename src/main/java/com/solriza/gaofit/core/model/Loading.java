package com.solriza.gaofit.core.model;

/**
 * Adds no state of its own.
 */
public final class Loading<T> extends Stateful<T> {
  public Loading() {
    super();
  }
}
