/*
 * Describes one product line of a PedidoEntrega with its Item and grade, quantity, forecast date,
 * optional address and reference, delivery type, assembly and pickup flags, and the PedidoItem
 * lines it covers. It is mapped through its getters and audited. Only the parent PedidoEntrega is
 * fetched eagerly.
 */
package com.ats.entregapojo.model.pojo;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.entregapojo.model.pojo.enumeration.TipoEntrega;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * 
 * A classe pojo <code>PedidoEntregaItem</code> representa um item de uma entrega (<code>PedidoEntrega</code>):
 * o produto a ser entregue e as informações relacionadas a ele.
 */
@Entity
@Audited
public class PedidoEntregaItem extends PersistentImpl {

	private static final long serialVersionUID = -5577911555913436507L;

	private Date dataPrevisao;

	private Endereco enderecoEntrega;
	
	private ReferenciaEntrega referenciaEntrega;

	private Item item;

	private Boolean montagem;

	private Integer quantidade;

	private Boolean retirado;
	
	private TipoEntrega tipoEntrega;

	private PedidoEntrega pedidoEntrega;

	private RelacionamentoGrade grade;

	private Set<PedidoItem> itensPedido;

	public PedidoEntregaItem() {
	}

	/**
	 * The DATE type stores only the day, so any time of day set here is lost after a save and
	 * reload.
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataPrevisao() {
		return dataPrevisao;
	}

	public void setDataPrevisao(Date dataPrevisao) {
		this.dataPrevisao = dataPrevisao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn
	public Endereco getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Both montagem and retirado are nullable Boolean columns, so a null value is a third state,
	 * separate from false, that readers must handle.
	 */
	@Column
	public Boolean getMontagem() {
		return montagem;
	}

	public void setMontagem(Boolean montagem) {
		this.montagem = montagem;
	}

	@Column(nullable = false)
	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	@Column
	public Boolean getRetirado() {
		return retirado;
	}

	public void setRetirado(Boolean retirado) {
		this.retirado = retirado;
	}

	/**
	 * The constant's position is stored, so reordering TipoEntrega constants changes the meaning
	 * of existing rows.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoEntrega getTipoEntrega() {
		return tipoEntrega;
	}

	/**
	 * A null value is ignored and the previous type stays. Because property access makes loading
	 * go through this setter too, the type can never be cleared this way.
	 */
	public void setTipoEntrega(TipoEntrega tipoEntrega) {
		if (tipoEntrega != null) {
			this.tipoEntrega = tipoEntrega;
		}
	}

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "pedidoentrega_id")
	public PedidoEntrega getPedidoEntrega() {
		return pedidoEntrega;
	}

	public void setPedidoEntrega(PedidoEntrega pedidoEntrega) {
		this.pedidoEntrega = pedidoEntrega;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	/**
	 * There is no mappedBy, so this side owns a join table to PedidoItem. Nothing cascades, so the
	 * linked PedidoItem rows must already be persisted.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	public Set<PedidoItem> getItensPedido() {
		return itensPedido;
	}

	public void setItensPedido(Set<PedidoItem> itensPedido) {
		this.itensPedido = itensPedido;
	}

	/**
	 * Cascade ALL includes REMOVE, so deleting this item also deletes its ReferenciaEntrega, and
	 * persisting the item saves a new reference along with it.
	 */
	@ManyToOne(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
	public ReferenciaEntrega getReferenciaEntrega() {
		return referenciaEntrega;
	}

	public void setReferenciaEntrega(ReferenciaEntrega referenciaEntrega) {
		this.referenciaEntrega = referenciaEntrega;
	}
}
