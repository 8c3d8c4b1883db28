/*
 * Grid of the suppliers of a product (supplier codes and references) on the product form.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface RelacionamentoFornecedorProdutoHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends RelacionamentoFornecedorProduto> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	void limpa();

	void processaParaExibicao();

	void processaParaGravacao();

}
