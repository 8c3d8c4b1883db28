/*
 * Splits a single document's net value across cash-account rows, computing the current row's value
 * from its percentage, or the reverse, with the net value from the injected DocumentoBO.
 * Validation requires a chosen cash account's debit/credit type to equal contaDebitoCredito, which
 * the caller sets. Adding a row recomputes its value first, and processaParaGravacao hands the
 * rows to the document before resetting the master-detail state.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.RateioContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateioContaCaixaDocAvulsoHelperImpl<Bean extends DialogoBean, Pojo extends Documento, PojoTabela extends RateioContaCaixa> extends
		AbstractRateioContaCaixaHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 662978021038466121L;

	private DocumentoBO<Documento> documentoBO;

	private String contaDebitoCredito;

	public void processaParaGravacao() {
		this.getPojo().setRateiosContaCaixa(this.getItens());
		super.resetaMestreDetalhe();
	}

	/**
	 * Percentage times net value, passed through currency, then divided by 100; for example, 10
	 * percent of 300.00 gives 30.00.
	 */
	public void calculaValor() {
		// Percentual * Valor Liq Doc / 100
		final BigDecimal valor = BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(this.getPojoTabela().getPercentual()).multiply(new BigDecimal(this.getDocumentoBO().calculaValorLiquido(this
				.getPojo()).doubleValue()))).divide(new BigDecimal(100));
		this.getPojoTabela().setValor(valor);
	}

	/**
	 * The quotient keeps 4 decimal places with HALF_UP; for example, 30.00 of 300.00 gives
	 * 10.0000. A zero net value throws ArithmeticException.
	 */
	public void calculaPercentual() {
		// 100 * Valor Rateio / Valor Liq Doc
		final BigDecimal valorLiquidoDoc = new BigDecimal(this.getDocumentoBO().calculaValorLiquido(this.getPojo()).doubleValue());
		final BigDecimal percentual = BigDecimalUtil.currency(BigDecimalUtil.CEM.multiply(NullUtil.bigDecimalNotNull(this.getPojoTabela().getValor()))).divide(//
				BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(valorLiquidoDoc)), 4, RoundingMode.HALF_UP//
		);

		this.getPojoTabela().setPercentual(percentual);
	}

	@Override
	protected void incluiPojoTabela() {
		this.calculaValor();
		super.incluiPojoTabela();
	}

	/**
	 * The inherited checks run first. The rule then fails only when a cash account is chosen and
	 * its type differs, so a row without an account passes, and while contaDebitoCredito is unset
	 * every chosen account fails.
	 */
	@Override
	protected void valida() {
		super.valida();
		new ValidationDSL()//
				.falso("O tipo da conta caixa não é compatível com este documento.", //
						this.getPojoTabela().getContaCaixa() != null && !this.getPojoTabela().getContaCaixa().getDebitoCredito().equals(this.getContaDebitoCredito()))//
				.valida();
	}

	/**
	 * Throws ConfigurationException until setDocumentoBO has been called.
	 */
	public DocumentoBO<Documento> getDocumentoBO() {

		if (this.documentoBO == null) {
			throw new ConfigurationException("BO dedocumento não configurado.");
		}
		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

    /**
     * Usado na validação do tipo da conta caixa.
     */
    public String getContaDebitoCredito() {
        return this.contaDebitoCredito;
    }

    public void setContaDebitoCredito(String contaDebitoCredito) {
        this.contaDebitoCredito = contaDebitoCredito;
    }
}
