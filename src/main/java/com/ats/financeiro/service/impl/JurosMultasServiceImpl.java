/*
 * Late interest and fine of financial documents under the receivables settings of the document's
 * branch (monthly rate and kind of interest, fine percentage, grace days). The consultations charge
 * them for every day late up to today. At liquidation nothing is charged while the document is
 * within the grace period or when the branch has the operator inform them (manual charging); past
 * the grace period, interest counts from the due date or only from the end of the grace period, as
 * the branch says, and the fine is charged whole.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;
import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.CalculaJurosUtil;
import com.ats.financeiro.model.util.CalculaMultaUtil;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.List;

public class JurosMultasServiceImpl implements JurosMultasService, Serializable {

	private static final long serialVersionUID = 2297170035040596313L;

	private transient ParametroContasReceber parametroContasReceber;

	@Override
	public Double getJurosSimples(Documento documento) {
		if (documento == null) {
			return 0d;
		}
		Filial filial = documento.getFilial();
		return CalculaJurosUtil.calcular(DocumentoUtil.valorEmAberto(documento), getParametroContasReceber().getTaxaJuros(filial),
				getParametroContasReceber().getTipoJuros(filial), atraso(documento));
	}

	@Override
	public Double getMulta(Documento documento) {
		if (documento == null) {
			return 0d;
		}
		return CalculaMultaUtil.calcula(DocumentoUtil.valorEmAberto(documento), getParametroContasReceber().getTaxaMulta(documento.getFilial()),
				atraso(documento));
	}

	@Override
	public Double getJurosSimplesLiquidacao(Documento documento) {
		if (!cobraNaLiquidacao(documento)) {
			return 0d;
		}
		Filial filial = documento.getFilial();
		int dias = atraso(documento);
		if (getParametroContasReceber().getTipoCobrancaCarenciaUltrapassada(filial) == TipoCobrancaCarenciaUltrapassada.APOS_CARENCIA) {
			dias -= carencia(filial);
		}
		return CalculaJurosUtil.calcular(DocumentoUtil.valorEmAberto(documento), getParametroContasReceber().getTaxaJuros(filial),
				getParametroContasReceber().getTipoJuros(filial), dias);
	}

	@Override
	public Double getMultaLiquidacao(Documento documento) {
		if (!cobraNaLiquidacao(documento)) {
			return 0d;
		}
		return getMulta(documento);
	}

	@Override
	public void calculaMultaJurosLiquidacao(List<DocumentoLiquidacaoLote> documentos) {
		for (DocumentoLiquidacaoLote doc : NullUtil.listNotNull(documentos)) {
			doc.setJuros(getJurosSimplesLiquidacao(doc.getDocumento()));
			doc.setMulta(getMultaLiquidacao(doc.getDocumento()));
		}
	}

	/**
	 * Charged automatically and late beyond the grace days.
	 */
	private boolean cobraNaLiquidacao(Documento documento) {
		if (documento == null) {
			return false;
		}
		Filial filial = documento.getFilial();
		if (getParametroContasReceber().getTipoCobrancaLiquidacao(filial) == TipoCobranca.MANUAL) {
			return false;
		}
		return atraso(documento) > carencia(filial);
	}

	private int carencia(Filial filial) {
		Integer carencia = getParametroContasReceber().getCarenciaJuros(filial);
		return carencia == null || carencia < 0 ? 0 : carencia;
	}

	private int atraso(Documento documento) {
		return DocumentoUtil.atrasoDocumento(documento, DateUtil.getDataAtual());
	}

	public ParametroContasReceber getParametroContasReceber() {
		if (parametroContasReceber == null) {
			throw new ConfigurationException("Parâmetros de contas a receber não configurados.");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
}
