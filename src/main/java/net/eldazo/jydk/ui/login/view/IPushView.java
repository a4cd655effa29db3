/*
 * Callbacks for the outcome of a push registration upload.
 */
package net.eldazo.jydk.ui.login.view;

import net.eldazo.jydk.api.API;
import net.eldazo.lib.view.IView;

public interface IPushView extends IView<API>{
	
	void onPushSuccess();
	void onPushFailed(String errorMsg);

}
