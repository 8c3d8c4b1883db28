/*
 * Carries one product's full record for syncing: a string product code, three descriptions, a
 * brand name, a price with an optional promotional price and its start and end dates, active and
 * blocked flags, weights, dimensions, references, a supplier code, a barcode, a warranty and a
 * minimum stock. It also links to related objects: a GrupoMagentoSync, a SubGrupoMagentoSync, a
 * ProdutoEcommerceMagentoSync and a list of MediaMagentoSync photos. The only constructor takes no
 * arguments, so every field starts null and is filled through setters. No setter checks a value or
 * relates it to another field.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;
import java.util.List;

public class ProdutoMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 124397700446420486L;

	private String codigoProdutoResulth;

	private String descricao;

	private String descricaoReduzida;

	private String descricaoExtendida;

	/**
	 * A plain String, not a MarcaMagentoSync reference, so only the text is carried.
	 */
	private String marca;

	private Date version;

	/**
	 * The group is held as a whole object, while the supplier below is held only by its String
	 * code.
	 */
	private GrupoMagentoSync grupo;

	private ProdutoEcommerceMagentoSync produtoEcommerce;

	private SubGrupoMagentoSync subgrupo;

	/**
	 * Double wrappers: null means no price was given, and unboxing it to double would throw.
	 */
	private Double preco;

	private Double precoPromocional;

	/**
	 * Nothing here requires promocaoInicio to come before promocaoFim, or requires either to be
	 * set when precoPromocional is set.
	 */
	private Date promocaoInicio;

	private Date promocaoFim;

	/**
	 * Boolean wrappers: null means unset and is not the same as false.
	 */
	private Boolean ativo;

	private Boolean bloqueado;

	/**
	 * peso and pesoPadrao are two separate Double fields, and setting one never changes the other.
	 */
	private Double peso;

	private Teste teste;

	private String referenciaItem;

	/**
	 * Same name and String type as the field of EstoqueMagentoSync, so a stock record and a
	 * product can carry equal values here.
	 */
	private String referenciaRelacionamentoGrade;

	private String referenciaFabricante;

	private String descricaoUnidadePadrao;

	/**
	 * Same String type as FornecedorMagentoSync.idFornecedorResulth.
	 */
	private String idFornecedorResulth;

	/**
	 * The dimensions are Integer wrappers, so each may be null on its own.
	 */
	private Integer altura;

	private Integer largura;

	private Integer profundidade;

	private Double pesoPadrao;

	private String garantia;

	/**
	 * Integer here, while EstoqueMagentoSync keeps the current stock as a Double.
	 */
	private Integer estoqueMinimo;

	private String codigoBarraGeral;

	/**
	 * Null until setFotos is called, so reading the photos needs a null check before iterating.
	 */
	private List<MediaMagentoSync> fotos;

	/**
	 * The only constructor, so a product is always built empty and filled through the setters.
	 */
	public ProdutoMagentoSync() {

	}

	public String getCodigoProdutoResulth() {
		return codigoProdutoResulth;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getDescricaoReduzida() {
		return descricaoReduzida;
	}

	public String getDescricaoExtendida() {
		return descricaoExtendida;
	}

	public String getMarca() {
		return marca;
	}

	public Date getVersion() {
		return version;
	}

	public ProdutoEcommerceMagentoSync getProdutoEcommerce() {
		return produtoEcommerce;
	}

	public void setProdutoEcommerce(ProdutoEcommerceMagentoSync produtoEcommerce) {
		this.produtoEcommerce = produtoEcommerce;
	}

	public GrupoMagentoSync getGrupo() {
		return grupo;
	}

	public SubGrupoMagentoSync getSubgrupo() {
		return subgrupo;
	}

	public Double getPreco() {
		return preco;
	}

	public Double getPrecoPromocional() {
		return precoPromocional;
	}

	public Date getPromocaoInicio() {
		return promocaoInicio;
	}

	public void setPromocaoInicio(Date promocaoInicio) {
		this.promocaoInicio = promocaoInicio;
	}

	public Date getPromocaoFim() {
		return promocaoFim;
	}

	public void setPromocaoFim(Date promocaoFim) {
		this.promocaoFim = promocaoFim;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public Double getPeso() {
		return peso;
	}

	public Teste getTeste() {
		return teste;
	}

	public String getReferenciaItem() {
		return referenciaItem;
	}

	public String getReferenciaRelacionamentoGrade() {
		return referenciaRelacionamentoGrade;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getDescricaoUnidadePadrao() {
		return descricaoUnidadePadrao;
	}

	public void setDescricaoUnidadePadrao(String descricaoUnidadePadrao) {
		this.descricaoUnidadePadrao = descricaoUnidadePadrao;
	}

	public String getIdFornecedorResulth() {
		return idFornecedorResulth;
	}

	public void setIdFornecedorResulth(String idFornecedorResulth) {
		this.idFornecedorResulth = idFornecedorResulth;
	}

	public Integer getAltura() {
		return altura;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	public Integer getLargura() {
		return largura;
	}

	public void setLargura(Integer largura) {
		this.largura = largura;
	}

	public Integer getProfundidade() {
		return profundidade;
	}

	public void setProfundidade(Integer profundidade) {
		this.profundidade = profundidade;
	}

	public Double getPesoPadrao() {
		return pesoPadrao;
	}

	public void setPesoPadrao(Double pesoPadrao) {
		this.pesoPadrao = pesoPadrao;
	}

	public String getGarantia() {
		return garantia;
	}

	public void setGarantia(String garantia) {
		this.garantia = garantia;
	}

	public Integer getEstoqueMinimo() {
		return estoqueMinimo;
	}

	public void setEstoqueMinimo(Integer estoqueMinimo) {
		this.estoqueMinimo = estoqueMinimo;
	}

	public String getCodigoBarraGeral() {
		return codigoBarraGeral;
	}

	public void setCodigoBarraGeral(String codigoBarraGeral) {
		this.codigoBarraGeral = codigoBarraGeral;
	}

	public void setCodigoProdutoResulth(String codigoProdutoResulth) {
		this.codigoProdutoResulth = codigoProdutoResulth;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setDescricaoReduzida(String descricaoReduzida) {
		this.descricaoReduzida = descricaoReduzida;
	}

	public void setDescricaoExtendida(String descricaoExtendida) {
		this.descricaoExtendida = descricaoExtendida;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public void setGrupo(GrupoMagentoSync grupo) {
		this.grupo = grupo;
	}

	public void setSubgrupo(SubGrupoMagentoSync subgrupo) {
		this.subgrupo = subgrupo;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public void setPrecoPromocional(Double precoPromocional) {
		this.precoPromocional = precoPromocional;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	public void setTeste(Teste teste) {
		this.teste = teste;
	}

	public void setReferenciaItem(String referenciaItem) {
		this.referenciaItem = referenciaItem;
	}

	/**
	 * Whatever the parameter is called, the value is stored in referenciaRelacionamentoGrade.
	 */
	public void setReferenciaRelacionamentoGrade(String referenciaProduto) {
		this.referenciaRelacionamentoGrade = referenciaProduto;
	}

	public List<MediaMagentoSync> getFotos() {
		return fotos;
	}

	/**
	 * The list reference is stored as passed, so later changes to it by the caller show through
	 * getFotos.
	 */
	public void setFotos(List<MediaMagentoSync> foto) {
		this.fotos = foto;
	}

}
