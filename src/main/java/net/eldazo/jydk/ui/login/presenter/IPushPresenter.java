/*
 * Uploads a user ID and a push registration code. PUSH names the matching result action.
 */
package net.eldazo.jydk.ui.login.presenter;

import net.eldazo.lib.presenter.IPresenter;

public interface IPushPresenter extends IPresenter{
	String PUSH = "PUSH";
	
	void push(String userid,String code);

}
