/*
 * Filter that picks the items of a promotional price table: product classification, reference
 * table, discount and, optionally, the sales of a period in some branches.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.math.BigDecimal;

/**
 * Each criterion is either an entity reference or a value: collection, manufacturer, family,
 * supplier, group, subgroup, brand, reference price table, discount, sales period and branches.
 * All are nullable, and the class computes nothing from them.
 */
public class ItensTabelaPrecoPromocaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1269131333587432163L;

	private ColecaoProduto colecao;
	private Fabricante fabricante;
	private Familia familia;
	/**
	 * Array of branches. The getter returns the same array reference that was set, so changing its
	 * elements later also changes what this filter holds.
	 */
	private Filial[] filiais;
	private Fornecedor fornecedor;
	private Grupo grupo;
	private Marca marca;
	/**
	 * Discount percentage as a BigDecimal. This class checks neither its range nor its scale.
	 */
	private BigDecimal percentualDesconto;
	/**
	 * Sales period. Together with filiais it makes up the optional sales criterion that
	 * usaPeriodoDeVendas switches on.
	 */
	private Periodo periodoVendas;
	private SubGrupo subGrupo;
	/**
	 * Price table used as the reference, held apart from the discount percentage.
	 */
	private TabelaPreco tabelaReferencia;
	/**
	 * Boxed Boolean that may be null. Unboxing it directly, as in a plain if test, throws
	 * NullPointerException when it is null.
	 */
	private Boolean usaPeriodoDeVendas;

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public BigDecimal getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public Periodo getPeriodoVendas() {
		return periodoVendas;
	}

	public void setPeriodoVendas(Periodo periodoVendas) {
		this.periodoVendas = periodoVendas;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public TabelaPreco getTabelaReferencia() {
		return tabelaReferencia;
	}

	public void setTabelaReferencia(TabelaPreco tabelaReferencia) {
		this.tabelaReferencia = tabelaReferencia;
	}

	public Boolean getUsaPeriodoDeVendas() {
		return usaPeriodoDeVendas;
	}

	public void setUsaPeriodoDeVendas(Boolean usaPeriodoDeVendas) {
		this.usaPeriodoDeVendas = usaPeriodoDeVendas;
	}
}
