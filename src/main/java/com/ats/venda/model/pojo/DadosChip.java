/*
 * A SIM chip of the telephony stock: its ICCID and the item and grade it is sold as.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class DadosChip extends PersistentImpl {

	private static final long serialVersionUID = 872269652837054665L;

	private String iccid;
	private Item item;
	private RelacionamentoGrade grade;

	/**
	 * The column is declared with length 30, so a generated schema sizes the ICCID column to 30
	 * characters.
	 */
	@Column(length = 30)
	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	/**
	 * Item and grade are plain many-to-one foreign keys with no cascade. Many chips can share one
	 * item or grade, and both must already be persisted before a chip that points at them is
	 * saved.
	 */
	@ManyToOne
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}
}
