/*
 * Contract for answering a ringing call with a Context; implementations may throw any Exception.
 */
package com.solriza.gaofit.call;

import android.content.Context;

public interface ICallSchemeAccept {

    void acceptCall(Context context) throws Exception;

}
