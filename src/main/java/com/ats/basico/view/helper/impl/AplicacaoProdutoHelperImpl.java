/*
 * Applications table of the product form. Shown, each application of the product becomes a row
 * (the row carries the application's id); saved, the product keeps the applications whose rows
 * are still in the table, and a new row becomes a new application of the product.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AplicacaoProduto;
import com.ats.basico.view.helper.AplicacaoProdutoHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AplicacaoProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends AplicacaoProduto>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements AplicacaoProdutoHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 2770917925436541806L;

	public AplicacaoProdutoHelperImpl() {
		setClassePojoTabela(AplicacaoProduto.class);
	}

	@Override
	public void processaParaExibicao() {
		List<PojoTabela> linhas = new ArrayList<PojoTabela>();
		for (Aplicacao aplicacao : NullUtil.listNotNull(getPojo().getAplicacao())) {
			PojoTabela linha = criaPojoTabela();
			linha.setId(aplicacao.getId());
			linhas.add(linha);
		}
		setItens(linhas);
		super.processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		Pojo produto = getPojo();
		Map<Long, Aplicacao> atuais = new HashMap<Long, Aplicacao>();
		for (Aplicacao aplicacao : NullUtil.listNotNull(produto.getAplicacao())) {
			atuais.put(aplicacao.getId(), aplicacao);
		}
		List<Aplicacao> aplicacoes = new ArrayList<Aplicacao>();
		for (PojoTabela linha : getItens()) {
			Aplicacao aplicacao = linha.getId() == null ? null : atuais.get(linha.getId());
			if (aplicacao == null) {
				aplicacao = new Aplicacao();
				aplicacao.setItem(produto);
			}
			aplicacoes.add(aplicacao);
		}
		if (produto.getAplicacao() == null) {
			produto.setAplicacao(aplicacoes);
		} else {
			// The product's own list is kept, so the applications removed are deleted with it.
			produto.getAplicacao().clear();
			produto.getAplicacao().addAll(aplicacoes);
		}
		super.processaParaGravacao();
	}

}
