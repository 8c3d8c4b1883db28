/*
 * Holds a Produto's e-commerce listing: storefront name, active flag, descriptions, meta tags, age
 * range, gender, main and additional categories, and grade photos, all audited by Envers.
 * copyProperties moves editable values from another instance onto this one, including its version,
 * and writes the version of the other instance's Produto onto the linked Produto.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.Genero;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

@Entity
@Audited
@Table(name = "produtoecommerce")
public class ProdutoEcommerce extends PersistentImpl {

	private static final long serialVersionUID = 8373003802149753752L;

	private Produto produto;
	private String nome;
	private Boolean ativo;
	private String descricaoCurta;
	private String descricaoLonga;
	private String metaTitle;
	private String metaDescription;
	private String metaKeyword;
	private FaixaEtaria faixaEtaria;
	private Genero genero;
	private CategoriaEcommerce categoriaPrincipal;
	private List<CategoriaEcommerce> categoriasAdicionais;
	private List<FotoGrade> fotosGrade;
	
	/**
	 * This many-to-one cascades everything, so saving, merging or removing this record repeats the
	 * operation on the Produto itself.
	 */
	@ManyToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * A required storefront name of at most 200 characters.
	 */
	@Column(length = 200, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Required, and indexed untokenized so it matches only as a whole value.
	 */
	@Column(nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Column(length = 300, nullable = true)
	public String getDescricaoCurta() {
		return descricaoCurta;
	}

	public void setDescricaoCurta(String descricaoCurta) {
		this.descricaoCurta = descricaoCurta;
	}

	/**
	 * Mapped to the database text type instead of a sized varchar, unlike the other descriptive
	 * columns.
	 */
	@Column(columnDefinition = "text", nullable = true)
	public String getDescricaoLonga() {
		return descricaoLonga;
	}

	public void setDescricaoLonga(String descricaoLonga) {
		this.descricaoLonga = descricaoLonga;
	}

	@Column(length = 300, nullable = true)
	public String getMetaTitle() {
		return metaTitle;
	}

	public void setMetaTitle(String metaTitle) {
		this.metaTitle = metaTitle;
	}

	@Column(length = 200, nullable = true)
	public String getMetaDescription() {
		return metaDescription;
	}

	public void setMetaDescription(String metaDescription) {
		this.metaDescription = metaDescription;
	}

	@Column(length = 130, nullable = true)
	public String getMetaKeyword() {
		return metaKeyword;
	}

	public void setMetaKeyword(String metaKeyword) {
		this.metaKeyword = metaKeyword;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = true)
	public FaixaEtaria getFaixaEtaria() {
		return faixaEtaria;
	}

	public void setFaixaEtaria(FaixaEtaria faixaEtaria) {
		this.faixaEtaria = faixaEtaria;
	}

	public Genero getGenero() {
		return genero;
	}

	public void setGenero(Genero genero) {
		this.genero = genero;
	}
	
	/**
	 * Loaded eagerly with every record and required by a NOT NULL join column. Envers keeps only
	 * the category reference.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(nullable = false)
	public CategoriaEcommerce getCategoriaPrincipal() {
		return categoriaPrincipal;
	}

	public void setCategoriaPrincipal(CategoriaEcommerce categoriaPrincipal) {
		this.categoriaPrincipal = categoriaPrincipal;
	}

	/**
	 * JPA keeps the links in a join table. CascadeType.ALL reaches the CategoriaEcommerce entities
	 * themselves, not only the links.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public List<CategoriaEcommerce> getCategoriasAdicionais() {
		return categoriasAdicionais;
	}

	public void setCategoriasAdicionais(List<CategoriaEcommerce> categoriasAdicionais) {
		this.categoriasAdicionais = categoriasAdicionais;
	}

	/**
	 * Each FotoGrade row carries the produtoecommerce_id column and is managed entirely from this
	 * side.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "produtoecommerce_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<FotoGrade> getFotosGrade() {
		return fotosGrade;
	}

	public void setFotosGrade(List<FotoGrade> fotosGrade) {
		this.fotosGrade = fotosGrade;
	}
	
	/**
	 * Copies the scalar fields, the main category and the version from the argument. It leaves
	 * produto, categoriasAdicionais and fotosGrade as they are. Example: a source at version 3
	 * whose Produto is at version 5 leaves this record at version 3 and its Produto at version 5.
	 */
	public void copyProperties(ProdutoEcommerce produto) {
		this.setAtivo(produto.getAtivo());
		this.setCategoriaPrincipal(produto.getCategoriaPrincipal());
		this.setDescricaoCurta(produto.getDescricaoCurta());
		this.setDescricaoLonga(produto.getDescricaoLonga());
		this.setNome(produto.getNome());
		this.setFaixaEtaria(produto.getFaixaEtaria());
		this.setGenero(produto.getGenero());
		this.setMetaDescription(produto.getMetaDescription());
		this.setMetaKeyword(produto.getMetaKeyword());
		this.setMetaTitle(produto.getMetaTitle());
		this.setVersion(produto.getVersion());
		// getProduto() must already be set here, because the Produto's version is overwritten with
		// the version of the source ProdutoEcommerce's Produto, when the source has one.
		if (produto.getProduto() != null) {
			this.getProduto().setVersion(produto.getProduto().getVersion());
		}
	}

}
