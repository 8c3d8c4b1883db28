/*
 * Search of stock transfers.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Extends SearchFilterImpl with the transfer id, period, origin and destination branches, status,
 * product and a manual-only flag for a stock transfer search. Every object field starts null.
 */
public class TransferenciaEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1057502921965555875L;

	/**
	 * Boxed Long, so null means no id was given.
	 */
	private Long idTransferencia;
	private Periodo periodoTransferencia;
	/**
	 * Both branch arrays are stored and returned as the same reference.
	 */
	private Filial[] filiaisOrigem;
	private Filial[] filiaisDestino;
	private StatusTransferencia statusTransferencia;
	private Produto produto;
	/**
	 * A primitive boolean, so it starts false and cannot be null, unlike the boxed Boolean flags
	 * of the other filters. Its getter uses the is prefix that the bean convention allows for
	 * primitive booleans.
	 */
	private boolean apenasTransferenciasManuais;

	public Long getIdTransferencia() {
		return idTransferencia;
	}

	public void setIdTransferencia(Long idTransferencia) {
		this.idTransferencia = idTransferencia;
	}

	public Periodo getPeriodoTransferencia() {
		return periodoTransferencia;
	}

	public void setPeriodoTransferencia(Periodo periodoTransferencia) {
		this.periodoTransferencia = periodoTransferencia;
	}

	public Filial[] getFiliaisOrigem() {
		return filiaisOrigem;
	}

	public void setFiliaisOrigem(Filial[] filiaisOrigem) {
		this.filiaisOrigem = filiaisOrigem;
	}

	public Filial[] getFiliaisDestino() {
		return filiaisDestino;
	}

	public void setFiliaisDestino(Filial[] filiaisDestino) {
		this.filiaisDestino = filiaisDestino;
	}

	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public boolean isApenasTransferenciasManuais() {
		return apenasTransferenciasManuais;
	}

	public void setApenasTransferenciasManuais(boolean apenasTransferenciasManuais) {
		this.apenasTransferenciasManuais = apenasTransferenciasManuais;
	}

}
