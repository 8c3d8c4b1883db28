/*
 * Master-detail helper that pairs a MontagemCarga with its ItemAdicionaisMontagem rows.
 * processaParaExibicao marks the step before the data is shown, and processaParaGravacao the step
 * before it is saved.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.ItemAdicionaisMontagem;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface ItemAdicionaisMontagemMestreDetalheHelper <Bean extends DialogoBean, Pojo extends MontagemCarga, PojoTabela extends ItemAdicionaisMontagem> extends MestreDetalheHelper <Bean, Pojo, PojoTabela>{

	public void processaParaExibicao();

	public void processaParaGravacao();

}
