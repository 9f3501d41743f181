/*
 * Declares profile actions: adding a weight entry, uploading an avatar file, updating user
 * details, logging out and cancellation.
 */
package com.solriza.gaofit.presenter;

import java.io.File;

public interface ProfilePresenter {

    void addWeight(float weight);

    void updateUserAvatar(File file);

    /**
     * Boxed parameter types let a caller pass null for any numeric field.
     */
    void updateUserInfo(String nickname,
                        Integer gender,
                        String birthday,
                        Float height,
                        Float weight,
                        Integer age,
                        Integer step,
                        Float calorie,
                        String signature);

    void logout();

    void cancellation();
}
