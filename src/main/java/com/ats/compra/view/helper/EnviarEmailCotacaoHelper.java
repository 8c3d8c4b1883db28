/*
 * Contract for a popup helper that can be shown, hidden, asked to send, queried for visibility and
 * given the maintenance bean it acts on.
 */
package com.ats.compra.view.helper;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;

public interface EnviarEmailCotacaoHelper<Bean extends StandardDialogoManutencaoBean> extends PopupHelper {

	public String exibir();

	public String ocultar();

	public String enviar();

	public boolean isPopUpVisivel();

	public void injetaBean(Bean bean);

}
