/*
 * Record 10 of the Sintegra file: identification of the establishment, the period, and the
 * convention, nature of the operations and purpose of the file.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

import java.util.Date;

/**
 * Declares no equals, hashCode or compareTo of its own, so the RegistroSintegra versions apply:
 * the annotation gives type MESTRE and the identification "10" (code "10" plus an empty subtype).
 * Two instances that keep that type are therefore equal, and compare as 0, whatever their fields
 * hold.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.MESTRE)
public class MestreEstabelecimentoSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -1055532485981334789L;

	/**
	 * Field columns run without gaps from 3 to 126, right after the two-column type code. Each
	 * tamanho equals posicaoFinal minus posicaoInicial plus one, so 3 to 16 gives 14; keep the
	 * three values in step when moving a field.
	 */
	private long cnpj;
	private String inscricaoEstadual;
	private String nomeContribuinte;
	private String municipio;
	private String uf;
	private long fax;
	private Date dataInicial;
	private Date dataFinal;
	private String codigoConvenio;
	private String codigoNaturezaOperacoes;
	private TipoFinalidadeSintegra finalidade;

	/**
	 * The CNPJ is held as a long, so one with a leading zero, such as 01234567000189, is stored as
	 * 1234567000189: thirteen digits for fourteen columns. It is 0 until set.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 3, posicaoFinal = 16)
	public long getCnpj() {
		return cnpj;
	}

	public void setCnpj(final long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 17, posicaoFinal = 30)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(final String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 35, posicaoInicial = 31, posicaoFinal = 65)
	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(final String nomeContribuinte) {
		this.nomeContribuinte = nomeContribuinte;
	}

	@CampoArquivoFiscal(tamanho = 30, posicaoInicial = 66, posicaoFinal = 95)
	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(final String municipio) {
		this.municipio = municipio;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 96, posicaoFinal = 97)
	public String getUf() {
		return uf;
	}

	public void setUf(final String uf) {
		this.uf = uf;
	}

	/**
	 * The fax is also a long, with ten columns from 98 to 107, and stays 0 when never set.
	 */
	@CampoArquivoFiscal(tamanho = 10, posicaoInicial = 98, posicaoFinal = 107)
	public long getFax() {
		return fax;
	}

	public void setFax(final long fax) {
		this.fax = fax;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 108, posicaoFinal = 115)
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(final Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 116, posicaoFinal = 123)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 124, posicaoFinal = 124)
	public String getCodigoConvenio() {
		return codigoConvenio;
	}

	public void setCodigoConvenio(final String codigoConvenio) {
		this.codigoConvenio = codigoConvenio;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 125, posicaoFinal = 125)
	public String getCodigoNaturezaOperacoes() {
		return codigoNaturezaOperacoes;
	}

	public void setCodigoNaturezaOperacoes(final String codigoNaturezaOperacoes) {
		this.codigoNaturezaOperacoes = codigoNaturezaOperacoes;
	}

	/**
	 * Columns 124, 125 and 126 are one column each. TipoFinalidadeSintegra codes are single
	 * characters (NORMAL gives "1", DESFAZIMENTO "5"), so any of them fits column 126.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 126, posicaoFinal = 126)
	public TipoFinalidadeSintegra getFinalidade() {
		return finalidade;
	}

	public void setFinalidade(final TipoFinalidadeSintegra finalidade) {
		this.finalidade = finalidade;
	}
}
