/*
 * Contract for ending calls: rejectCall takes a Context, while endCall takes none and declares the
 * reflection and RemoteException failures.
 */
package com.solriza.gaofit.call;

import android.content.Context;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;

public interface ICallSchemeReject {

    void rejectCall(Context context) throws Exception;


    void endCall() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, RemoteException;

}
