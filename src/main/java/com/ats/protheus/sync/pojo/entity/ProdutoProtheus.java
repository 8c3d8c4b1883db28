/*
 * Holds one product record as plain properties and flattens it into a positional Object array for
 * the SETPRODUTO method declared on the class. Getters carry @ProtheusField attributes (maxLength,
 * and decimals for some numbers), while setters only assign. getAsObjectArray emits the 28
 * properties in field declaration order. It converts origemProduto and decreto through getValue(),
 * so the position of each value is what identifies it to whatever reads the array.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.OrigemProduto;

import java.util.ArrayList;
import java.util.List;

/**
 * Same annotation as NotaSaidaProtheus with order 4; nothing in this class reads the value.
 */
@ProtheusMethod(name = "SETPRODUTO", order = 4)
public class ProdutoProtheus extends EntityProtheus {

	/**
	 * Fixed serialization identifier; changing it breaks deserialization of instances written
	 * under the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Declaration order matches the order of the adds in getAsObjectArray, from filial at index 0
	 * to centroCusto at index 27. Keep both in step when adding a field.
	 */
	private String filial;
	private String codigo;
	private String descricao;
	private String codigoFabricante;
	private String categoria;
	private String subCategoria;
	private String grupo;
	private String unidade_1;
	private String tipo;
	private String localProduto;
	/**
	 * Numeric properties are boxed Double, so an unset one enters the array as null instead of
	 * 0.0.
	 */
	private Double fatorCoversao;
	private Double pesoLiquido;
	private Double pesoBruto;
	private String contaContabil;
	private Double comissao;
	private String codigoBarras;
	private String grupoCompras;
	private String codigoFornecedor;
	private String ncm;
	/**
	 * The two enum properties are required in practice: getAsObjectArray calls getValue() on them
	 * without a null check.
	 */
	private OrigemProduto origemProduto;
	private BoolAlfaProtheus decreto;
	private Double quantidadeEmbalagemKraft;
	private String segmento;
	private String tipoSaida;
	private String unidade_2;
	private String situacaoTributaria;
	private String tipoEntrada;
	private String centroCusto;

	/**
	 * Leaves every property null. origemProduto and decreto must be set before getAsObjectArray is
	 * called, or it throws NullPointerException.
	 */
	public ProdutoProtheus() {
	}

	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	@ProtheusField(maxLength = 15)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@ProtheusField(maxLength = 30)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ProtheusField(maxLength = 20)
	public String getCodigoFabricante() {
		return codigoFabricante;
	}

	public void setCodigoFabricante(String codigoFabricante) {
		this.codigoFabricante = codigoFabricante;
	}

	@ProtheusField(maxLength = 4)
	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	@ProtheusField(maxLength = 5)
	public String getSubCategoria() {
		return subCategoria;
	}

	public void setSubCategoria(String subCategoria) {
		this.subCategoria = subCategoria;
	}

	@ProtheusField(maxLength = 4)
	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	@ProtheusField(maxLength = 2)
	public String getUnidade_1() {
		return unidade_1;
	}

	public void setUnidade_1(String unidade_1) {
		this.unidade_1 = unidade_1;
	}

	@ProtheusField(maxLength = 2)
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@ProtheusField(maxLength = 2)
	public String getLocalProduto() {
		return localProduto;
	}

	public void setLocalProduto(String localProduto) {
		this.localProduto = localProduto;
	}

	/**
	 * The decimals attribute differs by property: 2 for this factor and for comissao, 4 for the
	 * two weights, and none declared for quantidadeEmbalagemKraft.
	 */
	@ProtheusField(maxLength = 6, decimals = 2)
	public Double getFatorCoversao() {
		return fatorCoversao;
	}

	public void setFatorCoversao(Double fatorCoversao) {
		this.fatorCoversao = fatorCoversao;
	}

