/*
 * Master-detail helper for a SolicitacaoRemessa and its SolicitacaoRemessaItem rows. It adds one
 * step that prepares the data for display and one that prepares it for saving.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface SolicitacaoMercadoriaItemMestreDetalheHelper<Bean extends DialogoBean, Pojo extends SolicitacaoRemessa, PojoTabela extends SolicitacaoRemessaItem> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	public void processaParaExibicao();
	
	public void processaParaGravacao();

}
