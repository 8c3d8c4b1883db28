/*
 * Popup-helper contract for bank-movement cost centres: it shows or hides the popup, reports
 * whether the popup is visible, and receives a bean.
 */
package com.ats.banco.view.helper;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;

public interface MovimentoBancarioCentroCustoHelper<Bean extends StandardDialogoManutencaoBean> extends PopupHelper {

   public String exibir();

   public String ocultar();

   public boolean isPopUpVisivel();

   public void injetaBean(Bean bean);
}
