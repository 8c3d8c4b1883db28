/*
 * Criteria of the products the product label screens list: a range of products, the main supplier, the
 * location, group and subgroup, family, maker, brand and collection, or the access key of an incoming
 * invoice; and the price tables printed as the price and as the instalment price.
 */
package com.ats.etiqueta.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;

import java.io.Serializable;

/**
 * Every criterion is optional and left null when unset; the class stores them without checking,
 * for example, that produtoInicial comes before produtoFinal.
 */
public class EtiquetaProdutoFilter implements Serializable {

	private static final long serialVersionUID = 1071675285285549093L;

	/**
	 * The product range bounds are whole Produto objects, as is the supplier, while the catalogue
	 * criteria below are held only as Long ids.
	 */
	private Produto produtoInicial;
	private Produto produtoFinal;
	private Fornecedor fornecedor;
	/**
	 * Location, group, subgroup, family, maker, brand and collection are each a single id, so only
	 * one value per criterion can be set.
	 */
	private Long idLocalizacao;
	private Long idGrupo;
	private Long idSubGrupo;
	private Long idFamilia;
	private Long idFabricante;
	private Long idMarca;
	private Long idColecao;
	/**
	 * The access key is kept as a plain string with no length or digit check.
	 */
	private String chaveAcesso;
	/**
	 * The two price-table choices are strings, stored as given and independent of each other.
	 */
	private String tipoPreco;
	private String tipoPrecoParcelado;

	public Produto getProdutoInicial() {
		return produtoInicial;
	}

	public void setProdutoInicial(Produto produtoInicial) {
		this.produtoInicial = produtoInicial;
	}

	public Produto getProdutoFinal() {
		return produtoFinal;
	}

	public void setProdutoFinal(Produto produtoFinal) {
		this.produtoFinal = produtoFinal;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Long getIdLocalizacao() {
		return idLocalizacao;
	}

	public void setIdLocalizacao(Long idLocalizacao) {
		this.idLocalizacao = idLocalizacao;
	}

	public Long getIdGrupo() {
		return idGrupo;
	}

	public void setIdGrupo(Long idGrupo) {
		this.idGrupo = idGrupo;
	}

	public Long getIdSubGrupo() {
		return idSubGrupo;
	}

	public void setIdSubGrupo(Long idSubGrupo) {
		this.idSubGrupo = idSubGrupo;
	}

	public Long getIdFamilia() {
		return idFamilia;
	}

	public void setIdFamilia(Long idFamilia) {
		this.idFamilia = idFamilia;
	}

	public Long getIdFabricante() {
		return idFabricante;
	}

	public void setIdFabricante(Long idFabricante) {
		this.idFabricante = idFabricante;
	}

	public Long getIdMarca() {
		return idMarca;
	}

	public void setIdMarca(Long idMarca) {
		this.idMarca = idMarca;
	}

	public Long getIdColecao() {
		return idColecao;
	}

	public void setIdColecao(Long idColecao) {
		this.idColecao = idColecao;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(String tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public String getTipoPrecoParcelado() {
		return tipoPrecoParcelado;
	}

	/**
	 * Null is accepted, leaving the instalment price table unset.
	 */
	public void setTipoPrecoParcelado(String tipoPrecoParcelado) {
		this.tipoPrecoParcelado = tipoPrecoParcelado;
	}

}
