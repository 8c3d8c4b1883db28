/*
 * Marker interface adding no members to PopupHelper, typing the boleto print popup.
 */
package com.ats.jnfe.view.helper;

import com.ats.framework.view.helper.PopupHelper;

public interface PopupImpressaoBoletoNFeHelper extends PopupHelper {

}
