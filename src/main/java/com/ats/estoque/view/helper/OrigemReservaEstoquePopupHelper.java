/*
 * Marker popup type for stock reservation origins that adds nothing to PopupHelper.
 */
package com.ats.estoque.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface OrigemReservaEstoquePopupHelper extends PopupHelper {
}
