/*
 * Filter of the report of stock entries and exits by adjustment: period, users, branches,
 * direction, product order and whether products are totalled.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.enumeration.TipoOrdenacao;
import com.ats.estoque.model.pojo.enumeration.TipoRelatorioMovimento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Gathers the choices of the entries and exits report on top of whatever search settings
 * SearchFilterImpl keeps. Two fields start with values: the period starts as an empty Periodo
 * rather than null, and products are ordered by code until setOrdenaProduto changes it. Every
 * other field is null until set.
 */
public class RelatorioEntradasSaidasFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 437364258487573202L;

	private Periodo periodo = new Periodo();
	/**
	 * The user and branch arrays are stored as given. To a reader of this filter, null and an
	 * empty array are two different values.
	 */
	private Usuario[] usuario;
	private Filial[] filiais;
	private TipoRelatorioMovimento tipoRelatorio;
	private TipoOrdenacao ordenaProduto = TipoOrdenacao.CODIGO;
	/**
	 * Boxed Boolean, so it has three states: null when never set, as well as true and false.
	 */
	private Boolean totProduto;

	public Periodo getPeriodo() {
		return periodo;
	}

	/**
	 * Unlike the field default, a null passed here is kept, so getPeriodo can return null
	 * afterwards.
	 */
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Usuario[] getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario[] usuario) {
		this.usuario = usuario;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public TipoRelatorioMovimento getTipoRelatorio() {
		return tipoRelatorio;
	}

	public void setTipoRelatorio(TipoRelatorioMovimento tipoRelatorio) {
		this.tipoRelatorio = tipoRelatorio;
	}

	public TipoOrdenacao getOrdenaProduto() {
		return ordenaProduto;
	}

	public void setOrdenaProduto(TipoOrdenacao ordenaProduto) {
		this.ordenaProduto = ordenaProduto;
	}

	public Boolean getTotProduto() {
		return totProduto;
	}

	public void setTotProduto(Boolean totProduto) {
		this.totProduto = totProduto;
	}

}
