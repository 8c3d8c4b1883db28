/*
 * Maps a stock product, extending Item, together with its persistence, Envers audit and Hibernate
 * Search settings. Annotations sit on the getters, so property access decides the mapping.
 * Collections such as localizacoes, localizacaoFilial, the unit lists and
 * relacionamentosFornecedores cascade every operation from the product. complementos and
 * relacionamentosGrade are only read. Several grade settings are @Transient and exist only on the
 * loaded instance. isVisibleIntegraEcommerce is the only real logic: it combines price-table
 * membership, group data, the grade flag and the e-commerce type, with help from
 * containTabelaPreco and validaComplementoProduto.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.IndexaSomenteDescendentes;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.util.NullUtil;
import com.ats.magentosync.config.pojo.enumeration.TipoEcommerce;

import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Where;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Parameter;
import org.hibernate.envers.NotAudited;

/**
 * POJO que representa um produto, podendo ser toda matéria prima,
 * barras de ferro, grãos, etc...
 *
 */
@Audited
@Indexed
@Entity
@IndexaSomenteDescendentes
public class Produto extends Item {

	private static final long serialVersionUID = 668076506204827403L;

	private List<UnidadeItem> unidadesSaida;
	private List<UnidadeItem> unidadesEntrada;
	private List<RelacionamentoFornecedor> relacionamentosFornecedores;
	private List<LocalizacaoProduto> localizacoes;
	private List<ComplementoProduto> complementos;
	private List<RelacionamentoGrade> relacionamentosGrade;
	// Lista utilizada para pegar a localização principal
	private List<LocalizacaoFilial> localizacaoFilial;
	private ImpostoProduto imposto;
	private Fabricante fabricante;
	private Marca marca;
	private Imagem foto;
	private Double peso;
	private Double volume;
	private Boolean usaLote;
	private Boolean usaSerial;
	private Formula formulaPrecoCusto;
	private Formula formulaPrecoVenda;
	private Double vendaMultiplo;
	private Double vendaMinima;
	private Double fatorConversaoBaixa;
	private Double fatorConversaoEntrada;
	private Produto produtoBaixar;
	private Produto produtoEntrar;
	private PerfilGrade perfilGrade;
	private Boolean controlaEstoque;
	private String modelo;
	private Set<FotoProduto> fotos;
	private List<String> descricaoGrades;
	private Boolean usaGrade;
	/*Mapeado, usado para se o estoque ficar negativo*/
	private Boolean permiteEstoqueNegativo;
	/**
	 * This is a primitive, so it starts as false and can never be null, unlike the Boolean flags
	 * around it.
	 */
	private boolean gerarReferenciasGrade;
	private Integer limiteReferenciaGrade;
	private Boolean limitarReferenciaGrade;
	private EnquadramentoIPI enquadramentoIPI;
	private Cest cest;
	private ColecaoProduto colecao;
	private Boolean produzidoEscalaRelevante;
	
