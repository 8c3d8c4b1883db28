/*
 * General SPED parameters of the branch: the presentation profile of the fiscal file, whether
 * the branch pays IPI, whether the ST of entry notes is zeroed, and the bookkeeping criterion of
 * the EFD Contribuições.
 */
package com.ats.efd.service.config.auxiliar;

import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.PerfilArquivoEFD;

import java.io.Serializable;

public class ParametroGeralSped implements Serializable {

	private static final long serialVersionUID = 3539984578822624180L;

	private PerfilArquivoEFD perfilArquivo;
	private Boolean contribuiIPI;
	private Boolean zeraSTNotaEntrada;
	private CriterioEscrituracaoEFDContribuicao criterioEscrituracaoEFDContribuicao;

	public PerfilArquivoEFD getPerfilArquivo() {
		return perfilArquivo;
	}

	public void setPerfilArquivo(final PerfilArquivoEFD perfilArquivo) {
		this.perfilArquivo = perfilArquivo;
	}

	public Boolean getContribuiIPI() {
		return contribuiIPI;
	}

	public void setContribuiIPI(final Boolean contribuiIPI) {
		this.contribuiIPI = contribuiIPI;
	}

	public Boolean getZeraSTNotaEntrada() {
		return zeraSTNotaEntrada;
	}

	public void setZeraSTNotaEntrada(final Boolean zeraSTNotaEntrada) {
		this.zeraSTNotaEntrada = zeraSTNotaEntrada;
	}

	public CriterioEscrituracaoEFDContribuicao getCriterioEscrituracaoEFDContribuicao() {
		return criterioEscrituracaoEFDContribuicao;
	}

	public void setCriterioEscrituracaoEFDContribuicao(final CriterioEscrituracaoEFDContribuicao criterioEscrituracaoEFDContribuicao) {
		this.criterioEscrituracaoEFDContribuicao = criterioEscrituracaoEFDContribuicao;
	}
}
