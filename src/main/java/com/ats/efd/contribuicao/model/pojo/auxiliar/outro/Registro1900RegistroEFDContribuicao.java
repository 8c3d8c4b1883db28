/*
 * Record 1900 of the EFD Contribuições: documents issued in the period consolidated by
 * establishment, model, situation, CST and CFOP, for the consolidated bookkeeping.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Holds one 1900 line as plain mutable state with no checks of its own. Each getter that carries
 * CampoArquivoFiscal supplies one field, and those positions run from 2 to 13 without gaps.
 * tipoRegistro ties the object to the code 1900.
 */
public class Registro1900RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize,
	 * because Java compares it on reading.
	 */
	private static final long serialVersionUID = 1688008803481343526L;

	private String cnpj;
	private String modelo;
	private String serie;
	private String subserie;
	private String codigoSituacao;
	/**
	 * valorTotalRecebido is an object and starts as null until set, unlike the primitive count
	 * below.
	 */
	private BigDecimal valorTotalRecebido;
	/**
	 * quantidadeDocumento is a primitive int, so a record that is never given a count reports 0
	 * rather than null.
	 */
	private int quantidadeDocumento;
	private String cstPis;
	private String cstCofins;
	private String cfop;
	private String informacaoComplementar;
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		// REGISTRO_1900 is the last constant of TipoRegistroEFDContribuicao, so wherever records
		// are ordered by that enum this record comes after every other type.
		return TipoRegistroEFDContribuicao.REGISTRO_1900;
	}

	/**
	 * The CNPJ is declared with tamanho 14 rather than a tamanhoMaximo, the same form used for
	 * modelo, codigoSituacao, the two CSTs and the CFOP, while serie and subserie only give an
	 * upper bound.
	 */
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 2)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 3)
	public String getModelo() {
		return modelo;
	}

	public void setModelo(final String modelo) {
		this.modelo = modelo;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 4)
	public String getSerie() {
		return serie;
	}

	public void setSerie(final String serie) {
		this.serie = serie;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 5)
	public String getSubserie() {
		return subserie;
	}

	public void setSubserie(final String subserie) {
		this.subserie = subserie;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public String getCodigoSituacao() {
		return codigoSituacao;
	}

	public void setCodigoSituacao(final String codigoSituacao) {
		this.codigoSituacao = codigoSituacao;
	}

	/**
	 * Declared with two decimals. The getter may return null, because no default is assigned.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 7)
	public BigDecimal getValorTotalRecebido() {
		return valorTotalRecebido;
	}

	public void setValorTotalRecebido(final BigDecimal valorTotalRecebido) {
		this.valorTotalRecebido = valorTotalRecebido;
	}

	/**
	 * Only a position is declared here, with no size or decimals, and the value read is never
	 * null.
	 */
	@CampoArquivoFiscal(posicaoInicial = 8)
	public int getQuantidadeDocumento() {
		return quantidadeDocumento;
	}

	public void setQuantidadeDocumento(final int quantidadeDocumento) {
		this.quantidadeDocumento = quantidadeDocumento;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 9)
	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(final String cstPis) {
		this.cstPis = cstPis;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 10)
	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(final String cstCofins) {
		this.cstCofins = cstCofins;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 11)
	public String getCfop() {
		return cfop;
	}

	public void setCfop(final String cfop) {
		this.cfop = cfop;
	}

	/**
	 * informacaoComplementar declares a position but no size, unlike codigoContaContabil, which is
	 * capped at 255 characters.
	 */
	@CampoArquivoFiscal(posicaoInicial = 12)
	public String getInformacaoComplementar() {
		return informacaoComplementar;
	}

	public void setInformacaoComplementar(final String informacaoComplementar) {
		this.informacaoComplementar = informacaoComplementar;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 13)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}

	public void setCodigoContaContabil(final String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}
}
