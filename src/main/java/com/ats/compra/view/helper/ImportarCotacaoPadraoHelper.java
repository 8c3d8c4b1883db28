/*
 * Contract for a popup helper that imports into a maintenance bean it is given, can be shown and
 * hidden, and reports whether it is visible.
 */
package com.ats.compra.view.helper;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;

public interface ImportarCotacaoPadraoHelper<Bean extends StandardDialogoManutencaoBean> extends PopupHelper {

	public void importar();

	public void injetaBean(Bean bean);

	public String exibir();

	public String ocultar();

	public boolean isPopUpVisivel();

}
