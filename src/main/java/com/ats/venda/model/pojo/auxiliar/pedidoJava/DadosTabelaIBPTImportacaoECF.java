/*
 * Record of TabelaIBPT that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Declares no constructor, so all fifteen fields start null. Each setter stores its argument
 * unchanged, and no field is derived from or checked against another.
 */
public class DadosTabelaIBPTImportacaoECF {

	/**
	 * The four rates are BigDecimal, so equals compares scale as well as value. For example, 5.0
	 * and 5.00 are not equal by equals, yet compareTo returns 0 for them. Use compareTo when
	 * testing rates for equality.
	 */
	private BigDecimal aliqEstadual;
	private BigDecimal aliqImp;
	private BigDecimal aliqMunicipal;
	private BigDecimal aliqNac;
	private String chave;
	private String codigo;
	private String descricao;
	private Integer ex;
	private String fonte;
	/**
	 * The Long id is boxed and stays null until set, so comparing two ids with == checks
	 * references, not values.
	 */
	private Long id;
	/**
	 * Integer that may be null. Unboxing it, for example in a switch or in arithmetic, throws when
	 * it is unset.
	 */
	private Integer tabela;
	/**
	 * versao is a String, separate from the Date field version below. The two have different types
	 * and are set independently.
	 */
	private String versao;
	/**
	 * The same mutable Date instance goes in and comes out, so changes to it made outside show up
	 * here.
	 */
	private Date version;
	/**
	 * Both validity bounds are plain text and are not parsed here. Any comparison between them as
	 * dates needs the caller to parse them first.
	 */
	private String vigenciaFim;
	private String vigenciaInicio;

	public BigDecimal getAliqEstadual() {
		return aliqEstadual;
	}

	public void setAliqEstadual(BigDecimal aliqEstadual) {
		this.aliqEstadual = aliqEstadual;
	}

	public BigDecimal getAliqImp() {
		return aliqImp;
	}

	public void setAliqImp(BigDecimal aliqImp) {
		this.aliqImp = aliqImp;
	}

	public BigDecimal getAliqMunicipal() {
		return aliqMunicipal;
	}

	public void setAliqMunicipal(BigDecimal aliqMunicipal) {
		this.aliqMunicipal = aliqMunicipal;
	}

	public BigDecimal getAliqNac() {
		return aliqNac;
	}

	public void setAliqNac(BigDecimal aliqNac) {
		this.aliqNac = aliqNac;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getEx() {
		return ex;
	}

	public void setEx(Integer ex) {
		this.ex = ex;
	}

	public String getFonte() {
		return fonte;
	}

	public void setFonte(String fonte) {
		this.fonte = fonte;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getTabela() {
		return tabela;
	}

	public void setTabela(Integer tabela) {
		this.tabela = tabela;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public String getVigenciaFim() {
		return vigenciaFim;
	}

	public void setVigenciaFim(String vigenciaFim) {
		this.vigenciaFim = vigenciaFim;
	}

	public String getVigenciaInicio() {
		return vigenciaInicio;
	}

	public void setVigenciaInicio(String vigenciaInicio) {
		this.vigenciaInicio = vigenciaInicio;
	}
}
