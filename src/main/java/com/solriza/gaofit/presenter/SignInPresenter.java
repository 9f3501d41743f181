/*
 * Sign-in entry points: email or phone with a password, or the profile fields taken by
 * facebookSignIn and weiXinSignIn.
 */
package com.solriza.gaofit.presenter;

public interface SignInPresenter {

    void signInByEmail(String email, String password);

    void signInByPhone(String phone, String password);

    void facebookSignIn(String userId, String userName, String avatarUrl);

    void weiXinSignIn(String unionId, String openId, String userName, String country, String province, String city, String avatarUrl, Integer sex);
}
