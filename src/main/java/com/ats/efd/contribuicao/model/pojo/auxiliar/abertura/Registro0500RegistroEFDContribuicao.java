/*
 * Holds one 0500 record of the EFD Contribuições file as a plain serializable bean. tipoRegistro
 * fixes the record type, and eight fields are exposed through getters whose CampoArquivoFiscal
 * annotations give each one a position from 2 to 9 and a maximum size. Callers fill the bean
 * through the setters. Nothing here validates, trims or derives values, so limits such as the
 * 60-character name are only declared, not enforced by this class.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.CodigoNaturezaContaEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoContaContabilEFD;

import java.util.Date;

public class Registro0500RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {

	private static final long serialVersionUID = 2216982810745501917L;
	
	/**
	 * The setter stores the reference it is given, so the same Date object stays shared with the
	 * caller. The annotation declares 8 characters for it at position 2.
	 */
	private Date dataInclusaoAlteracao;
	private CodigoNaturezaContaEFD codigoNaturezaConta;
	private IndicadorTipoContaContabilEFD indicadorTipoConta;
	/**
	 * Primitive int, so a level that was never set reads as 0 rather than null. It is declared
	 * with up to 5 characters, enough for values up to 99999.
	 */
	private int nivel;
	private String codigoConta;
	private String nomeConta;
	/**
	 * Declared with the same 60-character limit as the account name, far below the 255 declared
	 * for codigoConta.
	 */
	private String codigoContaCorrelacionada;
	private String cnpjEstabelecimento;
	
	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_0500;
	}
	
	@CampoArquivoFiscal(tamanhoMaximo = 8, posicaoInicial = 2)
	public Date getDataInclusaoAlteracao() {
		return dataInclusaoAlteracao;
	}
	public void setDataInclusaoAlteracao(final Date dataInclusaoAlteracao) {
		this.dataInclusaoAlteracao = dataInclusaoAlteracao;
	}
	@CampoArquivoFiscal(tamanhoMaximo = 2, posicaoInicial = 3)
	public CodigoNaturezaContaEFD getCodigoNaturezaConta() {
		return codigoNaturezaConta;
	}
	public void setCodigoNaturezaConta(final CodigoNaturezaContaEFD codigoNaturezaConta) {
		this.codigoNaturezaConta = codigoNaturezaConta;
	}
	@CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 4)
	public IndicadorTipoContaContabilEFD getIndicadorTipoConta() {
		return indicadorTipoConta;
	}
	public void setIndicadorTipoConta(final IndicadorTipoContaContabilEFD indicadorTipoConta) {
		this.indicadorTipoConta = indicadorTipoConta;
	}
	@CampoArquivoFiscal(tamanhoMaximo = 5, posicaoInicial = 5)
	public int getNivel() {
		return nivel;
	}
	public void setNivel(final int nivel) {
		this.nivel = nivel;
	}
	@CampoArquivoFiscal(tamanhoMaximo = 255, posicaoInicial = 6)
	public String getCodigoConta() {
		return codigoConta;
	}
	public void setCodigoConta(final String codigoConta) {
		this.codigoConta = codigoConta;
	}
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 7)
	public String getNomeConta() {
		return nomeConta;
	}
	public void setNomeConta(final String nomeConta) {
		this.nomeConta = nomeConta;
	}
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 8)
	public String getCodigoContaCorrelacionada() {
		return codigoContaCorrelacionada;
	}
	public void setCodigoContaCorrelacionada(final String codigoContaCorrelacionada) {
		this.codigoContaCorrelacionada = codigoContaCorrelacionada;
	}
	/**
	 * Declared at 14 characters, the last position in the record. Because it is a String, any
	 * leading zeros in the value are kept.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 14, posicaoInicial = 9)
	public String getCnpjEstabelecimento() {
		return cnpjEstabelecimento;
	}
	public void setCnpjEstabelecimento(final String cnpjEstabelecimento) {
		this.cnpjEstabelecimento = cnpjEstabelecimento;
	}
	
	
}
