/*
 * A request line sent in a dispatch.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Each row ties one request line to one dispatch, with the quantity sent on it.
 */
@Entity
public class DespachoMercadoriaItem extends PersistentImpl {

	private static final long serialVersionUID = 924509537224197430L;

	/**
	 * This is the owning side of DespachoMercadoria.itens, and its foreign key column is
	 * despachomercadoria_id.
	 */
	private DespachoMercadoria despachoMercadoria;
	/**
	 * The request line is referenced lazily and is not cascaded. Saving this row never changes the
	 * request line.
	 */
	private SolicitacaoRemessaItem solicitacaoRemessaItem;
	private BigDecimal quantidade;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "despachomercadoria_id")
	public DespachoMercadoria getDespachoMercadoria() {
		return despachoMercadoria;
	}

	public void setDespachoMercadoria(DespachoMercadoria despachoMercadoria) {
		this.despachoMercadoria = despachoMercadoria;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "solicitacaoremessaitem_id")
	public SolicitacaoRemessaItem getSolicitacaoRemessaItem() {
		return solicitacaoRemessaItem;
	}

	public void setSolicitacaoRemessaItem(SolicitacaoRemessaItem solicitacaoRemessaItem) {
		this.solicitacaoRemessaItem = solicitacaoRemessaItem;
	}

	/**
	 * The quantity is stored with precision 15 and scale 3, so up to 12 digits before the point
	 * and 3 after, for example 123456789012.345.
	 */
	@Column(precision = 15, scale = 3)
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

}
