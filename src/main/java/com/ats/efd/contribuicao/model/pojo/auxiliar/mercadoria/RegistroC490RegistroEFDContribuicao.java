/*
 * Record C490 of the EFD Contribuições: opens the consolidation of the fiscal printer sales of a
 * period. Its parent record is the C010.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.util.Date;

public class RegistroC490RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = -2771745400582642206L;

	private Date dataInicial;
	private Date dataFinal;
	private String modelo;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C490;
	}

	/**
	 * Annotated positions in this class run 2, 3 and 4 with no gap, and both dates are sized 8. A
	 * new field would take position 5 unless the others are renumbered.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 2)
	public Date getDataInicial() {
		return dataInicial;
	}

	/**
	 * Stores the caller's Date object itself, not a copy, so later changes to that Date show up
	 * here. Null is accepted without a check.
	 */
	public void setDataInicial(final Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 4)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}
}
