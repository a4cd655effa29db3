/*
 * Callbacks the login presenter drives: input errors, the waiting state, the login outcome and
 * forgot-password navigation.
 */
package net.eldazo.jydk.ui.login.view;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.view.IView;

public interface ILoginView extends IView<API> {
    void onNameError();
    void onPasswordError();
    void onLoginFailed(String errorMsg);
    void onLoginSuccess(User user);
    void forgetPassword();
    void showWaitDialog();
}
