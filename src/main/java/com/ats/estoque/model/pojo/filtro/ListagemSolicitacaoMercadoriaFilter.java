/*
 * Filter of the list of goods requests for approval: branches, item, state, request code and
 * period; the logged branch only restricts the list outside the distribution centre.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Every criterion starts null, except the boolean, which starts false.
 */
public class ListagemSolicitacaoMercadoriaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 806597720407628591L;

	private Filial[] filiais;
	private Filial filialLogada;
	/**
	 * This is a primitive, so it defaults to false. A filter that never sets it counts as logged
	 * in outside the distribution centre, and the logged branch then restricts the list.
	 */
	private boolean logadoNoCentroDeDistribuicao;
	private Item item;
	/**
	 * The state is a free String, not an enum. Nothing here checks which values are allowed.
	 */
	private String status;
	/**
	 * This is an Integer wrapper, so null means no request code was typed in.
	 */
	private Integer codSolicitacao;
	/**
	 * This holds the period object by reference and may be null.
	 */
	private Periodo periodo;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial getFilialLogada() {
		return filialLogada;
	}

	public void setFilialLogada(Filial filialLogada) {
		this.filialLogada = filialLogada;
	}

	/**
	 * It is named with is rather than get because the field is a primitive boolean, following the
	 * bean convention for boolean properties.
	 */
	public boolean isLogadoNoCentroDeDistribuicao() {
		return logadoNoCentroDeDistribuicao;
	}

	public void setLogadoNoCentroDeDistribuicao(boolean logadoNoCentroDeDistribuicao) {
		this.logadoNoCentroDeDistribuicao = logadoNoCentroDeDistribuicao;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getCodSolicitacao() {
		return codSolicitacao;
	}

	public void setCodSolicitacao(Integer codSolicitacao) {
		this.codSolicitacao = codSolicitacao;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

}
