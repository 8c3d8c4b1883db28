/*
 * Audited JPA entity that links one opportunity to a stock item and a grade. OportunidadeBOImpl
 * requires the grade only when the item is a Produto. Mapping annotations sit on the getters, so
 * persistence uses property access. The owning opportunity is fetched eagerly through the
 * oportunidade_id column, while the item and the grade load lazily.
 */
package com.ats.crm.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class ItemOportunidade extends PersistentImpl {

	private static final long serialVersionUID = 1666872343769379445L;
	/**
	 * Back-reference to the owning opportunity. Its getter is XmlTransient, so XML binding skips
	 * this property.
	 */
	private Oportunidade oportunidade;
	/**
	 * Every ItemOportunidade needs this set to pass OportunidadeBOImpl validation.
	 */
	private Item item;
	/**
	 * A grade is checked only when item is a Produto.
	 */
	private RelacionamentoGrade grade;

	/**
	 * @return the oportunidade
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "oportunidade_id")
	public Oportunidade getOportunidade() {
		return oportunidade;
	}

	/**
	 * @param oportunidade
	 *            the oportunidade to set
	 */
	public void setOportunidade(Oportunidade oportunidade) {
		this.oportunidade = oportunidade;
	}

	/**
	 * @return the item
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	/**
	 * @param item
	 *            the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * @return the grade
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	/**
	 * @param grade
	 *            the grade to set
	 */
	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

}
