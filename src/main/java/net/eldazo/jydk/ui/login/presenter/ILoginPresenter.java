/*
 * Login operations for the login screen: a local input check, the login request and
 * forgot-password navigation.
 */
package net.eldazo.jydk.ui.login.presenter;

import net.eldazo.lib.presenter.IPresenter;

public interface ILoginPresenter extends IPresenter{
    String LOGIN = "LOGIN";
    void login(String tel, String password);
    void forget();
    boolean localCheck(String tel,String password);

}
