package com.ats.jnfe.view.helper.impl;

import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.jnfe.view.helper.PopupImpressaoBoletoNFeHelper;

/**
 * Helper do popup de impressão de boleto de NFe
 * 
 */
public class PopupImpressaoBoletoNFeHelperImpl extends AbstractPopupHelper implements PopupImpressaoBoletoNFeHelper {

}
