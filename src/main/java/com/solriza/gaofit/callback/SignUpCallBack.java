/*
 * Listener with a success and a failure call for each of two steps: sending the email code and
 * signing up.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.User;

public interface SignUpCallBack {

    void sendEmailCodeSuccess();

    void sendEmailCodeFail();

    void signUpSuccess(User user);

    void signUpFailed();
}
