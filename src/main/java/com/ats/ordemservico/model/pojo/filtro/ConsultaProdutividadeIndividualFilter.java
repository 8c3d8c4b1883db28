/*
 * Criteria of the individual productivity consultation: period, branches, only billed sales, the
 * seller and the item, or its brand, family, group and subgroup, and the export format.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;

/**
 * Serializable on its own, not a SearchFilterImpl; every field is an object type that starts null,
 * so a reader must handle null for each criterion, the two Boolean flags included.
 */
public class ConsultaProdutividadeIndividualFilter implements Serializable {

	/**
	 * If this value changes, instances serialized with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 719628261495916013L;

	private Periodo periodo;
	/**
	 * The same array reference goes in and out; no copy is made.
	 */
	private Filial[] filiais;
	/**
	 * A Boolean wrapper, so it holds null as well as true and false; unboxing it to a boolean
	 * while it is null throws NullPointerException.
	 */
	private Boolean apenasVendasFaturadas;
	private Vendedor vendedor;
	/**
	 * The item and its brand, family, group and subgroup are separate fields with no link kept
	 * between them, so setting one leaves the others as they were.
	 */
	private Item item;
	private Marca marca;
	private Familia familia;
	private Grupo grupo;
	private SubGrupo subGrupo;
	/**
	 * Another nullable Boolean, with the same unboxing rule as apenasVendasFaturadas.
	 */
	private Boolean imprimeApenasInformacoesGrupo;
	/**
	 * The same FormatoExportacao type that RelatorioProdutividadeIndividualFilter holds, so the
	 * chosen format can be copied across as it is.
	 */
	private FormatoExportacao formato;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Boolean getApenasVendasFaturadas() {
		return apenasVendasFaturadas;
	}

	public void setApenasVendasFaturadas(Boolean apenasVendasFaturadas) {
		this.apenasVendasFaturadas = apenasVendasFaturadas;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Boolean getImprimeApenasInformacoesGrupo() {
		return imprimeApenasInformacoesGrupo;
	}

	public void setImprimeApenasInformacoesGrupo(Boolean imprimeApenasInformacoesGrupo) {
		this.imprimeApenasInformacoesGrupo = imprimeApenasInformacoesGrupo;
	}

	public FormatoExportacao getFormato() {
		return formato;
	}

	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

}
