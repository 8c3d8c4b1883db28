/*
 * Master-detail section of the promotional items of a price table (the table's itensPromocao).
 * Rows added in batch by the promotion filter get temporary negative ids, one below the lowest id
 * listed, and belong to the table being edited; after such a batch the table goes back to its first
 * page.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.view.helper.ItemTabelaPrecoPromocaoMestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class ItemTabelaPrecoPromocaoMestreDetalheImpl<Bean extends DialogoBean, Pojo extends TabelaPreco, PojoTabela extends ItemPromocaoTabelaPreco>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements ItemTabelaPrecoPromocaoMestreDetalhe<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -1460911106316658101L;

	public ItemTabelaPrecoPromocaoMestreDetalheImpl() {
		setNomePropriedadeColecao("itensPromocao");
	}

	@Override
	public Long proximoId() {
		return PersistentUtil.idTemporario(getItens());
	}

	@Override
	public void atualizaItemInclusaoVarios(PojoTabela item) {
		item.setTabelaPreco(getPojo());
	}

	@Override
	public void aposAtualizacaoItens() {
		setPagina(0);
		focaPrimeiro();
	}

}
