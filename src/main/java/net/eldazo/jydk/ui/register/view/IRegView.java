/*
 * Callbacks the registration presenter calls on its view after a reply.
 */
package net.eldazo.jydk.ui.register.view;

import net.eldazo.jydk.api.API;
import net.eldazo.lib.view.IView;

public interface IRegView extends IView<API>  {
    void onRegisterResult(String s);

    void onRegisterSuccess();
}
