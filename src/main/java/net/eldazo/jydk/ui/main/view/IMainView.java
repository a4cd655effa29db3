/*
 * Callbacks for the main screen: Around and Award data each report either the parsed object or an
 * error message.
 */
package net.eldazo.jydk.ui.main.view;

import net.eldazo.jydk.api.API;
import net.eldazo.jydk.ui.main.model.Around;
import net.eldazo.jydk.ui.main.model.Award;
import net.eldazo.lib.view.IView;

public interface IMainView  extends IView<API>{
	void onAroundSuccess(Around data);
	
	void onAroundError(String msg);
	
	void onAwardSuccess(Award data);
	
	void onAwardError(String msg);
	
}
