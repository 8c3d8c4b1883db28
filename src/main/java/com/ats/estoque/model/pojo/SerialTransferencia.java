/*
 * A serial number sent in a transfer line.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

/**
 * Each row hangs off one transfer line. TransferenciaEstoqueItem.getSeriaisTransferencia maps the
 * other side with mappedBy, so this reference is the one JPA writes as the foreign key. A serial
 * added only to that collection is saved without its line.
 */
@Entity
public class SerialTransferencia extends PersistentImpl {

	private static final long serialVersionUID = 76780659052823020L;

	private TransferenciaEstoqueItem transferenciaEstoqueItem;
	private String serial;

	@ManyToOne(fetch = FetchType.LAZY)
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		return transferenciaEstoqueItem;
	}

	public void setTransferenciaEstoqueItem(TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

	/**
	 * The column width and the validator both cap the serial at 30 characters, so a longer value
	 * is rejected by validation rather than cut short.
	 */
	@Column(length = 30)
	@Length(max = 30)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

}
