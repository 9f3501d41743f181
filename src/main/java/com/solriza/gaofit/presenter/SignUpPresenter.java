package com.solriza.gaofit.presenter;

/**<pre>
 *     desc   : 注册Presenter
 * </pre>
 */

public interface SignUpPresenter {
    //发送邮箱验证码
    void sendEmailCode(String email);

    //发送手机验证码
    void sendPhoneCode(String phone);

    //邮箱注册
    void signUpByEmail(String email,String password,String code);

    //手机注册
    void signUpByPhone(String phone,String password,String code);
}
