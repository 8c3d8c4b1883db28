/*
 * A serial number dispatched for a line of a goods request, with its attributes.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

/**
 * Entity row for a serial number of a request line, stored as text rather than as a link to a
 * Serial record.
 */
@Entity
public class SerialSolicitacaoRemessa extends PersistentImpl {

	private static final long serialVersionUID = 727858916026477681L;

	private SolicitacaoRemessaItem solicitacaoRemessaItem;
	private String serial;
	private SerialAtributos atributos;

	/**
	 * Owning side of the link to SolicitacaoRemessaItem; set it to tie the serial to its request
	 * line.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public SolicitacaoRemessaItem getSolicitacaoRemessaItem() {
		return solicitacaoRemessaItem;
	}

	public void setSolicitacaoRemessaItem(SolicitacaoRemessaItem solicitacaoRemessaItem) {
		this.solicitacaoRemessaItem = solicitacaoRemessaItem;
	}

	/**
	 * Limited to 30 characters like Serial.serial, so a number typed here fits a Serial row; null
	 * is allowed.
	 */
	@Column(length = 30)
	@Length(max = 30)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Embedded attribute columns in this table; when all three are null, atributos loads as null.
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
