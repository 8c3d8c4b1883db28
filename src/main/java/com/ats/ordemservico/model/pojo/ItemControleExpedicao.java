/*
 * An item requisitioned or returned in an expedition control, with its grade, quantity and serials.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Audited; saved and deleted along with its ControleExpedicao, and owns its serials the same way.
 */
@Audited
@Entity
public class ItemControleExpedicao extends PersistentImpl {

	private static final long serialVersionUID = 1072127587822595191L;

	private ControleExpedicao controleExpedicao;
	private Item item;
	private RelacionamentoGrade grade;
	private BigDecimal quantidade;
	private List<ControleExpedicaoSerial> seriais;

	/**
	 * Owning side of ControleExpedicao.itens: this reference writes the foreign key and must be
	 * set before the control is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ControleExpedicao getControleExpedicao() {
		return controleExpedicao;
	}

	public void setControleExpedicao(ControleExpedicao controleExpedicao) {
		this.controleExpedicao = controleExpedicao;
	}

	/**
	 * Lazy link to the stock item; reading it outside an open session throws
	 * LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * RelacionamentoGrade isn't audited, so revisions keep only its id and show the grade as it is
	 * now.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	/**
	 * No precision is declared, so a schema generated by Hibernate keeps two decimals: 1.125 units
	 * would lose its last digit.
	 */
	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Each serial links back through itemControleExpedicao; removing one from this list deletes
	 * its row, so on a loaded item change this list in place rather than replacing it.
	 */
	@OneToMany(mappedBy = "itemControleExpedicao", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ControleExpedicaoSerial> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<ControleExpedicaoSerial> seriais) {
		this.seriais = seriais;
	}

}