	@ProtheusField(maxLength = 11, decimals = 4)
	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double pesoLiquido) {
		this.pesoLiquido = pesoLiquido;
	}

	@ProtheusField(maxLength = 11, decimals = 4)
	public Double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(Double pesoBruto) {
		this.pesoBruto = pesoBruto;
	}

	@ProtheusField(maxLength = 20)
	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String contaContabil) {
		this.contaContabil = contaContabil;
	}

	@ProtheusField(maxLength = 5, decimals = 2)
	public Double getComissao() {
		return comissao;
	}

	public void setComissao(Double comissao) {
		this.comissao = comissao;
	}

	@ProtheusField(maxLength = 15)
	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	@ProtheusField(maxLength = 6)
	public String getGrupoCompras() {
		return grupoCompras;
	}

	public void setGrupoCompras(String grupoCompras) {
		this.grupoCompras = grupoCompras;
	}

	@ProtheusField(maxLength = 15)
	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}

	@ProtheusField(maxLength = 8)
	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	/**
	 * maxLength 1 describes the enum property, but the value actually placed in the array is its
	 * getValue() result.
	 */
	@ProtheusField(maxLength = 1)
	public OrigemProduto getOrigemProduto() {
		return origemProduto;
	}

	public void setOrigemProduto(OrigemProduto origemProduto) {
		this.origemProduto = origemProduto;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getDecreto() {
		return decreto;
	}

	public void setDecreto(BoolAlfaProtheus decreto) {
		this.decreto = decreto;
	}

	@ProtheusField(maxLength = 9)
	public Double getQuantidadeEmbalagemKraft() {
		return quantidadeEmbalagemKraft;
	}

	public void setQuantidadeEmbalagemKraft(Double quantidadeEmbalagemKraft) {
		this.quantidadeEmbalagemKraft = quantidadeEmbalagemKraft;
	}

	@ProtheusField(maxLength = 6)
	public String getSegmento() {
		return segmento;
	}

	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}

	@ProtheusField(maxLength = 3)
	public String getTipoSaida() {
		return tipoSaida;
	}

	public void setTipoSaida(String tipoSaida) {
		this.tipoSaida = tipoSaida;
	}

	@ProtheusField(maxLength = 2)
	public String getUnidade_2() {
		return unidade_2;
	}

	public void setUnidade_2(String unidade_2) {
		this.unidade_2 = unidade_2;
	}

	@ProtheusField(maxLength = 2)
	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	@ProtheusField(maxLength = 3)
	public String getTipoEntrada() {
		return tipoEntrada;
	}

	public void setTipoEntrada(String tipoEntrada) {
		this.tipoEntrada = tipoEntrada;
	}

	@ProtheusField(maxLength = 10)
	public String getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(String centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Builds the payload from a new list on each call, one getter per slot in declaration order.
	 * For example, codigo lands at index 1, origemProduto.getValue() at index 19 and
	 * decreto.getValue() at index 20, so the array always holds 28 elements.
	 */
	@Override
	public Object[] getAsObjectArray() {
		final List<Object> listObjects = new ArrayList<>();

		listObjects.add(getFilial());
		listObjects.add(getCodigo());
		listObjects.add(getDescricao());
		listObjects.add(getCodigoFabricante());
		listObjects.add(getCategoria());
		listObjects.add(getSubCategoria());
		listObjects.add(getGrupo());
		listObjects.add(getUnidade_1());
		listObjects.add(getTipo());
		listObjects.add(getLocalProduto());
		listObjects.add(getFatorCoversao());
		listObjects.add(getPesoLiquido());
		listObjects.add(getPesoBruto());
		listObjects.add(getContaContabil());
		listObjects.add(getComissao());
		listObjects.add(getCodigoBarras());
		listObjects.add(getGrupoCompras());
		listObjects.add(getCodigoFornecedor());
		listObjects.add(getNcm());
		// Both enum conversions dereference without a null check; either property left null throws
		// NullPointerException and no array is produced.
		listObjects.add(getOrigemProduto().getValue());
		listObjects.add(getDecreto().getValue());
		// Null values are still added, which keeps segmento at index 22 and every later property
		// at its fixed slot.
		listObjects.add(getQuantidadeEmbalagemKraft());
		listObjects.add(getSegmento());
		listObjects.add(getTipoSaida());
		listObjects.add(getUnidade_2());
		listObjects.add(getSituacaoTributaria());
		listObjects.add(getTipoEntrada());
		// Last slot, index 27. Any property appended to the class goes after this line to keep the
		// earlier positions unchanged.
		listObjects.add(getCentroCusto());

		return listObjects.toArray();
	}

}
