/*
 * Promotion sent to the fiscal printer front end.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Flat serializable record with no logic; each setter stores its argument unchanged, so any format
 * or range rule must be applied by the code filling it.
 */
public class DadosPromocaoJavaSincronizacaoECF implements Serializable {

	private static final long serialVersionUID = 4031333736225561724L;

	/**
	 * The two flags ativo and promocao are not kept in step by this class; each may be null, which
	 * throws NullPointerException if unboxed.
	 */
	private Boolean ativo;
	private String codigoProduto;
	/**
	 * Validity dates are held as text and never parsed here, so comparing them as strings orders
	 * them by character, not by calendar date.
	 */
	private String dataVigenciaFim;
	private String dataVigenciaIni;
	private String descricao;
	/**
	 * The ids are Long wrappers: use equals to compare them, because == on two separately boxed
	 * values such as 1000 is false.
	 */
	private Long idFilial;
	private Long idProduto;
	private Long idTabelaPromocao;
	private Double precoPromocional;
	private Boolean promocao;
	private String unidade;
	private String version;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDataVigenciaFim() {
		return dataVigenciaFim;
	}

	public void setDataVigenciaFim(String dataVigenciaFim) {
		this.dataVigenciaFim = dataVigenciaFim;
	}

	public String getDataVigenciaIni() {
		return dataVigenciaIni;
	}

	public void setDataVigenciaIni(String dataVigenciaIni) {
		this.dataVigenciaIni = dataVigenciaIni;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public Long getIdTabelaPromocao() {
		return idTabelaPromocao;
	}

	public void setIdTabelaPromocao(Long idTabelaPromocao) {
		this.idTabelaPromocao = idTabelaPromocao;
	}

	public Double getPrecoPromocional() {
		return precoPromocional;
	}

	public void setPrecoPromocional(Double precoPromocional) {
		this.precoPromocional = precoPromocional;
	}

	public Boolean getPromocao() {
		return promocao;
	}

	public void setPromocao(Boolean promocao) {
		this.promocao = promocao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
