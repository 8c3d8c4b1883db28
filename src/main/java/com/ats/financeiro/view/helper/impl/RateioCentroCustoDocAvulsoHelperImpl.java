/*
 * Splits a single document's net value across cost-center rows. It converts the current row
 * between percentage and value using the net value from the injected DocumentoBO, which must be
 * set before any calculation. A new row has its value recomputed from its percentage before it is
 * added, and processaParaGravacao hands the rows to the document before resetting the
 * master-detail state.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateioCentroCustoDocAvulsoHelperImpl<Bean extends DialogoBean, Pojo extends Documento, PojoTabela extends RateioCentroCusto> extends
		AbstractRateioCentroCustoHelperImpl<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -2514676515436743823L;

	private DocumentoBO<Documento> documentoBO;

	public void processaParaGravacao() {
		this.getPojo().setRateiosCentroCusto(this.getItens());
		super.resetaMestreDetalhe();
	}

	@Override
	protected void incluiPojoTabela() {
		this.calculaValor();
		super.incluiPojoTabela();
	}

	/**
	 * The product goes through currency before the division by 100, which always terminates; for
	 * example, 25 percent of 200.00 gives 5000.00 / 100 = 50.00.
	 */
	public void calculaValor() {
		// Percentual * Valor Liq Doc / 100
		final BigDecimal valor = BigDecimalUtil.currency(//
				NullUtil.bigDecimalNotNull(this.getPojoTabela().getPercentual())//
						.multiply(//
						new BigDecimal(this.getDocumentoBO().calculaValorLiquido(this.getPojo()).doubleValue())//
						))//
						.divide(//
								new BigDecimal(100)//
		);

		this.getPojoTabela().setValor(valor);
	}

	/**
	 * The quotient keeps 4 decimal places with HALF_UP; for example, 50.00 of 200.00 gives
	 * 25.0000. A zero net value makes the division throw ArithmeticException.
	 */
	public void calculaPercentual() {
		// 100 * Valor Rateio / Valor Liq Doc
		final BigDecimal valorLiquidoDoc = new BigDecimal(this.getDocumentoBO().calculaValorLiquido(this.getPojo()).doubleValue());
		final BigDecimal percentual = BigDecimalUtil.currency(BigDecimalUtil.CEM.multiply(NullUtil.bigDecimalNotNull(this.getPojoTabela().getValor())))
				.divide(//
						BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(valorLiquidoDoc)), 4, RoundingMode.HALF_UP//
		);

		this.getPojoTabela().setPercentual(percentual);
	}

	/**
	 * Throws ConfigurationException until setDocumentoBO has been called.
	 */
	public DocumentoBO<Documento> getDocumentoBO() {

		if (this.documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return this.documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}
}
