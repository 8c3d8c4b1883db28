/*
 * The outgoing operations the settings name (sales, fiscal printer imports, direct ECF sales and
 * NFC-e imports), kept as global parameters that hold the operation's id and read back through the
 * operation BO.
 */
package com.ats.financeiro.service.impl;

import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.impl.Parametro;

import java.io.Serializable;

public class OperacaoSaidaConfigurationServiceImpl implements OperacaoSaidaConfigurationService, Serializable {

	private static final long serialVersionUID = -5316802470627858848L;

	private static final String VENDA = "operacaoSaida.venda";
	private static final String IMP_ECF = "operacaoSaida.impECF";
	private static final String VENDA_DIRETA_ECF = "operacaoSaida.vendaDiretaECF";
	private static final String NFCE = "operacaoSaida.nfce";

	private ParametroBO<Parametro> bo;
	private OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO;

	@Override
	public OperacaoSaida getOperacaoVenda() {
		return le(VENDA);
	}

	@Override
	public void setOperacaoVenda(OperacaoSaida operacao) {
		getBo().setParametro(VENDA, operacao);
	}

	@Override
	public OperacaoSaida getOperacaoImpECF() {
		return le(IMP_ECF);
	}

	@Override
	public void setOperacaoImpECF(OperacaoSaida operacao) {
		getBo().setParametro(IMP_ECF, operacao);
	}

	@Override
	public OperacaoSaida getOperacaoVendaDiretaECF() {
		return le(VENDA_DIRETA_ECF);
	}

	@Override
	public void setOperacaoVendaDiretaECF(OperacaoSaida operacao) {
		getBo().setParametro(VENDA_DIRETA_ECF, operacao);
	}

	@Override
	public OperacaoSaida getOperacaoNFCe() {
		return le(NFCE);
	}

	/**
	 * Takes the operation read from the settings out of the session, so the screen may edit another
	 * copy of it.
	 */
	@Override
	public void desanexaOperacao(OperacaoSaida operacao) {
		if (operacao != null) {
			getOperacaoSaidaBO().desanexa(operacao);
		}
	}

	private OperacaoSaida le(String chave) {
		return getBo().getParametroPersistent(null, chave, OperacaoSaida.class, getOperacaoSaidaBO());
	}

	public ParametroBO<Parametro> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de parâmetros não configurado.");
		}
		return bo;
	}

	public void setBo(ParametroBO<Parametro> bo) {
		this.bo = bo;
	}

	public OperacaoSaidaBO<OperacaoSaida> getOperacaoSaidaBO() {
		if (operacaoSaidaBO == null) {
			throw new ConfigurationException("BO de operação de saída não configurado.");
		}
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}
}
