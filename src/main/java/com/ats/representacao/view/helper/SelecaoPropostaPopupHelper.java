/*
 * A PopupHelper with no added members and no type parameters.
 */
package com.ats.representacao.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface SelecaoPropostaPopupHelper extends PopupHelper {
    
}
