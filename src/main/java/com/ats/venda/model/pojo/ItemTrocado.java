/*
 * An item given back in an exchange: the item, grade and serial, unit, quantities (typed and
 * converted), price and total, and the serial relations of its stock entry.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Envers audits this entity, but the grade link is recorded by id only and the serial relations
 * are left out of revisions.
 */
@Audited
@Entity
public class ItemTrocado extends PersistentImpl {

	private static final long serialVersionUID = 320788383199971992L;

	/**
	 * Owning side of the link to the exchange payment, so the foreign key lives in this row.
	 */
	private PagamentoPedidoTroca troca;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * A plain text column, separate from the serial relations below; nothing in this class keeps
	 * the two in agreement.
	 */
	private String serial;
	private Unidade unidade;
	private Double quantidade;
	private Double quantidadeConvertida;
	private Double preco;
	/**
	 * Stored as set: nothing here derives it from preco and quantidade, so code that changes
	 * either must also set this total.
	 */
	private Double totalItem;
	private Collection<RelacaoSerial> relacoesSerial;

	@ManyToOne
	public PagamentoPedidoTroca getTroca() {
		return troca;
	}

	public void setTroca(PagamentoPedidoTroca troca) {
		this.troca = troca;
	}

	/**
	 * Unlike the grade link below, this link has no NOT_AUDITED mode, so Envers expects Item to be
	 * an audited entity too.
	 */
	@ManyToOne
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * The grade relation is not audited, so an old revision shows the grade as it is now, not as
	 * it was then.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	@ManyToOne
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(Double quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	/**
	 * Held in the named join table and not audited; as a plain Collection it is mapped as a bag,
	 * so duplicates are kept and a change rewrites the whole join table.
	 */
	@ManyToMany
	@JoinTable(name = "ItemTrocado_RelacaoSerial")
	@NotAudited
	public Collection<RelacaoSerial> getRelacoesSerial() {
		return relacoesSerial;
	}

	public void setRelacoesSerial(Collection<RelacaoSerial> relacoesSerial) {
		this.relacoesSerial = relacoesSerial;
	}
}
