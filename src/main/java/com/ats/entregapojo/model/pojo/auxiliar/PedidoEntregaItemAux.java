/*
 * Wraps a PedidoEntregaItem with extra state: a selecionado flag, a sequencia number, a link to
 * another PedidoEntregaItemAux as origem, a hidden TipoEntrega and a contemMontagem flag. The
 * origem link lets instances form a chain back to an earlier wrapper.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.entregapojo.model.pojo.PedidoEntregaItem;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;

import java.io.Serializable;

public class PedidoEntregaItemAux implements Serializable {

	private static final long serialVersionUID = -2080330336109080722L;
	
	private Boolean selecionado;
	private Integer sequencia;
	private PedidoEntregaItem pedidoEntregaItem;
	/**
	 * Same type as the enclosing class, so serializing one instance also serializes its whole
	 * origem chain.
	 */
	private PedidoEntregaItemAux origem;
	private TipoEntrega tipoEntregaHidden;
	/**
	 * Primitive, so it is false by default, unlike selecionado, which starts null.
	 */
	private boolean contemMontagem;

	public PedidoEntregaItemAux() {
		super();
	}
	
	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	public PedidoEntregaItem getPedidoEntregaItem() {
		return pedidoEntregaItem;
	}

	public void setPedidoEntregaItem(PedidoEntregaItem pedidoEntregaItem) {
		this.pedidoEntregaItem = pedidoEntregaItem;
	}

	public PedidoEntregaItemAux getOrigem() {
		return origem;
	}

	public void setOrigem(PedidoEntregaItemAux origem) {
		this.origem = origem;
	}
	
	public TipoEntrega getTipoEntregaHidden() {
		return tipoEntregaHidden;
	}

	/**
	 * A null argument is ignored, so once tipoEntregaHidden is set it can be replaced but never
	 * cleared back to null.
	 */
	public void setTipoEntregaHidden(TipoEntrega tipoEntregaHidden) {
		if(tipoEntregaHidden != null) {
			this.tipoEntregaHidden = tipoEntregaHidden;
		}
	}

	public boolean isContemMontagem() {
		return contemMontagem;
	}

	public void setContemMontagem(boolean contemMontagem) {
		this.contemMontagem = contemMontagem;
	}

}
