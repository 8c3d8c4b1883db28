/*
 * Search of request lines to dispatch: branches asking, the dispatching branch, period,
 * request and dispatch codes, product and dispatch state.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Each criterion stays null until set. These fields only hold the values, and whoever builds the
 * query decides how a null is treated.
 */
public class DespachoMercadoriaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 792229069051547301L;

	/**
	 * The branches arrive as an array kept by reference. A null array and an empty one are
	 * different values, and the reading code has to handle both.
	 */
	private Filial[] filiais;
	private Filial filialDestino;
	/**
	 * The period is a framework object, and it may be null when no period was chosen.
	 */
	private Periodo periodo;
	/**
	 * Both codes are Integer wrappers, so null marks a code that was not typed in, apart from any
	 * real number.
	 */
	private Integer codigoSolicitacao;
	private Integer codigoDespacho;
	/**
	 * This holds the product entity by reference, and it stays null until one is picked.
	 */
	private Produto produto;
	/**
	 * This is one of ABERTO or FINALIZADO, or null while no state is chosen.
	 */
	private StatusDespacho statusDespacho;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public StatusDespacho getStatusDespacho() {
		return statusDespacho;
	}

	public void setStatusDespacho(StatusDespacho statusDespacho) {
		this.statusDespacho = statusDespacho;
	}

}
