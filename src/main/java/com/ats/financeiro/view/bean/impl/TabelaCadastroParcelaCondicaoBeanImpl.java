/*
 * Table sub-form bean for the installments of a payment condition. getPojo fills defaults into the
 * installment being edited, and the string getters and setters convert the form's text fields to
 * and from its numbers. After each include, change or delete, the payment-condition facade sorts
 * the list again.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.CondicaoPagamentoFacade;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.view.bean.TabelaCadastroParcelaCondicaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.Collection;

/**
 * Bean da tabela de cadastro das parcelas de uma condição de pagamento.
 *
 */
public class TabelaCadastroParcelaCondicaoBeanImpl<Pojo extends ParcelaCondicao> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements
		TabelaCadastroParcelaCondicaoBean<Pojo> {

	private CondicaoPagamentoFacade<CondicaoPagamento> facade;

	public TabelaCadastroParcelaCondicaoBeanImpl() {
	}

	/**
	 * The installments are the base class's pojo list.
	 */
	@Override
	public Collection<Pojo> getParcelas() {
		return getListaPojos();
	}

	@Override
	public void setParcelas(final Collection<Pojo> parcelas) {
		this.setListaPojos(parcelas);
	}

	@Override
	public Pojo getPojo() {
		// Defaults are filled on every read, and only into null fields: id 0, dias 0, percentual
		// 0.0, and a sequence one past the list size, so a list of 3 installments gives sequence
		// 4.
		final Pojo pojo = super.getPojo();

		if (pojo.getId() == null) {
			pojo.setId(0L);
		}

		if (pojo.getSequencia() == null) {
			if (getParcelas() != null) {
				pojo.setSequencia(getParcelas().size() + 1);
			} else {
				pojo.setSequencia(1);
			}
		}

		if (pojo.getDias() == null) {
			pojo.setDias(0);
		}

		if (pojo.getPercentual() == null) {
			pojo.setPercentual(0.0);
		}

		return pojo;
	}

	public String getSequencia() {
		// Cannot hit a null sequence, because getPojo fills one in first.
		return getPojo().getSequencia().toString();
	}

	public void setSequencia(String sequencia) {
		// Empty text is stored as 0, and text that is not a number throws NumberFormatException.
		if (NullUtil.isEmpty(sequencia)) {
			sequencia = "0";
		}
		getPojo().setSequencia(new Integer(sequencia));
	}

	public String getDias() {
		return getPojo().getDias().toString();
	}

	public void setDias(String dias) {
		if (NullUtil.isEmpty(dias)) {
			dias = "0";
		}
		getPojo().setDias(new Integer(dias));
	}

	public String getPercentual() {
		return getPojo().getPercentual().toString();
	}

	public void setPercentual(String percentual) {
		if (NullUtil.isEmpty(percentual)) {
			percentual = "0";
		}
		// A comma decimal separator is accepted: "12,5" becomes 12.5; "1.234,5" turns into
		// "1.234.5" and throws NumberFormatException.
		getPojo().setPercentual(new Double(percentual.replace(',', '.')));
	}

	/**
	 * @return the facade
	 */
	public CondicaoPagamentoFacade<CondicaoPagamento> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada não configurada.");
		}

		return facade;
	}

	/**
	 * @param facade the facade to set
	 */
	public void setFacade(final CondicaoPagamentoFacade<CondicaoPagamento> facade) {
		this.facade = facade;
	}

	@Override
	protected boolean executaAlteracao(final Pojo pojo) {
		// The list is sorted again after the base operation whether it succeeded or not.
		final boolean resultado = super.executaAlteracao(pojo);
		reordena();
		return resultado;
	}

	@Override
	protected boolean executaExclusao(final Pojo pojo) {
		final boolean resultado = super.executaExclusao(pojo);
		reordena();
		return resultado;
	}

	@Override
	protected boolean executaInclusao() {
		final boolean resultado = super.executaInclusao();
		reordena();
		return resultado;
	}

	/**
	 * Atualiza a ordem das parcelas de acordo com a sequência.
	 */
	protected void reordena() {
		// The facade returns the ordered collection, which replaces the base list.
		Collection<Pojo> parcelas = getParcelas();
		parcelas = getFacade().ordenaParcelas(parcelas);
		setParcelas(parcelas);
	}
}
