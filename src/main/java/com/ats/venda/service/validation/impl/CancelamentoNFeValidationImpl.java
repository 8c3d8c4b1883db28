/*
 * Validates the cancellation of outgoing notes against the cash desk: a note whose closing
 * generated cash movements cannot be cancelled when any of those movements is dated before the
 * posting period of the filial's cash parameters (from the permitted start date, or from the days
 * of retroactive posting before today; with neither there is no limit). A note found in an earlier
 * request is read again for its movements. The cash parameters are injected through a setter, and
 * the getter throws ConfigurationException when they were never set.
 */
package com.ats.venda.service.validation.impl;

import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.validation.CancelamentoNFeValidation;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CancelamentoNFeValidationImpl implements CancelamentoNFeValidation, Serializable {

	private static final long serialVersionUID = 5106203359913416632L;

	private ParametroCaixa parametroCaixa;

	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

	@Override
	public boolean validaCancelamentoNotaCaixaGerado(List<DocumentoSaida> notas) {
		for (DocumentoSaida nota : NullUtil.listNotNull(notas)) {
			if (nota == null || nota.getEncerramento() == null) {
				continue;
			}
			Date inicio = inicioPeriodoLancamentos(nota);
			if (inicio == null) {
				continue;
			}
			DocumentoSaida lida = nota.getId() == null ? nota : documentoSaidaBO.buscaPeloId(nota.getId());
			for (MovimentoCaixa movimento : NullUtil.setNotNull(lida.getEncerramento().getCaixasGerados())) {
				if (movimento.getDataMovimento() != null && DateUtil.somenteData(movimento.getDataMovimento()).before(inicio)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return o primeiro dia em que a filial da nota ainda aceita lançamentos de caixa, ou null
	 *         quando não há limite
	 */
	private Date inicioPeriodoLancamentos(DocumentoSaida nota) {
		Date dataPermitida = getParametroCaixa().getDataPermitidaInicio(nota.getFilial());
		if (dataPermitida != null) {
			return DateUtil.somenteData(dataPermitida);
		}
		int dias = NullUtil.integerNotNull(getParametroCaixa().getQtdDiasLancAnt(nota.getFilial()));
		return dias > 0 ? DateUtil.decrementaDia(DateUtil.somenteData(DateUtil.getDataAtual()), dias) : null;
	}

	public ParametroCaixa getParametroCaixa() {
		if (parametroCaixa == null) {
			throw new ConfigurationException("Parâmetros de caixa não informados.");
		}
		return parametroCaixa;
	}

	public void setParametroCaixa(ParametroCaixa parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}

}
