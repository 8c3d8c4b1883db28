/*
 * A serial number of an item requisitioned or returned in an expedition control.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class ControleExpedicaoSerial extends PersistentImpl {

	private static final long serialVersionUID = 371145445839455160L;

	private ItemControleExpedicao itemControleExpedicao;
	private String serial;

	/**
	 * Owning side of ItemControleExpedicao.seriais: this reference writes the foreign key, so it
	 * must point at the item for the serial to be linked.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ItemControleExpedicao getItemControleExpedicao() {
		return itemControleExpedicao;
	}

	public void setItemControleExpedicao(ItemControleExpedicao itemControleExpedicao) {
		this.itemControleExpedicao = itemControleExpedicao;
	}

	/**
	 * Sized to 60 characters in a generated schema; no validator is declared, so the column itself
	 * is the only length limit.
	 */
	@Column(length = 60)
	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

}
