/*
 * Registration presenter contract: a register call plus the intent action name that marks its
 * reply.
 */
package net.eldazo.jydk.ui.register.presenter;

import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.lib.presenter.IPresenter;

public interface IRegPresenter extends IPresenter {

    public static final String REGISTER = "REGISTER";

    void register(User user);
}
