/*
 * One item of a kit: the item, its grade, unit and quantity, and whether the quantity is fixed or
 * multiplied by the quantity of the kit sold.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * ItemKit is the owning side of Kit.itensKit, so each row in this table is one component of
 * exactly one kit.
 */
@Audited
@Entity
public class ItemKit extends PersistentImpl {

	private static final long serialVersionUID = -8365503217004936185L;

	private Kit kit;
	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	private BigDecimal qtde;
	private Boolean qtdeFixa;

	/**
	 * This reference writes the foreign key that Kit.itensKit reads (mappedBy "kit"). An ItemKit
	 * added to a kit's set without setting this property is saved with no kit.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Kit getKit() {
		return kit;
	}

	public void setKit(Kit kit) {
		this.kit = kit;
	}

	/**
	 * The component item and its grade are lazy and NOT_AUDITED. A kit's revisions show them as
	 * they are now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * The quantity takes up to 11 integer digits and 4 decimals. For example, 2.5 is stored as
	 * 2.5000, and more than 4 decimals get rounded or rejected by the database.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	/**
	 * qtdeFixa is a nullable Boolean, so code that reads it must decide how null behaves.
	 */
	public Boolean getQtdeFixa() {
		return qtdeFixa;
	}

	public void setQtdeFixa(Boolean qtdeFixa) {
		this.qtdeFixa = qtdeFixa;
	}
}
