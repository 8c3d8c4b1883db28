/*
 * Keeps the list of LiquidacaoCredito for a credit selection at a configurable property path and
 * fills it when the form is saved. A path starting with "bean." is resolved against this helper,
 * any other against the pojo, and a missing list is replaced by a stored empty one.
 * processaParaGravacao asks the credit facade to build the liquidations, either from a manual
 * selection or from the value, and calculaValorCredito sums whatever list is stored at that
 * moment.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.financeiro.view.helper.SelecaoCreditoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.view.bean.DialogoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SelecaoCreditoHelperImpl <Bean extends DialogoBean, Pojo extends Persistent> extends AbstractSelecaoCreditoHelper<Bean, Pojo> implements SelecaoCreditoHelper<Bean, Pojo> {

	private static final Logger logger = Logger.getLogger(SelecaoCreditoHelperImpl.class);

	/**
	 * Property path of the liquidation list; must be set, or getNomePropriedadeLiquidacoes throws
	 * ConfigurationException.
	 */
	private String nomePropriedadeLiquidacoes;

	/**
	 * Retorna a lista de liquidacoes do objeto
	 *
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<LiquidacaoCredito> getLiquidacoes() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getLiquidacoes()");
		}
		final String nomePropriedade = this.getNomePropriedadeLiquidacoes();
		List<LiquidacaoCredito> valorPropriedade = null;
		if (nomePropriedade.startsWith("bean.")) {
			valorPropriedade = (List<LiquidacaoCredito>) ClassUtil.getValorPropriedade(this, nomePropriedade);
		} else {
			valorPropriedade = (List<LiquidacaoCredito>) ClassUtil.getValorPropriedade(this.getPojo(), nomePropriedade);
		}
		// Writing the new empty list back means later calls, and items added to it, see the same
		// stored instance.
		if (valorPropriedade == null) {
			valorPropriedade = new ArrayList<>();
			this.setLiquidacoes(valorPropriedade);
		}
		return valorPropriedade;
	}

	/**
	 * Seta a propriedade para o pojo.
	 *
	 * @param liquidacoes
	 */
	public void setLiquidacoes(final List<LiquidacaoCredito> liquidacoes) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setLiquidacoes(" + liquidacoes + ")");
		}
		final String nomePropriedade = this.getNomePropriedadeLiquidacoes();
		if (nomePropriedade.startsWith("bean.")) {
			ClassUtil.setValorPropriedade(this, nomePropriedade, liquidacoes);
		} else {
			ClassUtil.setValorPropriedade(this.getPojo(), nomePropriedade, liquidacoes);
		}
	}

	@Override
	public void processaParaExibicao() {
	}

	@Override
	public void processaParaGravacao() {
		Collection<LiquidacaoCredito> liqs = null;
		// Both branches pass the person's code; the manual branch adds the chosen selection, the
		// other passes getValor() as a double.
		if (this.getUsaSelecaoManual()) {
			liqs = this.getCreditoFacade().montaLiquidacoesCredito(this.getPessoa().getCodigo(), this.getSelecaoManual());
		} else {
			liqs = this.getCreditoFacade().montaLiquidacoesCredito(this.getPessoa().getCodigo(), this.getValor().doubleValue());
		}
		// The facade's collection is copied into a new ArrayList that replaces the stored list
		// instead of being merged into it.
		this.setLiquidacoes(new ArrayList<>(liqs));
	}

	@Override
	protected Double calculaValorCredito() {
		double valor = 0.0;
		// e.g. liquidations of 30.0 and 20.0 give 50.0; an empty list gives 0.0.
		for (final LiquidacaoCredito liq : this.getLiquidacoes()) {
			valor += liq.getValorLiquidacao();
		}
		return valor;
	}

	public String getNomePropriedadeLiquidacoes() {
		if (this.nomePropriedadeLiquidacoes == null) {
			throw new ConfigurationException("Nome da propriedade de liquidações não informado.");
		}
		return this.nomePropriedadeLiquidacoes;
	}

	public void setNomePropriedadeLiquidacoes(final String nomePropriedadeLiquidacoes) {
		this.nomePropriedadeLiquidacoes = nomePropriedadeLiquidacoes;
	}

}
