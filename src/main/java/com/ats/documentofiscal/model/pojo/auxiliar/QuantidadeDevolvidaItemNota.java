/*
 * Quantity of an incoming note item already returned to the supplier, per serial when the item uses
 * serials. The key built by chave identifies the item and serial in the maps of the return screen.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class QuantidadeDevolvidaItemNota implements Serializable {

	private static final long serialVersionUID = -33566751332345089L;

	private Long itemNotaId;
	private String serial;
	private BigDecimal quantidade;

	public Long getItemNotaId() {
		return itemNotaId;
	}

	public void setItemNotaId(Long itemNotaId) {
		this.itemNotaId = itemNotaId;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public QuantidadeDevolvidaItemNota() {
	}

	public QuantidadeDevolvidaItemNota(Long itemNotaId, String serial, BigDecimal quantidade) {
		this.itemNotaId = itemNotaId;
		this.serial = serial;
		this.quantidade = quantidade;
	}

	/**
	 * Key of an item and serial; an item without serial gets the key of the item alone.
	 */
	public static String chave(Long itemNotaId, String serial) {
		return new StringBuilder().append(itemNotaId).append('_').append(NullUtil.stringNotNull(serial)).toString();
	}
}
