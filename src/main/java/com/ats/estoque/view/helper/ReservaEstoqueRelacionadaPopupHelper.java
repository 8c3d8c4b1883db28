/*
 * Marker popup type for related stock reservations that adds nothing to PopupHelper.
 */
package com.ats.estoque.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface ReservaEstoqueRelacionadaPopupHelper extends PopupHelper {
}
