/*
 * Totals of the stock movement query: entries and exits of the filter and the stock before the
 * first day of the period, which is a product's: none (null) when no product is searched.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.facade.MovimentoEstoqueConsultaFacade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalEstoque;
import com.ats.estoque.model.pojo.auxiliar.TotalMovimentacaoEstoque;
import com.ats.estoque.model.pojo.query.MovimentoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Both query methods reach MovimentoEstoqueBO through getMovimentoEstoqueBO, so
 * setMovimentoEstoqueBO must be called before either of them, or they fail with
 * ConfigurationException.
 */
public class MovimentoEstoqueConsultaFacadeImpl<Filtro extends MovimentoEstoqueFilter> implements MovimentoEstoqueConsultaFacade<Filtro>, Serializable {

	private static final long serialVersionUID = 597573987449983235L;

	private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;

	@Override
	public TotalMovimentacaoEstoque totalizaMovimentacao(MovimentoEstoqueFilter filtro) {
		// The entry and exit totals are whatever the BO's calculaTotal returns for the filter;
		// nothing is added or adjusted here.
		return getMovimentoEstoqueBO().calculaTotal(filtro);
	}

	@Override
	public Double calculaEstoqueAnterior(MovimentoEstoqueFilter filtro) {
		// The item is deproxied before the instanceof test below, because a lazy proxy typed as
		// Item may not be an instance of Produto even when the row is a product.
		Item item = filtro.getItem() == null ? null : PersistentUtil.deproxy(filtro.getItem(), Item.class);
		// With no product or no start date the result is null rather than zero, so a caller can
		// tell that no prior stock was computed.
		if (!(item instanceof Produto) || filtro.getDataInicio() == null) {
			return null;
		}
		// With no branch selected, one null branch is passed and the BO is asked once; with
		// branches A and B it is asked twice and the two results are summed.
		List<Filial> filiais = NullUtil.isEmpty(filtro.getFiliais()) ? Collections.<Filial>singletonList(null) : filtro.getFiliais();
		BigDecimal total = BigDecimal.ZERO;
		for (Filial filial : filiais) {
			TotalEstoque estoque = getMovimentoEstoqueBO().calculaTotalAnterior((Produto) item, filial, filtro.getRelacionamentoGrade(), filtro.getDataInicio());
			// A null result or null total adds nothing: if A gives 10 and B gives null, the prior
			// stock is 10.
			if (estoque != null && estoque.getEstoqueTotal() != null) {
				total = total.add(estoque.getEstoqueTotal());
			}
		}
		return total.doubleValue();
	}

	public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
		if (movimentoEstoqueBO == null) {
			throw new ConfigurationException("MovimentoEstoqueBO não configurado.");
		}
		return movimentoEstoqueBO;
	}

	public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
		this.movimentoEstoqueBO = movimentoEstoqueBO;
	}

}
