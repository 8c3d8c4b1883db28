/*
 * Contract for a popup helper that also holds a configuration value of caller-chosen type T.
 */
package com.ats.dashboard.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface GadgetConfigPopupHelper<T> extends PopupHelper {
	
	void setConfig(T config);
	
	T getConfig();

}
