/*
 * Master-detail helper contract that pairs a Produto with its LocalizacaoFilial rows.
 * processaParaExibicao and processaParaGravacao are the hooks for showing those rows and for
 * saving them.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.MestreDetalheHelper;

public interface LocalizacaoProdutoHelper<Bean extends DialogoBean,Pojo extends Produto,PojoTabela extends LocalizacaoFilial>
extends MestreDetalheHelper<Bean, Pojo,PojoTabela> {

	void processaParaExibicao();
 
	void processaParaGravacao();
	

}
