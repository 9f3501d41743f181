/*
 * Listener for profile actions; info and avatar updates hand back the resulting User.
 */
package com.solriza.gaofit.callback;

import com.solriza.gaofit.model.User;

public interface ProfileCallback {

    void addWeightSuccess();

    void updateUserInfoSuccess(User user);

    void logoutFinish();

    void cancellationFinish();

    void updateAvatarSuccess(User user);
}
