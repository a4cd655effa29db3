/*
 * Requests award and around data for a customer and car; MainPresenterImpl matches reply intents
 * against the AWARD action.
 */
package net.eldazo.jydk.ui.main.presenter;

import net.eldazo.lib.presenter.IPresenter;

public interface IMainPresenter extends IPresenter {

    public final static String AWARD = "AWARD";
    public final static String AROUND = "AROUND";

    void requestAward(String custId, String carId);

    void requestAround(String custId, String carId);
}
