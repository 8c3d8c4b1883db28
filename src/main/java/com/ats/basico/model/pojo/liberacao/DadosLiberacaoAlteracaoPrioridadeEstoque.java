/*
 * Release to take stock of an item (and grade) from another branch than the priority allows: the
 * quantity asked.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited subclass of DadosLiberacao in its own joined table. It ties the release to one item, a
 * grade and the quantity asked.
 */
@Audited
@Entity
public class DadosLiberacaoAlteracaoPrioridadeEstoque extends DadosLiberacao {

	private static final long serialVersionUID = -3407712266509925601L;

	private Item item;
	/**
	 * The grade is a separate, optional link. Nothing here checks that it belongs to the linked
	 * item.
	 */
	private RelacionamentoGrade grade;
	private BigDecimal quantidadeSolicitada;

	/**
	 * Both links are lazy and audited only as references. Envers stores the foreign key per
	 * revision, not the history of the item or grade itself.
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

	/**
	 * The quantity is stored with four decimal places. No sign or zero check is made here.
	 */
	@Column(precision = 15, scale = 4)
	public BigDecimal getQuantidadeSolicitada() {
		return quantidadeSolicitada;
	}

	public void setQuantidadeSolicitada(BigDecimal quantidadeSolicitada) {
		this.quantidadeSolicitada = quantidadeSolicitada;
	}
}
