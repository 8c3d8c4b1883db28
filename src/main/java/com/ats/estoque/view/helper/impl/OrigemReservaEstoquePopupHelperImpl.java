/*
 * Popup showing where a stock reservation came from. The caller first sets a
 * ReservaEstoqueDetalhe. exibir then copies its order, request, despatch and transfer data into
 * separate fields the view reads, and delegates to AbstractPopupHelper to show the popup. The
 * setter must therefore run before exibir, and changing the detail afterwards has no effect until
 * exibir runs again.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosDespacho;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosPedido;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosSolicitacao;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDadosTransferencia;
import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.view.helper.OrigemReservaEstoquePopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class OrigemReservaEstoquePopupHelperImpl extends AbstractPopupHelper implements OrigemReservaEstoquePopupHelper {

	/**
	 * Source for the four origin fields. It is read only in exibir.
	 */
	private ReservaEstoqueDetalhe reservaEstoqueDetalhe;
	
	private ReservaEstoqueDadosPedido reservaEstoqueDadosPedido;
	
	private ReservaEstoqueDadosSolicitacao reservaEstoqueDadosSolicitacao;
	
	private ReservaEstoqueDadosDespacho reservaEstoqueDadosDespacho;
	
	private ReservaEstoqueDadosTransferencia reservaEstoqueDadosTransferencia;

	@Override
	public String exibir() {
		
		// With no detail set, the four fields keep whatever an earlier exibir stored, and the
		// popup opens with those values.
		if(this.getReservaEstoqueDetalhe() != null) {
			// Each value is copied as given, null included, so an origin the detail lacks replaces
			// the previous value with null.
			this.setReservaEstoqueDadosPedido(this.getReservaEstoqueDetalhe().getReservaEstoqueDadosPedido());
			this.setReservaEstoqueDadosSolicitacao(this.getReservaEstoqueDetalhe().getReservaEstoqueDadosSolicitacao());
			this.setReservaEstoqueDadosDespacho(this.getReservaEstoqueDetalhe().getReservaEstoqueDadosDespacho());
			this.setReservaEstoqueDadosTransferencia(this.getReservaEstoqueDetalhe().getReservaEstoqueDadosTransferencia());
		}
		
		// Returns the parent's result after the fields are in place.
		return super.exibir();
	}

	/**
	 * @return the reservaEstoqueDetalhe
	 */
	public ReservaEstoqueDetalhe getReservaEstoqueDetalhe() {
		return this.reservaEstoqueDetalhe;
	}

	/**
	 * @param reservaEstoqueDetalhe the reservaEstoqueDetalhe to set
	 */
	public void setReservaEstoqueDetalhe(ReservaEstoqueDetalhe reservaEstoqueDetalhe) {
		this.reservaEstoqueDetalhe = reservaEstoqueDetalhe;
	}

	/**
	 * @return the reservaEstoqueDadosPedido
	 */
	public ReservaEstoqueDadosPedido getReservaEstoqueDadosPedido() {
		return this.reservaEstoqueDadosPedido;
	}

	/**
	 * @param reservaEstoqueDadosPedido the reservaEstoqueDadosPedido to set
	 */
	public void setReservaEstoqueDadosPedido(ReservaEstoqueDadosPedido reservaEstoqueDadosPedido) {
		this.reservaEstoqueDadosPedido = reservaEstoqueDadosPedido;
	}

	/**
	 * @return the reservaEstoqueDadosSolicitacao
	 */
	public ReservaEstoqueDadosSolicitacao getReservaEstoqueDadosSolicitacao() {
		return this.reservaEstoqueDadosSolicitacao;
	}

	/**
	 * @param reservaEstoqueDadosSolicitacao the reservaEstoqueDadosSolicitacao to set
	 */
	public void setReservaEstoqueDadosSolicitacao(ReservaEstoqueDadosSolicitacao reservaEstoqueDadosSolicitacao) {
		this.reservaEstoqueDadosSolicitacao = reservaEstoqueDadosSolicitacao;
	}

	/**
	 * @return the reservaEstoqueDadosDespacho
	 */
	public ReservaEstoqueDadosDespacho getReservaEstoqueDadosDespacho() {
		return this.reservaEstoqueDadosDespacho;
	}

	/**
	 * @param reservaEstoqueDadosDespacho the reservaEstoqueDadosDespacho to set
	 */
	public void setReservaEstoqueDadosDespacho(ReservaEstoqueDadosDespacho reservaEstoqueDadosDespacho) {
		this.reservaEstoqueDadosDespacho = reservaEstoqueDadosDespacho;
	}

	/**
	 * @return the reservaEstoqueDadosTransferencia
	 */
	public ReservaEstoqueDadosTransferencia getReservaEstoqueDadosTransferencia() {
		return this.reservaEstoqueDadosTransferencia;
	}

	/**
	 * @param reservaEstoqueDadosTransferencia the reservaEstoqueDadosTransferencia to set
	 */
	public void setReservaEstoqueDadosTransferencia(ReservaEstoqueDadosTransferencia reservaEstoqueDadosTransferencia) {
		this.reservaEstoqueDadosTransferencia = reservaEstoqueDadosTransferencia;
	}

}
