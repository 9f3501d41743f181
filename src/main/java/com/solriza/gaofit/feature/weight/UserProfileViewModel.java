/*
 * Edits the user held in the shared NetworkUtils2.userLiveData: it reads the current value, writes
 * sex, weight and height onto that same object and passes it back through putValue, doing nothing
 * while the value is null.
 */
package com.solriza.gaofit.feature.weight;

import androidx.lifecycle.ViewModel;

import com.solriza.gaofit.model.User;

import network.NetworkUtils2;

public final class UserProfileViewModel extends ViewModel {
    // 修改用户信息
    public final void updateProfile(int sex, float weight, float height) {
        NetworkUtils2.UserLiveData liveData = NetworkUtils2.userLiveData;
        User user = liveData.getValue();
        if (user != null) {
            user.setSex(sex);
            user.setWeight(weight);
            user.setHeight(height);
            liveData.putValue(user);
        }
    }

}
