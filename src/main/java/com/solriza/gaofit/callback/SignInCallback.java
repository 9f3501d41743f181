/*
 * Sign-in listener: signInSuccess carries the User, while signIFinish takes no data.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.User;

public interface SignInCallback {

    void signInSuccess(User user);

    void signIFinish();
}
