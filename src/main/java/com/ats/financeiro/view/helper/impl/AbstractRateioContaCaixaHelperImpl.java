/*
 * Supports a master-detail grid of cash-account apportionment rows (RateioContaCaixa) held in a
 * lazily created collection. valida tests the row under edit, taken from getPojoTabela, against
 * the rows in that collection. getValorTotal and getPercentualTotal sum the same collection. The
 * getter puts an empty list in place of null, so every reader works on an empty grid without its
 * own null check.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractRateioContaCaixaHelperImpl<Bean extends DialogoBean, Pojo extends PersistentImpl, PojoTabela extends RateioContaCaixa>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 6759632688273922239L;

	private Collection<PojoTabela> itensMestreDetalhe;

	/**
	 * Construtor padrão.
	 */
	public AbstractRateioContaCaixaHelperImpl() {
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
	 * Valida o item de rateio e impede que a mesma conta caixa seja
	 * adicionada mais de uma vez no grid.
	 */
	@SuppressWarnings("unchecked")
	protected void valida() {
		ValidationDSL validation = new ValidationDSL();
		// Conta caixa is required, and percentual must be above zero and at most
		// BigDecimalUtil.CEM: 50 passes, while 0 and 120 fail.
		validation.naoNulo("Conta caixa", this.getPojoTabela().getContaCaixa())
				.maiorQueZero("Percentual", this.getPojoTabela().getPercentual()).verdadeiro(
				"O percentual de rateio deve ser menor ou igual a 100%.",
				NullUtil.bigDecimalNotNull(this.getPojoTabela().getPercentual()).compareTo(
						BigDecimalUtil.CEM) <= 0);

		if (this.getPojoTabela().getContaCaixa() != null) {
			for (PojoTabela item : this.getItens()) {
				// Only another row, one with a different id, holding the same conta caixa is
				// rejected, so the row being edited does not match itself. The break stops at the
				// first match, so the error is added only once.
				if (item.getContaCaixa().equals(this.getPojoTabela().getContaCaixa())
						&& !item.getId().equals(this.getPojoTabela().getId())) {
					validation.erro("Esta conta caixa j\u00e1 foi adicionada no grid.");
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
		// Setting null is enough here because getItensMestreDetalhe builds a new empty list on the
		// next read, so getItens and both totals see an empty grid after limpa.
		this.setItensMestreDetalhe(null);
		this.resetaMestreDetalhe();
	}

	/**
	 * @return soma dos valores dos itens
	 */
	@SuppressWarnings("unchecked")
	public BigDecimal getValorTotal() {
		BigDecimal retorno = BigDecimal.ZERO;
		for (PojoTabela tabela : this.getItens()) {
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
			// An empty grid sums to ZERO; rows of 25.5 and 74.5 give 100.0.
			retorno = retorno.add(tabela.getPercentual());
		}
		return retorno;
	}

	/**
	 * @return the itensMestreDetalhe
	 */
	public Collection<PojoTabela> getItensMestreDetalhe() {
		if(itensMestreDetalhe == null){
			itensMestreDetalhe= new ArrayList<PojoTabela>();			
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
