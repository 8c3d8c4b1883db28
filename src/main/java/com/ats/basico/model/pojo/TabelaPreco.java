/*
 * JPA entity for a price table, audited by Hibernate Envers and indexed by Hibernate Search. It
 * holds flags, descriptions, an embedded validity period and a discount percentage, and it carries
 * its official code through CodigoOficial. It links to branches, allowed users, another price
 * table it references and its own promotion items. It owns the lifecycle of those promotion items
 * through cascading.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;

import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Parameter;

/**
 * JOINED inheritance gives each subclass its own table, joined to this one by primary key.
 */
@Indexed
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class TabelaPreco extends PersistentImpl implements CodigoOficial{

	private static final long serialVersionUID = 4675250271711978264L;
	private Boolean ativo;
	private Boolean padrao;
	private Boolean promocao;

	private String 	 descricao;
	private String  descricaoAbreviada;
	private Periodo periodo;
	private Double 	percentualDesconto;
	
	private Set<Filial> filiais;
	private TabelaPreco tabelaPrecoReferencia;
	private Set<ItemPromocaoTabelaPreco> itensPromocao;
	private Set<Usuario> usuariosPermitidos;
	
	private String codigoOficial;
	private Boolean sincronizadoECF;

	/**
	 * The column is NOT NULL, so a null value here fails on insert. UN_TOKENIZED indexing stores
	 * the value whole, for exact-match searches.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * The column holds at most 40 characters. StringFieldBridge controls how the text reaches the
	 * search index.
	 */
	@Field (bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 40)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Field (bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column (length = 15)
	public String getDescricaoAbreviada() {
		return descricaoAbreviada;
	}

	public void setDescricaoAbreviada(String descricaoAbreviada) {
		this.descricaoAbreviada = descricaoAbreviada;
	}

	public Double getPercentualDesconto() {
		return percentualDesconto;
	}
	
	public void setPercentualDesconto(Double percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}
	
	/**
	 * The overrides map the period's start and end to these exact column names. Changing them
	 * detaches the mapping from the existing columns.
	 */
	@IndexedEmbedded
	@Embedded
	@AttributeOverrides({
		@AttributeOverride(name = "dataInicio", column = @Column(name = "periodoDataIncio")),
		@AttributeOverride(name = "dataFinal" , column = @Column(name = "periodoDataFinal"))
	})
	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	
	/**
	 * Like ativo, this is not nullable and is indexed for exact match.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getPadrao() {
		return padrao;
	}

	public void setPadrao(Boolean padrao) {
		this.padrao = padrao;
	}

	/**
	 * Branches load lazily and are left out of XML binding.
	 */
	@XmlTransient
	@ManyToMany(fetch = FetchType.LAZY)
	public Set<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(Set<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * Unlike ativo and padrao, this column accepts null, so readers must handle three states.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = true)
	public Boolean getPromocao() {
		return promocao;
	}
	
	public void setPromocao(Boolean promocao) {
		this.promocao = promocao;
	}
		
	/**
	 * Only the referenced table's descricao and descricaoAbreviada are passed to the index bridge,
	 * not the whole entity.
	 */
	@Field (bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "descricao descricaoAbreviada")))
	@OneToOne
	public TabelaPreco getTabelaPrecoReferencia() {
		return tabelaPrecoReferencia;
	}

	public void setTabelaPrecoReferencia(TabelaPreco tabelaPrecoReferencia) {
		this.tabelaPrecoReferencia = tabelaPrecoReferencia;
	}
	
	/**
	 * ItemPromocaoTabelaPreco.tabelaPreco owns the link, so each item must point back here to be
	 * saved correctly. All operations cascade, and an item removed from the set is deleted. Items
	 * load ordered by id, and ColecaoValida validates each one.
	 */
	@ColecaoValida(classeItem = ItemPromocaoTabelaPreco.class)
	@OneToMany(mappedBy = "tabelaPreco", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@OrderBy(value = "id")
	public Set<ItemPromocaoTabelaPreco> getItensPromocao() {
		return itensPromocao;
	}

	public void setItensPromocao(Set<ItemPromocaoTabelaPreco> itensPromocao) {
		this.itensPromocao = itensPromocao;
	}
	
	/**
	 * Changes to this value create no Envers revision.
	 */
	@Column
	@NotAudited
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}
	
	/**
	 * The link rows live in the Usuario_TabelaPreco join table.
	 */
	@ManyToMany
	@JoinTable(name = "Usuario_TabelaPreco")
	@NotAudited
	public Set<Usuario> getUsuariosPermitidos() {
		return usuariosPermitidos;
	}

	public void setUsuariosPermitidos(Set<Usuario> usuariosPermitidos) {
		this.usuariosPermitidos = usuariosPermitidos;
	}
	
	@Column
	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}
}
