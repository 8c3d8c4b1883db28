/*
 * The e-commerce data of a product sent to the sync: shop name, short and long descriptions, meta
 * title, description and keywords, age range, main and additional category ids, whether it is
 * active and its photos.
 */
package com.ats.magentosync.model.entity;

import java.util.List;

/**
 * Carries the e-commerce side of a product as plain values set by the caller; nothing here builds
 * or checks them. The two list setters store the caller's list itself, so later changes to that
 * list show in this object. RelacionamentoGradeMagentoSync.copiaPropriedades differs here, as it
 * makes a new grade list.
 */
public class ProdutoEcommerceMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 6020905018834931744L;

	private String nome;

	private String descricaoCurta;

	private String descricaoLonga;

	private String metaTitle;

	private String metaDescription;

	private String metaKeyword;

	private String faixaEtaria;

	/**
	 * Id of the main category as a Long; null leaves it unset, and nothing here keeps it out of
	 * categoriasAdicionais.
	 */
	private Long categoriaPrincipal;

	/**
	 * A Boolean object, so null is a third state beside true and false, kept as set.
	 */
	private Boolean ativo;

	/**
	 * There is no default list: the field is null until setCategoriasAdicionais runs, and
	 * duplicate ids are not removed.
	 */
	private List<Long> categoriasAdicionais;

	/**
	 * Photos as MediaMagentoSync objects, in the order of the list given, and null until set.
	 */
	private List<MediaMagentoSync> fotos;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricaoCurta() {
		return descricaoCurta;
	}

	public void setDescricaoCurta(String descricaoCurta) {
		this.descricaoCurta = descricaoCurta;
	}

	public String getDescricaoLonga() {
		return descricaoLonga;
	}

	public void setDescricaoLonga(String descricaoLonga) {
		this.descricaoLonga = descricaoLonga;
	}

	public String getMetaTitle() {
		return metaTitle;
	}

	public void setMetaTitle(String metaTitle) {
		this.metaTitle = metaTitle;
	}

	public String getMetaDescription() {
		return metaDescription;
	}

	public void setMetaDescription(String metaDescription) {
		this.metaDescription = metaDescription;
	}

	public String getMetaKeyword() {
		return metaKeyword;
	}

	public void setMetaKeyword(String metaKeyword) {
		this.metaKeyword = metaKeyword;
	}

	public String getFaixaEtaria() {
		return faixaEtaria;
	}

	public void setFaixaEtaria(String faixaEtaria) {
		this.faixaEtaria = faixaEtaria;
	}

	public Long getCategoriaPrincipal() {
		return categoriaPrincipal;
	}

	public void setCategoriaPrincipal(Long categoriaPrincipal) {
		this.categoriaPrincipal = categoriaPrincipal;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public List<Long> getCategoriasAdicionais() {
		return categoriasAdicionais;
	}

	public void setCategoriasAdicionais(List<Long> categoriasAdicionais) {
		this.categoriasAdicionais = categoriasAdicionais;
	}

	public List<MediaMagentoSync> getFotos() {
		return fotos;
	}

	public void setFotos(List<MediaMagentoSync> fotos) {
		this.fotos = fotos;
	}

}
