/*
 * Two-choice dialog listener with one method for commit and one for cancel.
 */
package com.solriza.gaofit.callback;

public interface DialogListenerInterface {

    void commit();

    void cancel();

}
