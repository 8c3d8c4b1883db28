/*
 * A dispatch in the reception query, filled by column alias from the reception SQL (the aliases
 * are lower case), with its lines as details.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * Field and accessor names are all lower case, so the JavaBeans property names are the same
 * lower-case words; renaming a field or its setter changes the name any by-name mapping must
 * match.
 */
public class RecepcaoMercadoriaMestre implements Serializable {

	private static final long serialVersionUID = 369363577034918316L;

	/**
	 * BigInteger rather than Long, so a caller that needs a Long id must convert it.
	 */
	private BigInteger despachoid;
	/**
	 * Dispatch code, separate from the despachoid key.
	 */
	private Integer codigodespacho;
	/**
	 * Branch held as separate code and name strings, not as an entity.
	 */
	private String codfilialdespacho;
	private String nomefilialdespacho;
	private Date datadespacho;
	private String usuariodespacho;
	/**
	 * Also BigInteger; nothing here relates it to despachoid.
	 */
	private BigInteger recepcaoid;
	private Date datarecebimento;
	/**
	 * A Boolean wrapper that may be null; unboxing a null value throws NullPointerException.
	 */
	private Boolean divergencia;
	private String usuariorecepcao;
	/**
	 * Free text; no set of allowed values is defined in this class.
	 */
	private String statusbanco;
	/**
	 * Has no initializer, so it starts null rather than false, and code that unboxes it must
	 * handle null.
	 */
	private Boolean selecionado;
	/**
	 * The detail list is stored and returned without copying; null until setDetalhes is called.
	 */
	private List<RecepcaoMercadoriaDetalhe> detalhes;

	public BigInteger getDespachoid() {
		return despachoid;
	}

	public void setDespachoid(BigInteger despachoid) {
		this.despachoid = despachoid;
	}

	public Integer getCodigodespacho() {
		return codigodespacho;
	}

	public void setCodigodespacho(Integer codigodespacho) {
		this.codigodespacho = codigodespacho;
	}

	public String getCodfilialdespacho() {
		return codfilialdespacho;
	}

	public void setCodfilialdespacho(String codfilialdespacho) {
		this.codfilialdespacho = codfilialdespacho;
	}

	public String getNomefilialdespacho() {
		return nomefilialdespacho;
	}

	public void setNomefilialdespacho(String nomefilialdespacho) {
		this.nomefilialdespacho = nomefilialdespacho;
	}

	public Date getDatadespacho() {
		return datadespacho;
	}

	public void setDatadespacho(Date datadespacho) {
		this.datadespacho = datadespacho;
	}

	public String getUsuariodespacho() {
		return usuariodespacho;
	}

	public void setUsuariodespacho(String usuariodespacho) {
		this.usuariodespacho = usuariodespacho;
	}

	public BigInteger getRecepcaoid() {
		return recepcaoid;
	}

	public void setRecepcaoid(BigInteger recepcaoid) {
		this.recepcaoid = recepcaoid;
	}

	public Date getDatarecebimento() {
		return datarecebimento;
	}

	public void setDatarecebimento(Date datarecebimento) {
		this.datarecebimento = datarecebimento;
	}

	public Boolean getDivergencia() {
		return divergencia;
	}

	public void setDivergencia(Boolean divergencia) {
		this.divergencia = divergencia;
	}

	public String getUsuariorecepcao() {
		return usuariorecepcao;
	}

	public void setUsuariorecepcao(String usuariorecepcao) {
		this.usuariorecepcao = usuariorecepcao;
	}

	public String getStatusbanco() {
		return statusbanco;
	}

	public void setStatusbanco(String statusbanco) {
		this.statusbanco = statusbanco;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public List<RecepcaoMercadoriaDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<RecepcaoMercadoriaDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

}
