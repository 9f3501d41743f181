/*
 * Dialog listener with one method for each unit choice and one for cancel.
 */
package com.solriza.gaofit.callback;

public interface UnitDialogListener {

    void metric();

    void impetric();

    void cancel();

}
