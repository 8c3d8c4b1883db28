/*
 * Master-detail helper for a TransferenciaEstoque and its TransferenciaEstoqueItem rows. It has
 * the same display and save preparation steps as the remittance request helper.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface TransferenciaItemMestreDetalheHelper<Bean extends DialogoBean, Pojo extends TransferenciaEstoque, PojoTabela extends TransferenciaEstoqueItem> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	public void processaParaExibicao();
	
	public void processaParaGravacao();

}
