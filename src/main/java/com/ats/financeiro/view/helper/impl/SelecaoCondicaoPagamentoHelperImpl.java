/*
 * Reads and writes a Pagamento, and its collection of Parcela, through a configurable property
 * path, so a payment-condition form can keep the payment on the bean side or on the pojo. Every
 * accessor takes the path from nomePropriedadeCondicao: a path starting with "bean." is resolved
 * against this helper, any other against getPojo(). getPagamento creates and stores an empty
 * Pagamento when none exists, so getParcelas, setParcelas and getTotalParcelas always work on a
 * stored object. The path and the pop-up helper must be set before use, or a
 * ConfigurationException is thrown.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.view.helper.ParcelasAvulsasPopUpHelper;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

import java.util.ArrayList;
import java.util.Collection;

public class SelecaoCondicaoPagamentoHelperImpl <Bean extends DialogoBean, Pojo extends Pagamento> extends AbstractFormHelper<Bean, Pojo> implements SelecaoCondicaoPagamentoHelper<Bean, Pojo> {

	/**
	 * Property path of the Pagamento; a "bean." prefix makes this helper the root, otherwise the
	 * pojo is the root. Required.
	 */
	private String nomePropriedadeCondicao;
	private ParcelasAvulsasPopUpHelper<Bean, Pojo, Parcela> parcelasAvulsasPopUpHelper;
	private Boolean deveValidarDataAcesso;

	/**
	 * Método utilizado pra recuperar o objeto pagamento
	 *
	 */
	@Override
	public Pagamento getPagamento() {
		final String nomePropriedade = this.getNomePropriedadeCondicao();
		Pagamento valorPropriedade = null;
		if (nomePropriedade.startsWith("bean.")) {
			valorPropriedade = (Pagamento) ClassUtil.getValorPropriedade(this, nomePropriedade);
		} else {
			valorPropriedade = (Pagamento) ClassUtil.getValorPropriedade(this.getPojo(), nomePropriedade);
		}
		// A missing payment is replaced by a new one and written back at the same path, so later
		// calls return that same instance.
		if (valorPropriedade == null) {
			valorPropriedade = new Pagamento();
			this.setPagamento(valorPropriedade);
		}
		return valorPropriedade;
	}

	/**
	 * Seta o pagamento na propriedade configurada (do bean ou do pojo)
	 */
	@Override
	public void setPagamento(final Pagamento pagamento) {
		final String nomePropriedade = this.getNomePropriedadeCondicao();
		if (nomePropriedade.startsWith("bean.")) {
			ClassUtil.setValorPropriedade(this, nomePropriedade, pagamento);
		} else {
			ClassUtil.setValorPropriedade(this.getPojo(), nomePropriedade, pagamento);
		}
	}

	/**
	 * Recupera as parcelas da condição de pagamento
	 */
	@Override
	public Collection<Parcela> getParcelas() {
		if (this.getPagamento().getParcelas() == null) {
			this.getPagamento().setParcelas(new ArrayList<>());
		}
		return this.getPagamento().getParcelas();
	}

	@Override
	public void setParcelas(final Collection<Parcela> parcelas) {
		// Keeps the existing collection instance when there is one, clearing and refilling it, so
		// any holder of the old reference sees the new parcels; only when none exists is the given
		// collection itself stored.
		if (this.getPagamento().getParcelas() == null) {
			this.getPagamento().setParcelas(parcelas);
		} else {
			this.getPagamento().getParcelas().clear();
			this.getPagamento().getParcelas().addAll(parcelas);
		}
	}

	/**
	 * Empties the parcels only when a payment condition is selected; with no condition the current
	 * parcels are left as they are.
	 */
	public void trataSelecaoCondicaoLimparParcelas() {
		if (this.getPagamento().getCondicaoPagamento() != null) {
			this.setParcelas(new ArrayList<>());
		}
	}

	public void processaParaExibicao() {
		// implementar se necessário
	}

	public void processaParaGravacao() {
		// implementar se necessário
	}

	@Override
	public double getTotalParcelas() {
		double total = 0.0;
		// Each value goes through NullUtil.doubleNotNull before being added; e.g. parcels of 100.0
		// and 50.5 give 150.5, and no parcels give 0.0.
		for (final Parcela parc : this.getParcelas()) {
			total += NullUtil.doubleNotNull(parc.getValorParcela());
		}
		return total;
	}

	public String getNomePropriedadeCondicao() {
		if (this.nomePropriedadeCondicao == null) {
			throw new ConfigurationException("Nome da propriedade de coleção não definido.");
		}
		return this.nomePropriedadeCondicao;
	}

	public void setNomePropriedadeCondicao(final String nomePropriedadeCondicao) {
		this.nomePropriedadeCondicao = nomePropriedadeCondicao;
	}

	public ParcelasAvulsasPopUpHelper<Bean, Pojo, Parcela> getParcelasAvulsasPopUpHelper() {
		if (this.parcelasAvulsasPopUpHelper == null) {
			throw new ConfigurationException("O helper de pop up de parcelas avulsas não foi configurado corretamente!");
		}
		// Each call re-injects the current bean and this helper into the pop-up helper, so it
		// always works against the live form state.
		this.parcelasAvulsasPopUpHelper.injetaBean(this.getBean());
		this.parcelasAvulsasPopUpHelper.injetaHelper(this);
		return this.parcelasAvulsasPopUpHelper;
	}

	public void setParcelasAvulsasPopUpHelper(final ParcelasAvulsasPopUpHelper<Bean, Pojo, Parcela> parcelasAvulsasPopUpHelper) {
		this.parcelasAvulsasPopUpHelper = parcelasAvulsasPopUpHelper;
	}

	/**
	 * Indica se a data de acesso deve ser validada; por padrão, true.
	 */
	@Override
	public Boolean getDeveValidarDataAcesso() {
		// Lazily defaults to true and stores it, so a null passed to setDeveValidarDataAcesso also
		// reads back as true.
		if (this.deveValidarDataAcesso == null) {
			this.deveValidarDataAcesso = true;
		}
		return this.deveValidarDataAcesso;
	}

	public void setDeveValidarDataAcesso(final Boolean deveValidarDataAcesso) {
		this.deveValidarDataAcesso = deveValidarDataAcesso;
	}
}
