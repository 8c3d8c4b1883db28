/*
 * Grid of the promotion items of a price table.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface ItemTabelaPrecoPromocaoMestreDetalhe<Bean extends DialogoBean, Pojo extends TabelaPreco, PojoTabela extends ItemPromocaoTabelaPreco> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	/** Próximo id temporário (negativo) para um item incluído na grade. */
	Long proximoId();

	void atualizaItemInclusaoVarios(PojoTabela item);

	void aposAtualizacaoItens();

}
