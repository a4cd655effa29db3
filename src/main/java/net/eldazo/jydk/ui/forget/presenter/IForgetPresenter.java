package net.eldazo.jydk.ui.forget.presenter;

import net.eldazo.lib.presenter.IPresenter;

/**
 * Forget-password presenter; GET_CODE and CHANGE_PASSWORD are also the broadcast actions its
 * results arrive under.
 */
public interface IForgetPresenter extends IPresenter {
    String GET_CODE = "GET_CODE";
    String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    /**
     * Both checks report a failure to the view and return false. localCheck applies telCheck
     * first.
     */
    boolean telCheck(String tel);
    boolean localCheck(String tel, String password);
    void getCode(String tel);
    void changePwd(String tel, String code, String password);
}
