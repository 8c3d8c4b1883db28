/*
 * Record 53 of the Sintegra file: the ICMS substitution of a goods document.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoAntecipacaoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoEmitenteNotaFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoNotaFiscalSintegra;

import java.util.Date;

/**
 * The type SUBSTITUICAO_TRIBUTARIA gives identification "53", so these records sort after record
 * 51 and before the 60 types.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.SUBSTITUICAO_TRIBUTARIA)
public class SubstituicaoTributariaSintegra extends DependenciaPessoaSintegra {

	/**
	 * RegistroSintegra makes the record Serializable, so changing this value makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1369774505199468347L;

	/**
	 * Unlike records 50 and 70, this record has no direction field. Its fields from 31 to 56
	 * repeat record 50's positions: date 31 to 38, modelo 41 to 42, serie 43 to 45, numero 46 to
	 * 51, cfop 52 to 55 and emitente 56, leaving 39 and 40 undeclared.
	 */
	private Date dataEmissaoRecebimento;
	private TipoModeloDocumentoFiscalSintegra modelo;
	private String serie;
	private int numero;
	private int cfop;
	private TipoEmitenteNotaFiscalSintegra emitente;
	private double baseCalculoICMS;
	private double valorICMSRetido;
	private double valorDespesasAcessorias;
	private TipoSituacaoNotaFiscalSintegra situacao;
	private TipoAntecipacaoSintegra antecipacao;
	private String brancos;

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 31, posicaoFinal = 38)
	public Date getDataEmissaoRecebimento() {
		return dataEmissaoRecebimento;
	}

	public void setDataEmissaoRecebimento(final Date dataEmissaoRecebimento) {
		this.dataEmissaoRecebimento = dataEmissaoRecebimento;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 41, posicaoFinal = 42)
	public TipoModeloDocumentoFiscalSintegra getModelo() {
		return modelo;
	}

	public void setModelo(final TipoModeloDocumentoFiscalSintegra modelo) {
		this.modelo = modelo;
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 43, posicaoFinal = 45)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 46, posicaoFinal = 51)
	public int getNumero() {
		return numero;
	}

	public void setNumero(final int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 52, posicaoFinal = 55)
	public int getCfop() {
		return cfop;
	}

	public void setCfop(final int cfop) {
		this.cfop = cfop;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 56, posicaoFinal = 56)
	public TipoEmitenteNotaFiscalSintegra getEmitente() {
		return emitente;
	}

	public void setEmitente(final TipoEmitenteNotaFiscalSintegra emitente) {
		this.emitente = emitente;
	}

	/**
	 * The three amounts take 13 columns each and run from 57 to 95, since 57 + 3 × 13 − 1 = 95.
	 * Unset amounts are 0.0.
	 */
	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 57, posicaoFinal = 69)
	public double getBaseCalculoICMS() {
		return baseCalculoICMS;
	}

	public void setBaseCalculoICMS(final double baseCalculoICMS) {
		this.baseCalculoICMS = baseCalculoICMS;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 70, posicaoFinal = 82)
	public double getValorICMSRetido() {
		return valorICMSRetido;
	}

	public void setValorICMSRetido(final double valorICMSRetido) {
		this.valorICMSRetido = valorICMSRetido;
	}

	@CampoArquivoFiscal(tamanho = 13, posicaoInicial = 83, posicaoFinal = 95)
	public double getValorDespesasAcessorias() {
		return valorDespesasAcessorias;
	}

	public void setValorDespesasAcessorias(final double valorDespesasAcessorias) {
		this.valorDespesasAcessorias = valorDespesasAcessorias;
	}

	/**
	 * situacao sits at column 96 here, not at 126 as in records 50, 51 and 70, because the line
	 * ends with 29 columns of brancos.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 96, posicaoFinal = 96)
	public TipoSituacaoNotaFiscalSintegra getSituacao() {
		return situacao;
	}

	public void setSituacao(final TipoSituacaoNotaFiscalSintegra situacao) {
		this.situacao = situacao;
	}

	/**
	 * antecipacao is "4" for MVA_ENCERRANDO or a single space for OUTRAS in column 97. It is null
	 * until one of them is set.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 97, posicaoFinal = 97)
	public TipoAntecipacaoSintegra getAntecipacao() {
		return antecipacao;
	}

	public void setAntecipacao(final TipoAntecipacaoSintegra antecipacao) {
		this.antecipacao = antecipacao;
	}

	/**
	 * brancos is a String of 29 columns, 98 to 126 (126 − 98 + 1 = 29), reaching the line width of
	 * 126. It stays null until set.
	 */
	@CampoArquivoFiscal(tamanho = 29, posicaoInicial = 98, posicaoFinal = 126)
	public String getBrancos() {
		return brancos;
	}

	public void setBrancos(final String brancos) {
		this.brancos = brancos;
	}
}
