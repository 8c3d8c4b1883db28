/*
 * Suppliers table of the product form. Shown, each link of the product to a supplier becomes a row
 * (supplier and its code for the product); saved, the rows become the product's links again: a row
 * of an existing link updates it, a new row creates a link, and the links whose rows were removed
 * leave the product. A row needs a supplier and a code, and a supplier appears in one row only.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoFornecedorProduto;
import com.ats.basico.view.helper.RelacionamentoFornecedorProdutoHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.List;

public class RelacionamentoFornecedorProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends RelacionamentoFornecedorProduto>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements RelacionamentoFornecedorProdutoHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -3307741302526891532L;

	public RelacionamentoFornecedorProdutoHelperImpl() {
		setClassePojoTabela(RelacionamentoFornecedorProduto.class);
	}

	@Override
	public void processaParaExibicao() {
		List<PojoTabela> linhas = new ArrayList<PojoTabela>();
		for (RelacionamentoFornecedor relacionamento : NullUtil.listNotNull(getPojo().getRelacionamentosFornecedores())) {
			PojoTabela linha = criaPojoTabela();
			linha.setId(relacionamento.getId());
			linha.setRelacionamento(relacionamento);
			linha.setFornecedor(relacionamento.getFornecedor());
			linha.setCodigoItem(relacionamento.getCodigoItem());
			linhas.add(linha);
		}
		setItens(linhas);
		super.processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		Pojo produto = getPojo();
		List<RelacionamentoFornecedor> relacionamentos = new ArrayList<RelacionamentoFornecedor>();
		for (PojoTabela linha : getItens()) {
			RelacionamentoFornecedor relacionamento = linha.getRelacionamento() == null ? new RelacionamentoFornecedor() : linha.getRelacionamento();
			relacionamento.setProduto(produto);
			relacionamento.setFornecedor(linha.getFornecedor());
			relacionamento.setCodigoItem(linha.getCodigoItem());
			relacionamentos.add(relacionamento);
		}
		if (produto.getRelacionamentosFornecedores() == null) {
			produto.setRelacionamentosFornecedores(relacionamentos);
		} else {
			// The product's own list is kept, so the links removed are deleted with it.
			produto.getRelacionamentosFornecedores().clear();
			produto.getRelacionamentosFornecedores().addAll(relacionamentos);
		}
		super.processaParaGravacao();
	}

	@Override
	protected void valida() {
		PojoTabela linha = getPojoTabela();
		boolean repetido = false;
		for (PojoTabela outra : getItens()) {
			if (outra != linha && outra != getPojoSelecionado() && outra.getFornecedor() != null && linha.getFornecedor() != null
					&& NullUtil.equals(outra.getFornecedor().getId(), linha.getFornecedor().getId())) {
				repetido = true;
			}
		}
		new ValidationDSL().naoNulo("Fornecedor", linha.getFornecedor()).naoVazio("Código do ítem no fornecedor", linha.getCodigoItem())
				.falso("Este fornecedor já está relacionado ao produto.", repetido).valida();
		super.valida();
	}

}
