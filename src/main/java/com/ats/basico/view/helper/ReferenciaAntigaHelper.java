/*
 * Popup contract for the ReferenciaAntiga rows of a Produto. exibir and ocultar are the show and
 * hide actions whose state isPopUpVisivel reports. The rows themselves live in the
 * ReferenciaAntigaMestreDetalhe given to setMestreDetalhe, and injetaBean links the owning
 * DialogoBean.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.view.dwr.ReferenciaAntigaMestreDetalhe;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.PopupHelper;

public interface ReferenciaAntigaHelper<Bean extends DialogoBean,Pojo extends Produto,PojoTabela extends ReferenciaAntiga> extends PopupHelper{

	String exibir();

	String ocultar();

	boolean isPopUpVisivel();

	void injetaBean(DialogoBean bean);

	ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> getMestreDetalhe();

	void setMestreDetalhe(
			ReferenciaAntigaMestreDetalhe<Bean, Pojo, PojoTabela> dwr);

}
