/*
 * Stock item: the common part of products (Produto and its kinds) and services (Servico). It holds
 * the codes and descriptions, the classification (group, subgroup, family, fiscal class), the sale
 * unit, the main supplier, the prices per price table, the old references, the additional data, the
 * commission and the ranking. Each kind has its own table (JOINED).
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.auxiliar.CodigoOficial;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Parameter;

/**
 * With JOINED inheritance, each subclass row shares its primary key with a row in Item's table.
 * Loading an Item polymorphically joins every subclass table to find its concrete kind.
 */
@Audited
@Indexed
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Item extends PersistentImpl implements CodigoOficial, Comparable<Item> {

	private static final long serialVersionUID = -1129337542707924531L;

	private String codigo;
	private String descricao;
	private String descricaoReduzida;
	private String descricaoExtendida;
	private String referencia;
	private String referenciaFabricante;
	private String codigoOficial;
	private Boolean ativo;
	private Boolean bloqueado;
	private String alerta;
	private String garantia;
	private Date dataCadastro;
	private Double comissaoPercentual;
	private Double comissaoValor;
	private Boolean sincronizadoECF;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private ClassificacaoFiscal classificacaoFiscal;
	private Fornecedor fornecedorPrincipal;
	private UnidadeItem unidade;
	private ListaDadosAdicionais dadosAdicionais;
	private RankingProduto ranking;
	private List<TabelaPrecoItem> precos;
	private Set<ReferenciaAntiga> referenciasAntigas;
	private List<Aplicacao> aplicacao;
	private Set<ValorCampoLivre> camposLivres;
	private boolean dirtyItem;

	/**
	 * The code is unique and required, up to 20 characters. It is indexed untokenized, so searches
	 * match the whole code only.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 20, nullable = false, unique = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * The description is indexed through StringFieldBridge rather than the default string
	 * handling. It is required, up to 120 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 120, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(length = 40)
	public String getDescricaoReduzida() {
		return descricaoReduzida;
	}

	public void setDescricaoReduzida(String descricaoReduzida) {
		this.descricaoReduzida = descricaoReduzida;
	}

	@Column(length = 1000)
	public String getDescricaoExtendida() {
		return descricaoExtendida;
	}

	public void setDescricaoExtendida(String descricaoExtendida) {
		this.descricaoExtendida = descricaoExtendida;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 40)
	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 40)
	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	@Column(length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	/**
	 * ativo and bloqueado are nullable Booleans indexed as single terms, so searches can filter on
	 * them. Null is a third state that matches neither true nor false.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	@Column(length = 500)
	public String getAlerta() {
		return alerta;
	}

	public void setAlerta(String alerta) {
		this.alerta = alerta;
	}

	@Column(length = 60)
	public String getGarantia() {
		return garantia;
	}

	public void setGarantia(String garantia) {
		this.garantia = garantia;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day set here is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Both a percentage and a fixed commission value are stored. Nothing in this class chooses
	 * between them or makes them exclusive.
	 */
	public Double getComissaoPercentual() {
		return comissaoPercentual;
	}

	public void setComissaoPercentual(Double comissaoPercentual) {
		this.comissaoPercentual = comissaoPercentual;
	}

	public Double getComissaoValor() {
		return comissaoValor;
	}

	public void setComissaoValor(Double comissaoValor) {
		this.comissaoValor = comissaoValor;
	}

	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

	/**
	 * Through EmbeddedFieldBridge with the parameter "fields" = "nome", the group's nome is
	 * written into the item's index document. Indexing an item therefore loads this lazy group.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ClassificacaoFiscal getClassificacaoFiscal() {
		return classificacaoFiscal;
	}

	public void setClassificacaoFiscal(ClassificacaoFiscal classificacaoFiscal) {
		this.classificacaoFiscal = classificacaoFiscal;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Fornecedor getFornecedorPrincipal() {
		return fornecedorPrincipal;
	}

	public void setFornecedorPrincipal(Fornecedor fornecedorPrincipal) {
		this.fornecedorPrincipal = fornecedorPrincipal;
	}

	/**
	 * cascade ALL on a many-to-one means that saving the item also saves its UnidadeItem, and
	 * deleting the item deletes that unit too. A unit shared by several items would be removed
	 * with the first of them.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	/**
	 * The additional data list is saved and deleted with the item and is loaded lazily. Its
	 * history is not audited.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ListaDadosAdicionais getDadosAdicionais() {
		return dadosAdicionais;
	}

	public void setDadosAdicionais(ListaDadosAdicionais dadosAdicionais) {
		this.dadosAdicionais = dadosAdicionais;
	}

	/**
	 * The item's own classification: stored and removed with the item.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@NotAudited
	public RankingProduto getRanking() {
		return ranking;
	}

	public void setRanking(RankingProduto ranking) {
		this.ranking = ranking;
	}

	/**
	 * Price rows own the item link (mappedBy "item") and are saved with it. Without orphanRemoval,
	 * taking a price out of this list leaves its row in place, still pointing at the item.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "item")
	public List<TabelaPrecoItem> getPrecos() {
		return precos;
	}

	public void setPrecos(List<TabelaPrecoItem> precos) {
		this.precos = precos;
	}

	/**
	 * Unlike the prices, old references removed from this set are deleted (orphanRemoval). Adding
	 * one still requires setting its item property, which owns the foreign key.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "item")
	public Set<ReferenciaAntiga> getReferenciasAntigas() {
		return referenciasAntigas;
	}

	public void setReferenciasAntigas(Set<ReferenciaAntiga> referenciasAntigas) {
		this.referenciasAntigas = referenciasAntigas;
	}

	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "item")
	public List<Aplicacao> getAplicacao() {
		return aplicacao;
	}

	public void setAplicacao(List<Aplicacao> aplicacao) {
		this.aplicacao = aplicacao;
	}

	/**
	 * Free-field values are linked through the join table item_campolivre. Without orphanRemoval,
	 * removing a value from the set deletes only its link row, not the ValorCampoLivre itself.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "item_campolivre")
	public Set<ValorCampoLivre> getCamposLivres() {
		return camposLivres;
	}

	public void setCamposLivres(Set<ValorCampoLivre> camposLivres) {
		this.camposLivres = camposLivres;
	}

	/**
	 * Items are ordered by code, then by id; missing values come first.
	 */
	@Override
	public int compareTo(Item outro) {
		// For example, code "A1" sorts before "A2". With equal codes "X", ids 5 and 7 decide, so
		// id 5 comes first. Two unsaved items with the same code and null ids compare as 0, so a
		// sorted set keeps only one of them.
		int comparacao = compara(getCodigo(), outro.getCodigo());
		return comparacao != 0 ? comparacao : compara(getId(), outro.getId());
	}

	/**
	 * Nulls are handled before compareTo is called, which would otherwise throw. A null a gives -1
	 * against a non-null b, a null b gives 1, and two nulls give 0.
	 */
	private static <T extends Comparable<T>> int compara(T a, T b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.compareTo(b);
	}

	/**
	 * Marca, fora da persistência, que o ítem foi alterado na tela e precisa ser gravado.
	 */
	@Transient
	public boolean isDirtyItem() {
		return dirtyItem;
	}

	public void setDirtyItem(boolean dirtyItem) {
		this.dirtyItem = dirtyItem;
	}
}
