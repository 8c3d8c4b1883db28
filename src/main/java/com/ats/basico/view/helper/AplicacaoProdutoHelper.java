/*
 * Keeps the applications (uses) of a product on the product registration form.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AplicacaoProduto;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface AplicacaoProdutoHelper<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends AplicacaoProduto> extends MestreDetalheHelper<Bean, Pojo, PojoTabela> {

	void processaParaExibicao();

	void processaParaGravacao();

}
