/*
 * Export of the individual productivity consultation: the rows, the seller columns, the company name
 * and the criteria written out as text for the header.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Holds the whole export in one object: the format, the rows, the seller columns, the company name
 * and the criteria; it implements Serializable directly, so every field, the rows in dados
 * included, must itself be serializable for the filter to serialize.
 */
public class RelatorioProdutividadeIndividualFilter implements Serializable {

	private static final long serialVersionUID = 975991078501269210L;

	private FormatoExportacao formato;
	/**
	 * Typed with ConsultaProdutividadeIndividualMestre as master and
	 * ConsultaProdutividadeIndividualDetalhe as detail; the list is stored and returned by
	 * reference.
	 */
	private List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados;
	/**
	 * A String-to-String map; as with any Map, a repeated key keeps only the last value put, and
	 * the order of the entries is whatever the map that was set gives.
	 */
	private Map<String, String> vendedores;
	private String empresa;
	/**
	 * Kept as a Boolean, unlike most of the criteria below, which are text; it may be null, so
	 * unboxing it needs a null check.
	 */
	private Boolean filtroApenasFaturados;
	/**
	 * Kept as a typed Periodo rather than as text, unlike the seller, item and classification
	 * criteria.
	 */
	private Periodo filtroPeriodo;
	/**
	 * From filtroVendedor down to filtroFiliais each criterion is a String, not the Vendedor,
	 * Item, Marca, Familia, Grupo, SubGrupo or Filial array that
	 * ConsultaProdutividadeIndividualFilter holds, so no entity is carried into the export.
	 */
	private String filtroVendedor;
	private String filtroItem;
	private String filtroMarca;
	private String filtroFamilia;
	private String filtroGrupo;
	private String filtroSubgrupo;
	/**
	 * A single String for all branches, where the consultation filter holds a Filial array.
	 */
	private String filtroFiliais;

	public FormatoExportacao getFormato() {
		return formato;
	}

	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

	public List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> dados) {
		this.dados = dados;
	}

	public Map<String, String> getVendedores() {
		return vendedores;
	}

	public void setVendedores(Map<String, String> vendedores) {
		this.vendedores = vendedores;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public Boolean getFiltroApenasFaturados() {
		return filtroApenasFaturados;
	}

	public void setFiltroApenasFaturados(Boolean filtroApenasFaturados) {
		this.filtroApenasFaturados = filtroApenasFaturados;
	}

	public Periodo getFiltroPeriodo() {
		return filtroPeriodo;
	}

	public void setFiltroPeriodo(Periodo filtroPeriodo) {
		this.filtroPeriodo = filtroPeriodo;
	}

	public String getFiltroVendedor() {
		return filtroVendedor;
	}

	public void setFiltroVendedor(String filtroVendedor) {
		this.filtroVendedor = filtroVendedor;
	}

	public String getFiltroItem() {
		return filtroItem;
	}

	public void setFiltroItem(String filtroItem) {
		this.filtroItem = filtroItem;
	}

	public String getFiltroMarca() {
		return filtroMarca;
	}

	public void setFiltroMarca(String filtroMarca) {
		this.filtroMarca = filtroMarca;
	}

	public String getFiltroFamilia() {
		return filtroFamilia;
	}

	public void setFiltroFamilia(String filtroFamilia) {
		this.filtroFamilia = filtroFamilia;
	}

	public String getFiltroGrupo() {
		return filtroGrupo;
	}

	public void setFiltroGrupo(String filtroGrupo) {
		this.filtroGrupo = filtroGrupo;
	}

	public String getFiltroSubgrupo() {
		return filtroSubgrupo;
	}

	public void setFiltroSubgrupo(String filtroSubgrupo) {
		this.filtroSubgrupo = filtroSubgrupo;
	}

	public String getFiltroFiliais() {
		return filtroFiliais;
	}

	public void setFiltroFiliais(String filtroFiliais) {
		this.filtroFiliais = filtroFiliais;
	}

}