	/**
	 * Indexed untokenized, so searches match the whole true/false value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getControlaEstoque() {
		return controlaEstoque;
	}
	public void setControlaEstoque(Boolean controlaEstoque) {
		this.controlaEstoque = controlaEstoque;
	}
	
	/**
	 * Loaded lazily. Envers records which PerfilGrade is referenced but not that profile's own
	 * changes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public PerfilGrade getPerfilGrade() {
		return perfilGrade;
	}
	public void setPerfilGrade(PerfilGrade perfilGrade) {
		this.perfilGrade = perfilGrade;
	}
	
	public Double getVendaMultiplo() {
		return vendaMultiplo;
	}
	
	public void setVendaMultiplo(Double vendaMultiplo) {
		this.vendaMultiplo = vendaMultiplo;
	}
	
	public Double getVendaMinima() {
		return vendaMinima;
	}
	
	public void setVendaMinima(Double vendaMinima) {
		this.vendaMinima = vendaMinima;
	}
	
	public Double getFatorConversaoBaixa() {
		return fatorConversaoBaixa;
	}
	public void setFatorConversaoBaixa(Double fatorConversaoBaixa) {
		this.fatorConversaoBaixa = fatorConversaoBaixa;
	}
	public Double getFatorConversaoEntrada() {
		return fatorConversaoEntrada;
	}
	public void setFatorConversaoEntrada(Double fatorConversaoEntrada) {
		this.fatorConversaoEntrada = fatorConversaoEntrada;
	}
	/**
	 * produtoBaixar and produtoEntrar are lazy self-references to another Produto row. Both are
	 * nullable by default and are not cascaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Produto getProdutoBaixar() {
		return produtoBaixar;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	public Produto getProdutoEntrar() {
		return produtoEntrar;
	}
	public void setProdutoBaixar(Produto produtoBaixar) {
		this.produtoBaixar = produtoBaixar;
	}
	public void setProdutoEntrar(Produto produtoEntrar) {
		this.produtoEntrar = produtoEntrar;
	}
	
	/**
	 * Unidirectional one-to-many: the produto_id column lives in the supplier relationship table
	 * but is written from this side. Every operation cascades to the relationships.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@JoinColumn(name="produto_id")
	public List<RelacionamentoFornecedor> getRelacionamentosFornecedores() {
		return relacionamentosFornecedores;
	}
	public void setRelacionamentosFornecedores(
			List<RelacionamentoFornecedor> relacionamentosFornecedores) {
		this.relacionamentosFornecedores = relacionamentosFornecedores;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public Formula getFormulaPrecoCusto() {
		return formulaPrecoCusto;
	}
	public void setFormulaPrecoCusto(Formula formulaPrecoCusto) {
		this.formulaPrecoCusto = formulaPrecoCusto;
	}
	@ManyToOne(fetch = FetchType.LAZY)
	public Formula getFormulaPrecoVenda() {
		return formulaPrecoVenda;
	}
	public void setFormulaPrecoVenda(Formula formulaPrecoVenda) {
		this.formulaPrecoVenda = formulaPrecoVenda;
	}

	/* Lista de localizações de estoque */
	@OneToMany(fetch=FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true , mappedBy = "produto")
	@NotAudited
	public List<LocalizacaoProduto> getLocalizacoes() {
		// mappedBy "produto" makes LocalizacaoProduto.produto the owner, so each location added
		// here must also have its produto set or the link is not stored. With orphanRemoval, a
		// location removed from this list is deleted.
		return localizacoes;
	}
	public void setLocalizacoes(List<LocalizacaoProduto> localizacoes) {
		this.localizacoes = localizacoes;
	}
	
