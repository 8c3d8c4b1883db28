/*
 * Prorogation of an open document: a new due date and, when given, a new value to be settled. The
 * difference between the new value and what was open becomes an addition (or, when lower, a
 * discount) of the document, and its net value is worked out again.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.ProrrogacaoDocumentoFacade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class ProrrogacaoDocumentoFacadeImpl<Pojo extends Documento> extends AbstractMovimentacaoDocumentoFacade<Pojo> implements ProrrogacaoDocumentoFacade<Pojo> {

	private static final long serialVersionUID = 2102558690069839062L;

	@Override
	public void prorroga(Pojo documento, Date novaData, Double novoValor) {
		if (novaData == null) {
			throw new ValidationException("O preenchimento do campo \"Nova data de vencimento\" é obrigatório.");
		}
		if (novoValor != null && novoValor <= 0d) {
			throw new ValidationException("O novo valor do documento deve ser maior que zero.");
		}
		Pojo atual = documentoAberto(documento, false);
		atual.setDataVencimento(novaData);
		if (novoValor != null) {
			double diferenca = BigDecimal.valueOf(novoValor - DocumentoUtil.valorEmAberto(atual)).setScale(2, RoundingMode.HALF_UP).doubleValue();
			if (diferenca > 0d) {
				atual.setValorAcrescimo(NullUtil.doubleNotNull(atual.getValorAcrescimo()) + diferenca);
			} else if (diferenca < 0d) {
				atual.setValorDescontoDocto(NullUtil.doubleNotNull(atual.getValorDescontoDocto()) - diferenca);
			}
			atual.setValorLiquidoDocumento(getDocumentoBO().calculaValorLiquido(atual));
		}
		gravaComMovimento(atual, TipoMovimento.PRORROGACAO, DocumentoUtil.valorEmAberto(atual));
	}
}
