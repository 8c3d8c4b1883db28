/*
 * Kit of an item: the items (with grade, unit and quantity) that go into an order when the parent
 * item is sold, the kit quantity and unit, the discount or surcharge, and whether the parent item
 * is itself part of the items.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Unidade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * A kit is an audited entity of its own that points to its parent item. Nothing here limits an
 * item to a single kit.
 */
@Audited
@Entity
public class Kit extends PersistentImpl {

	private static final long serialVersionUID = 1250736083806382111L;

	/**
	 * The parent item is lazy and NOT_AUDITED. A kit's revisions refer to the item as it is now.
	 */
	private Item itemPai;
	private Unidade unidade;
	/**
	 * Same precision as ItemKit's quantity: 15 digits, 4 of them decimal.
	 */
	private BigDecimal qtde;
	/**
	 * Surcharge and discount are separate nullable Doubles. Both may be set at once, and nothing
	 * in this class nets one against the other.
	 */
	private Double acrescimoPercentual;
	private Double descontoPercentual;
	/**
	 * ativo, fazParteItensKit, kitCombo and sincronizadoECF are nullable Booleans, so each has a
	 * null state besides true and false.
	 */
	private Boolean ativo;
	private Boolean fazParteItensKit;
	private Boolean kitCombo;
	private Boolean sincronizadoECF;
	private Set<ItemKit> itensKit;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Item getItemPai() {
		return itemPai;
	}

	public void setItemPai(Item itemPai) {
		this.itemPai = itemPai;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	@Column(precision = 15, scale = 4)
	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	public Double getAcrescimoPercentual() {
		return acrescimoPercentual;
	}

	public void setAcrescimoPercentual(Double acrescimoPercentual) {
		this.acrescimoPercentual = acrescimoPercentual;
	}

	public Double getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(Double descontoPercentual) {
		this.descontoPercentual = descontoPercentual;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getFazParteItensKit() {
		return fazParteItensKit;
	}

	public void setFazParteItensKit(Boolean fazParteItensKit) {
		this.fazParteItensKit = fazParteItensKit;
	}

	public Boolean getKitCombo() {
		return kitCombo;
	}

	public void setKitCombo(Boolean kitCombo) {
		this.kitCombo = kitCombo;
	}

	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

	/**
	 * This is the inverse side: ItemKit.kit owns the foreign key, so set it on every component.
	 * Removing a component from the set deletes its row. Replacing the set instance on a managed
	 * kit makes Hibernate reject the flush, so change the existing set.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true, mappedBy = "kit")
	public Set<ItemKit> getItensKit() {
		return itensKit;
	}

	public void setItensKit(Set<ItemKit> itensKit) {
		this.itensKit = itensKit;
	}
}
