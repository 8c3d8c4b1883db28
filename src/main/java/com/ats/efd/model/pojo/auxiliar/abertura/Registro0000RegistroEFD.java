/*
 * Opening record 0000 of the SPED fiscal file: layout version, purpose, period and
 * identification of the declarant branch.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoAtividadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;

import java.util.Date;

/**
 * The CampoArquivoFiscal positions run without gaps from 2 to 15, and the code from codigoRegistro
 * comes ahead of them. A field inserted in the middle therefore needs every later posicaoInicial
 * raised by one to keep the sequence unbroken.
 */
public class Registro0000RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 4159349910361279852L;

	/**
	 * The version code is held as text with a fixed size of 3, so a code with leading zeros keeps
	 * all three characters, which a numeric type would drop.
	 */
	private String codigoVersaoLeiaute;
	/**
	 * finalidadeArquivo and tipoAtividade are enums, each declared with size 1, while
	 * perfilArquivo holds its one character as a plain String.
	 */
	private TipoFinalidadeEFD finalidadeArquivo;
	/**
	 * Both dates are declared with size 8, the ddmmyyyy form that the EFD layout uses for dates.
	 */
	private Date dataInicio;
	private Date dataFinal;
	private String nomeEntidade;
	/**
	 * cnpj and cpf are Long, so leading zeros are not part of the value. A CNPJ that begins with 0
	 * has at most 13 digits as a number, against the declared size of 14.
	 */
	private Long cnpj;
	private Long cpf;
	private String uf;
	private String inscricaoEstadual;
	/**
	 * The municipality code is an Integer with size 7, the width of the IBGE municipality code. It
	 * is null until a step sets it.
	 */
	private Integer codigoMunicipio;
	private String inscricaoMunicipal;
	private String suframa;
	private String perfilArquivo;
	private TipoAtividadeEFD tipoAtividade;

	@Override
	public String codigoRegistro() {
		return "0000";
	}

	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public String getCodigoVersaoLeiaute() {
		return codigoVersaoLeiaute;
	}

	public void setCodigoVersaoLeiaute(final String codigoVersaoLeiaute) {
		this.codigoVersaoLeiaute = codigoVersaoLeiaute;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public TipoFinalidadeEFD getFinalidadeArquivo() {
		return finalidadeArquivo;
	}

	public void setFinalidadeArquivo(final TipoFinalidadeEFD finalidadeArquivo) {
		this.finalidadeArquivo = finalidadeArquivo;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4)
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(final Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 5)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(final Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * nomeEntidade declares tamanhoMaximo instead of tamanho, so 100 is only an upper bound for a
	 * name of any length. inscricaoEstadual and inscricaoMunicipal are bounded the same way, at 14
	 * and 255.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 6)
	public String getNomeEntidade() {
		return nomeEntidade;
	}

	public void setNomeEntidade(final String nomeEntidade) {
		this.nomeEntidade = nomeEntidade;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 7)
	public Long getCnpj() {
		return cnpj;
	}

	public void setCnpj(final Long cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 11, posicaoInicial = 8)
	public Long getCpf() {
		return cpf;
	}

	public void setCpf(final Long cpf) {
		this.cpf = cpf;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 9)
	public String getUf() {
		return uf;
	}

	public void setUf(final String uf) {
		this.uf = uf;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 10)
	public String getInscricaoEstadual() {
		return inscricaoEstadual;
	}

	public void setInscricaoEstadual(final String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 11)
	public Integer getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(final Integer codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 12)
	public String getInscricaoMunicipal() {
		return inscricaoMunicipal;
	}

	public void setInscricaoMunicipal(final String inscricaoMunicipal) {
		this.inscricaoMunicipal = inscricaoMunicipal;
	}

	/**
	 * suframa is a String with a fixed size of 9, so a registration with leading zeros keeps them.
	 */
	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 13)
	public String getSuframa() {
		return suframa;
	}

	public void setSuframa(final String suframa) {
		this.suframa = suframa;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 14)
	public String getPerfilArquivo() {
		return perfilArquivo;
	}

	public void setPerfilArquivo(final String perfilArquivo) {
		this.perfilArquivo = perfilArquivo;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 15)
	public TipoAtividadeEFD getTipoAtividade() {
		return tipoAtividade;
	}

	public void setTipoAtividade(final TipoAtividadeEFD tipoAtividade) {
		this.tipoAtividade = tipoAtividade;
	}
}
