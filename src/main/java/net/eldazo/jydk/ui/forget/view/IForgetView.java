package net.eldazo.jydk.ui.forget.view;

import net.eldazo.jydk.api.API;
import net.eldazo.lib.view.IView;

/**
 * Callbacks the forget-password presenter drives on the screen.
 */
public interface IForgetView extends IView<API> {
    /**
     * Raised when the phone number fails telCheck. onPasswordError is raised when localCheck
     * rejects the password length.
     */
    void onNameError();
    void onPasswordError();
    void onGetCodeSuccess();
    void onGetCodeFailed(String errorMsg);
    void onChangeSuccess();
    void onChangeFailed(String errorMsg);
}
