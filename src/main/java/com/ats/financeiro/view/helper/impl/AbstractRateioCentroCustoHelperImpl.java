/*
 * Supports a master-detail grid of cost-centre apportionment rows (RateioCentroCusto) held in an
 * in-memory collection. valida checks the row under edit, taken from getPojoTabela, against the
 * rows already in that collection. getValorTotal and getPercentualTotal add up the same
 * collection. The collection is created lazily, so every reader gets an empty list rather than
 * null.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractRateioCentroCustoHelperImpl<Bean extends DialogoBean, Pojo extends PersistentImpl, PojoTabela extends RateioCentroCusto>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -8039165694902867036L;

	/**
	 * Grid rows, read through getItensMestreDetalhe, which puts a new empty list in place of null.
	 */
	private Collection<PojoTabela> itensMestreDetalhe;

	/**
	 * Construtor padrão.
	 */
	public AbstractRateioCentroCustoHelperImpl() {
		super();
	}

	/**
	 * @return getItensMestreDetalhe();
	 */
	public Collection<PojoTabela> getItens() {
		return getItensMestreDetalhe();
	}

	/**
	 * @return 5
	 */
	public int getDefaultMaximoLinhas() {
		return 5;
	}

	/**
	 * Valida o item de rateio e impede que o mesmo centro de custo seja
	 * adicionado mais de uma vez no grid.
	 */
	@SuppressWarnings("unchecked")
	protected void valida() {
		ValidationDSL validation = new ValidationDSL();
		// All checks are chained on one ValidationDSL: centro de custo is required, and percentual
		// must be above zero and not above BigDecimalUtil.CEM. A value of 100 passes because
		// compareTo returns 0, while 100.01 fails.
		validation.naoNulo("Centro de custo", this.getPojoTabela().getCentroCusto())
				.maiorQueZero("Percentual",this.getPojoTabela().getPercentual()).verdadeiro(
				"O percentual de rateio deve ser menor ou igual a 100%.",
				NullUtil.bigDecimalNotNull(this.getPojoTabela().getPercentual()).compareTo(
						BigDecimalUtil.CEM) <= 0);

		// A row with the same centro de custo but a different id counts as a duplicate, so
		// re-validating a row already in the grid does not flag itself. The break stops at the
		// first match, so the error is added only once.
		if (this.getPojoTabela().getCentroCusto() != null) {
			for (PojoTabela item : this.getItens()) {
				if (item.getCentroCusto().equals(this.getPojoTabela().getCentroCusto())
						&& !item.getId().equals(this.getPojoTabela().getId())) {
					validation.erro("Este centro de custo j\u00e1 foi adicionada no grid.");
					break;
				}
			}
		}
		validation.valida();
	}

	/**
	 * Limpa os itens do grid.
	 */
	public void limpa() {
		// Installs a new empty list before resetaMestreDetalhe runs, so the grid and both totals
		// start again from nothing.
		this.setItensMestreDetalhe(new ArrayList<PojoTabela>());
		this.resetaMestreDetalhe();
	}

	/**
	 * @return soma dos valores dos itens
	 */
	@SuppressWarnings("unchecked")
	public BigDecimal getValorTotal() {
		BigDecimal retorno = BigDecimal.ZERO;
		for (PojoTabela tabela : this.getItens()) {
			// Starts from ZERO, so an empty grid totals 0; rows worth 30 and 70 give 100.
			retorno = retorno.add(tabela.getValor());
		}
		return retorno;
	}

	/**
	 * @return soma dos percentuais dos itens
	 */
	@SuppressWarnings("unchecked")
	public BigDecimal getPercentualTotal() {
		BigDecimal retorno = BigDecimal.ZERO;
		for (PojoTabela tabela : this.getItens()) {
			retorno = retorno.add(tabela.getPercentual());
		}
		return retorno;
	}

	/**
	 * @return the itensMestreDetalhe
	 */
	public Collection<PojoTabela> getItensMestreDetalhe() {
		if (itensMestreDetalhe == null) {
			itensMestreDetalhe = new ArrayList<PojoTabela>();
		}
		return this.itensMestreDetalhe;
	}

	/**
	 * @param itensMestreDetalhe
	 *            the itensMestreDetalhe to set
	 */
	public void setItensMestreDetalhe(Collection<PojoTabela> itensMestreDetalhe) {
		this.itensMestreDetalhe = itensMestreDetalhe;
	}

}