	/* Lista de localizaçõees das filiais */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true , mappedBy = "produto")
	@Where(clause = "principal='true'")
	public List<LocalizacaoFilial> getLocalizacaoFilial() {
		// The @Where filter loads only rows whose principal column is 'true'. Non-principal filial
		// locations never appear here, so orphanRemoval never deletes them through this list.
		// mappedBy again leaves ownership to the child's produto field.
		return localizacaoFilial;
	}
	public void setLocalizacaoFilial(List<LocalizacaoFilial> localizacaoFilial) {
		this.localizacaoFilial = localizacaoFilial;
	}
	
	/**
	 * Both unit lists read UnidadeItem through the same item_id column, and only the entradaSaida
	 * filter separates them: 1 here, 0 in getUnidadesEntrada. A unit saved through this list whose
	 * entradaSaida is not 1 will not be read back into it.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@JoinColumn(name="item_id")
	@ForeignKey(name="none")
	@Where(clause="entradaSaida=1")
	public List<UnidadeItem> getUnidadesSaida() {
		return unidadesSaida;
	}
	
	public void setUnidadesSaida(List<UnidadeItem> unidadesSaida) {
		this.unidadesSaida = unidadesSaida;
	}
	
	/**
	 * Counterpart of getUnidadesSaida over the same item_id column, filtered to entradaSaida=0.
	 */
	@OneToMany(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	@JoinColumn(name="item_id")
	@ForeignKey(name="none")
	@Where(clause="entradaSaida=0")
	public List<UnidadeItem> getUnidadesEntrada() {
		return unidadesEntrada;
	}
	
	public void setUnidadesEntrada(List<UnidadeItem> unidadesEntrada) {
		this.unidadesEntrada = unidadesEntrada;
	}
	
	/**
	 * No fetch type is given, so JPA's default for many-to-one loads the tax profile eagerly. Its
	 * "descricao" field is passed to EmbeddedFieldBridge for the product's index entry.
	 */
	@ManyToOne 
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name="fields", value="descricao")))
	public ImpostoProduto getImposto() {
		return imposto;
	}
	public void setImposto(ImpostoProduto imposto) {
		this.imposto = imposto;
	} 
	
	/**
	 * Loaded lazily, and audited only as a reference. The "nome" field is passed to
	 * EmbeddedFieldBridge so it is indexed with the product.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name="fields", value="nome")))
	public Fabricante getFabricante() {
		return fabricante;
	}
	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}
	
	/**
	 * Same mapping as getFabricante: lazy, audited only as a reference, with "nome" passed to the
	 * bridge.
	 */
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name="fields", value="nome")))
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Marca getMarca() {
		return marca;
	}
	public void setMarca(Marca marca) {
		this.marca = marca;
	}
	
	/**
	 * Retorna imagem 
	 * @return imagem /
	 */
	@OneToOne(cascade=CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Imagem getFoto() {
		// The one-to-one uses CascadeType.ALL, so the Imagem is saved and removed together with
		// the product. Envers does not track the image's history.
		return foto;
	}
	/**
	*
	* Seta imagem /
	*/
	public void setFoto(Imagem foto) {
		this.foto = foto;
	}
	
	
	/**
	 * peso and volume are indexed untokenized, like the other flags, and carry column length and
	 * precision hints.
	 */
	@Column(length = 20, precision = 6)
	@Field(index = Index.UN_TOKENIZED)
	public Double getPeso() {
		return peso;
	}
	public void setPeso(Double peso) {
		this.peso = peso;
	}
	
	@Column(length = 20, precision = 6)
	@Field(index = Index.UN_TOKENIZED)
	public Double getVolume() {
		return volume;
	}
	public void setVolume(Double volume) {
		this.volume = volume;
	}

	
	public Boolean getUsaLote() {
		return usaLote;
	}
	
	public void setUsaLote(Boolean usaLote) {
		this.usaLote = usaLote;
	}
	
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getUsaSerial() {
		return usaSerial;
	}
	public void setUsaSerial(Boolean usaSerial) {
		this.usaSerial = usaSerial;
	}

	@Column(length = 20)
	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	
	/**
	 * There is no cascade here, so complements must be saved on their own. The list is left out of
	 * JAXB output. validaComplementoProduto iterates it.
	 */
	@XmlTransient
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "produto")
	@NotAudited
	public List<ComplementoProduto> getComplementos() {
		return complementos;
	}
	public void setComplementos(List<ComplementoProduto> complementos) {
		this.complementos = complementos;
	}
	
	@IndexedEmbedded
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "produto")
	@NotAudited
	public List<RelacionamentoGrade> getRelacionamentosGrade() {
		return relacionamentosGrade;
	}
	public void setRelacionamentosGrade(List<RelacionamentoGrade> relacionamentosGrade) {
		this.relacionamentosGrade = relacionamentosGrade;
	}
	
	/**
	 * Without mappedBy or a join column, JPA keeps this set in a join table. Every operation
	 * cascades to FotoProduto, and the set is left out of JAXB output.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@XmlTransient
	@OneToMany(fetch=FetchType.LAZY, cascade=CascadeType.ALL)
	public Set<FotoProduto> getFotos() {
		return fotos;
	}
	public void setFotos(Set<FotoProduto> fotosProduto) {
		this.fotos = fotosProduto;
	}
	
	
	@Transient
	public List<String> getDescricaoGrades() {
		return descricaoGrades;
	}
	public void setDescricaoGrades(List<String> descricaoGrades) {
		this.descricaoGrades = descricaoGrades;
	}
	
	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}
	@Field(index=Index.UN_TOKENIZED)
	public Boolean getUsaGrade() {
		return usaGrade;
	}
	
	public void setPermiteEstoqueNegativo(Boolean permiteEstoqueNegativo) {
		this.permiteEstoqueNegativo = permiteEstoqueNegativo;
	}
	@Field(index=Index.UN_TOKENIZED)
	public Boolean getPermiteEstoqueNegativo() {
		return permiteEstoqueNegativo;
	}
	
	@Transient
	public boolean getGerarReferenciasGrade() {
		return gerarReferenciasGrade;
	}
	public void setGerarReferenciasGrade(boolean gerarReferenciasGrade) {
		this.gerarReferenciasGrade = gerarReferenciasGrade;
	}
	
	@Transient
	public Integer getLimiteReferenciaGrade() {
		return limiteReferenciaGrade;
	}
	public void setLimiteReferenciaGrade(Integer limiteReferenciaGrade) {
		this.limiteReferenciaGrade = limiteReferenciaGrade;
	}
	
	@Transient
	public Boolean getLimitarReferenciaGrade() {
		return limitarReferenciaGrade;
	}
	public void setLimitarReferenciaGrade(Boolean limitarReferenciaGrade) {
		this.limitarReferenciaGrade = limitarReferenciaGrade;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public EnquadramentoIPI getEnquadramentoIPI() {
		return enquadramentoIPI;
	}
	
	public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
		this.enquadramentoIPI = enquadramentoIPI;
	}
	 
	@ManyToOne(fetch = FetchType.LAZY)
	public Cest getCest() {
		return cest;
	}
	
	public void setCest(Cest cest) {
		this.cest = cest;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ColecaoProduto getColecao() {
		return colecao;
	}
	
	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}
	
	/**
	 * The column is declared NOT NULL, so this flag must be set before the product is saved.
	 */
	@Column(nullable = false)
	public Boolean getProduzidoEscalaRelevante() {
		return produzidoEscalaRelevante;
	}
	
	public void setProduzidoEscalaRelevante(Boolean produzidoEscalaRelevante) {
		this.produzidoEscalaRelevante = produzidoEscalaRelevante;
	}
	
	
	/**
	 * Returns true only when every guard in the condition passes and the type is EZ. Example:
	 * utilizaIntegracao true, a price item in the given table, grupo and subGrupo both with ids,
	 * and usaGrade true gives true for EZ and false for any other type. With utilizaIntegracao
	 * false, it returns false without touching the price list.
	 */
	public boolean isVisibleIntegraEcommerce(TabelaPreco tabelaPrecoParametro, TipoEcommerce tipoEcommerceParametro, boolean utilizaIntegracao) {
		boolean visible = false;
		
		// The && chain short-circuits, so containTabelaPreco runs only when integration is on.
		// Each getId() is reached only after its grupo or subGrupo is non-null. usaGrade is read
		// through NullUtil.booleanNotNull.
		if (utilizaIntegracao
				&& this.containTabelaPreco(tabelaPrecoParametro)
				&& this.getGrupo() != null && this.getGrupo().getId() != null
				&& this.getSubGrupo() != null && this.getSubGrupo().getId() != null
				&& NullUtil.booleanNotNull(this.getUsaGrade())) {
			
			if (TipoEcommerce.EZ.equals(tipoEcommerceParametro)) {
				visible = true;
			} else {
				// For a type other than EZ, validaComplementoProduto is still evaluated, but the
				// check that follows then sets visible to false.
				visible = !TipoEcommerce.EZ.equals(tipoEcommerceParametro) && this.validaComplementoProduto();
			}
			
			// somente o e-commerce EZ torna o produto visivel
			if (!TipoEcommerce.EZ.equals(tipoEcommerceParametro)) {
				visible = false;
			}
		}
		
		return visible;
	}
	
	/**
	 * Scans getPrecos() (from Item) in order and compares each item's TabelaPreco with equals. It
	 * returns true at the first match and false for an empty list.
	 */
	private boolean containTabelaPreco(TabelaPreco tabelaPreco) {
		for (TabelaPrecoItem tabelaPrecoItem : this.getPrecos()) {
			if(tabelaPrecoItem.getTabelaPreco().equals(tabelaPreco)) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Returns true at the first complement whose grade relationship has a non-empty referencia and
	 * whose estoque, after NullUtil.doubleNotNull, is above 0.0. Example: references "A" with
	 * stock 0 and "B" with stock 2 give true at "B". No complements give false.
	 */
	private boolean validaComplementoProduto() {
		for (ComplementoProduto complemento: this.getComplementos()) {
			if (!NullUtil.isEmpty(complemento.getRelacionamentoGrade().getReferencia()) && NullUtil.doubleNotNull(complemento.getEstoque()) > 0.0)
				return true;
		}
		return false;
	}
}
