/*
 * What the stock position report prints: the rows of the query, the query filter, the format and
 * the branch labels of the header.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.List;

/**
 * Detalhamento is a type variable, not a class. Inside this file it hides any class of that name,
 * so the rows can be of whatever type the caller fixes.
 */
public class PosicaoEstoqueImpressaoFilter<Detalhamento> implements Serializable {

	private static final long serialVersionUID = 99380638580612673L;

	/**
	 * This holds the query rows by reference, with the element type set by the type argument.
	 */
	private List<Detalhamento> dados;
	private ConsultaPosicaoEstoqueFilter filtro;
	private FormatoExportacao formato;
	/**
	 * The branch filter and the company come in as ready-made strings for the header. Nothing here
	 * builds them from filtro.
	 */
	private String filtroFiliais;
	/**
	 * This stays null until set.
	 */
	private String empresa;

	public List<Detalhamento> getDados() {
		return dados;
	}

	public void setDados(List<Detalhamento> dados) {
		this.dados = dados;
	}

	public ConsultaPosicaoEstoqueFilter getFiltro() {
		return filtro;
	}

	public void setFiltro(ConsultaPosicaoEstoqueFilter filtro) {
		this.filtro = filtro;
	}

	public FormatoExportacao getFormato() {
		return formato;
	}

	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

	public String getFiltroFiliais() {
		return filtroFiliais;
	}

	public void setFiltroFiliais(String filtroFiliais) {
		this.filtroFiliais = filtroFiliais;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

}
