/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.solriza.gaofit.callback;

public interface SyncCallback {
}
