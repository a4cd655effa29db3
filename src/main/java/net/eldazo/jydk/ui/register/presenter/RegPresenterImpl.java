/*
 * Sends a registration through the API and turns the reply intent into a view callback.
 * dealReceive reads the parcelable result, and only for the REGISTER action does it report success
 * or pass the server's message to the view.
 */
package net.eldazo.jydk.ui.register.presenter;

import android.content.Intent;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.login.model.User;
import net.eldazo.jydk.ui.register.view.IRegView;
import net.eldazo.lib.api.Result;
import net.eldazo.lib.presenter.PresenterImp;

public class RegPresenterImpl extends PresenterImp<API,IRegView> implements IRegPresenter {

    public RegPresenterImpl(IRegView iView) {
        super(iView);
    }

    @Override
    public void register(User user) {
        api.register(user);
    }

    @Override
    public void dealReceive(Intent intent) {
        super.dealReceive(intent);
        // The result is read for every intent, but only the REGISTER branch uses it.
        Result result = intent.getParcelableExtra("result");

        if (REGISTER.equals(intent.getAction())) {
            // Code 200 means success; any other code hands returnMsg to the view.
            if (result.returnCode==200){
                iView.onRegisterSuccess();
            }
            else{
                iView.onRegisterResult(result.returnMsg);
            }
        }
    }
}
