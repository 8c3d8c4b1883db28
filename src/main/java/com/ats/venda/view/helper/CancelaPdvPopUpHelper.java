/*
 * Popup contract with one liberar action that returns a String.
 */
package com.ats.venda.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface CancelaPdvPopUpHelper extends PopupHelper {

    public String liberar();
}
