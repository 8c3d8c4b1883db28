/*
 * Filter of the time-in-stock query of serials.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.TipoPeriodoEmissaoEntrada;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.filtro.enumeration.OrdenacaoTempoEstoque;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects every choice of the time-in-stock query of serials on top of SearchFilterImpl: groups,
 * suppliers, item, branches, the date the days are counted from, a day limit with its filter type,
 * period, order, serial type, whether serials from stock import count, reference and serial lists,
 * and the export format. It also carries dados, the rows to export. Period, references and serials
 * start as empty objects; every other field starts null.
 */
public class TempoEstoqueSerialFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 654990702914375876L;

	private Grupo[] grupos;
	private Fornecedor[] fornecedores;
	private Item item;
	private Filial[] filiais;
	private TipoPeriodoEmissaoEntrada dataBaseDiasEmEstoque;
	/**
	 * The limit and tipoFiltroDiasEstoque are separate fields. Setting one does not set the other,
	 * and either may be null.
	 */
	private Integer limiteDiasEstoque;
	private TipoFiltro tipoFiltroDiasEstoque;
	private Periodo periodo = new Periodo();
	private OrdenacaoTempoEstoque ordenacao;
	private TipoSerialTempoEmEstoque tipoSerialTempoEmEstoque;
	/**
	 * Boxed Boolean: null when not chosen, as well as true and false.
	 */
	private Boolean considerarSeriaisImportacaoDeEstoque;
	/**
	 * The references and serials start as empty ArrayLists, so a caller can add to them at once.
	 * setReferencias and setSeriais can still replace them with null, and their getters do not
	 * rebuild them.
	 */
	private List<String> referencias = new ArrayList<String>();
	private List<String> seriais = new ArrayList<String>();
	/**
	 * A wildcard list, so the element type is not fixed here; a reader must know which rows were
	 * put in.
	 */
	private List<?> dados;
	private FormatoExportacao formatoExportacao;

	public Grupo[] getGrupos() {
		return grupos;
	}

	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public Fornecedor[] getFornecedores() {
		return fornecedores;
	}

	public void setFornecedores(Fornecedor[] fornecedores) {
		this.fornecedores = fornecedores;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public TipoPeriodoEmissaoEntrada getDataBaseDiasEmEstoque() {
		return dataBaseDiasEmEstoque;
	}

	public void setDataBaseDiasEmEstoque(TipoPeriodoEmissaoEntrada dataBaseDiasEmEstoque) {
		this.dataBaseDiasEmEstoque = dataBaseDiasEmEstoque;
	}

	public Integer getLimiteDiasEstoque() {
		return limiteDiasEstoque;
	}

	public void setLimiteDiasEstoque(Integer limiteDiasEstoque) {
		this.limiteDiasEstoque = limiteDiasEstoque;
	}

	public TipoFiltro getTipoFiltroDiasEstoque() {
		return tipoFiltroDiasEstoque;
	}

	public void setTipoFiltroDiasEstoque(TipoFiltro tipoFiltroDiasEstoque) {
		this.tipoFiltroDiasEstoque = tipoFiltroDiasEstoque;
	}

	/**
	 * @return o período; um período em branco quando nenhum foi informado
	 */
	public Periodo getPeriodo() {
		// Builds a blank Periodo when setPeriodo stored null, so callers never get null here. The
		// new object is kept in the field, so later calls return the same instance.
		if (periodo == null) {
			periodo = new Periodo();
		}
		return periodo;
	}

	/**
	 * Accepts null; the next call to getPeriodo then replaces it with a blank period.
	 */
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public OrdenacaoTempoEstoque getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoTempoEstoque ordenacao) {
		this.ordenacao = ordenacao;
	}

	public TipoSerialTempoEmEstoque getTipoSerialTempoEmEstoque() {
		return tipoSerialTempoEmEstoque;
	}

	public void setTipoSerialTempoEmEstoque(TipoSerialTempoEmEstoque tipoSerialTempoEmEstoque) {
		this.tipoSerialTempoEmEstoque = tipoSerialTempoEmEstoque;
	}

	public Boolean getConsiderarSeriaisImportacaoDeEstoque() {
		return considerarSeriaisImportacaoDeEstoque;
	}

	public void setConsiderarSeriaisImportacaoDeEstoque(Boolean considerarSeriaisImportacaoDeEstoque) {
		this.considerarSeriaisImportacaoDeEstoque = considerarSeriaisImportacaoDeEstoque;
	}

	public List<String> getReferencias() {
		return referencias;
	}

	public void setReferencias(List<String> referencias) {
		this.referencias = referencias;
	}

	public List<String> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<String> seriais) {
		this.seriais = seriais;
	}

	public List<?> getDados() {
		return dados;
	}

	public void setDados(List<?> dados) {
		this.dados = dados;
	}

	public FormatoExportacao getFormatoExportacao() {
		return formatoExportacao;
	}

	public void setFormatoExportacao(FormatoExportacao formatoExportacao) {
		this.formatoExportacao = formatoExportacao;
	}

}
