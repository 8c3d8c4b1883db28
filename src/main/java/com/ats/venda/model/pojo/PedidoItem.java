/*
 * One line of a sales document: the item and grade sold, the unit, quantities (as typed and
 * converted to the stock unit), prices, discounts and totals (the prorated total spreads the
 * document discount over the lines), whether it was cancelled or given as a bonus, the delivery
 * date, the price table line used, the fiscal complement, the serials sold and the stock reserved
 * in other filiais. JOINED inheritance lets telephony lines add their own columns.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DetalhamentoPedidoSegTelefoniaAux;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.NotNull;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class PedidoItem extends PersistentImpl {

	private static final long serialVersionUID = 863500673175339063L;

	/**
	 * Stored in pedido_id. The type is DoctoPedidoDevolucao, so a line can belong to any document
	 * kind, not only a Pedido.
	 */
	private DoctoPedidoDevolucao pedido;
	/**
	 * Position of the line within its document; nothing in this class keeps it unique or gap-free.
	 */
	private Integer sequencia;
	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	/**
	 * Quantity in the unit chosen on the line; quantidadeConvertida holds the same amount in the
	 * stock unit. The two are set separately and are not recalculated here.
	 */
	private Double quantidade;
	private Double quantidadeConvertida;
	/**
	 * Unit price in the line's unit, while precoConvertido is per stock unit; both are kept side
	 * by side, just like the quantities.
	 */
	private Double preco;
	private Double precoConvertido;
	/**
	 * The percentage and value discount are both stored, and this class does not derive one from
	 * the other.
	 */
	private Double descontoPerc;
	private Double descontoValor;
	/**
	 * Share of the document-level discount that falls on this line, kept as BigDecimal with scale
	 * 2, unlike the Double line fields.
	 */
	private BigDecimal descontoSobreTotalItem;
	private Double totalItem;
	private Double totalItemRateado;
	/**
	 * Wrapper Boolean, so null is possible alongside true and false; callers must treat null
	 * explicitly.
	 */
	private Boolean cancelado;
	private Boolean itemBonificado;
	/**
	 * DATE drops the time of day, while dataHoraInclusao is mapped as TIMESTAMP and keeps it.
	 */
	private Date dataEntrega;
	private Date dataHoraInclusao;
	private TabelaPrecoItem tabelaPrecoItem;
	private Filial filialEstoque;
	private Complemento complemento;
	private Collection<SerialPedido> seriaisPedido;
	private Collection<PedidoItemSerial> seriais;
	private Set<PedidoItemOutraFilial> reservasOutrasFiliais;
	private boolean itemEmPromocao;
	private DetalhamentoPedidoSegTelefoniaAux detalheAuxSegmento;

	@ManyToOne
	@JoinColumn(name = "pedido_id")
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	/**
	 * Hibernate Validator rejects a line with no item before it is written.
	 */
	@ManyToOne
	@NotNull
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Envers stores only the grade foreign key in revisions; RelacionamentoGrade itself need not
	 * be audited.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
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

	public Double getPrecoConvertido() {
		return precoConvertido;
	}

	public void setPrecoConvertido(Double precoConvertido) {
		this.precoConvertido = precoConvertido;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDescontoSobreTotalItem() {
		return descontoSobreTotalItem;
	}

	public void setDescontoSobreTotalItem(BigDecimal descontoSobreTotalItem) {
		this.descontoSobreTotalItem = descontoSobreTotalItem;
	}

	public Double getTotalItem() {
		return totalItem;
	}

	public void setTotalItem(Double totalItem) {
		this.totalItem = totalItem;
	}

	public Double getTotalItemRateado() {
		return totalItemRateado;
	}

	public void setTotalItemRateado(Double totalItemRateado) {
		this.totalItemRateado = totalItemRateado;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Boolean getItemBonificado() {
		return itemBonificado;
	}

	public void setItemBonificado(Boolean itemBonificado) {
		this.itemBonificado = itemBonificado;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraInclusao() {
		return dataHoraInclusao;
	}

	public void setDataHoraInclusao(Date dataHoraInclusao) {
		this.dataHoraInclusao = dataHoraInclusao;
	}

	@ManyToOne
	public TabelaPrecoItem getTabelaPrecoItem() {
		return tabelaPrecoItem;
	}

	public void setTabelaPrecoItem(TabelaPrecoItem tabelaPrecoItem) {
		this.tabelaPrecoItem = tabelaPrecoItem;
	}

	@ManyToOne
	public Filial getFilialEstoque() {
		return filialEstoque;
	}

	public void setFilialEstoque(Filial filialEstoque) {
		this.filialEstoque = filialEstoque;
	}

	/**
	 * Cascade ALL makes the Complemento belong to this line: it is saved, merged and removed with
	 * it, and the foreign key sits in this line's table.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public Complemento getComplemento() {
		return complemento;
	}

	public void setComplemento(Complemento complemento) {
		this.complemento = complemento;
	}

	/**
	 * Mapped by SerialPedido.pedidoItem and cascaded, so typed serials are saved with the line;
	 * each must point back to the line.
	 */
	@OneToMany(mappedBy = "pedidoItem", cascade = CascadeType.ALL)
	public Collection<SerialPedido> getSeriaisPedido() {
		return seriaisPedido;
	}

	public void setSeriaisPedido(Collection<SerialPedido> seriaisPedido) {
		this.seriaisPedido = seriaisPedido;
	}

	/**
	 * No cascade and NotAudited: PedidoItemSerial rows must be saved and removed through their own
	 * entity, and this side only reads them.
	 */
	@OneToMany(mappedBy = "pedidoItem")
	@NotAudited
	public Collection<PedidoItemSerial> getSeriais() {
		return seriais;
	}

	public void setSeriais(Collection<PedidoItemSerial> seriais) {
		this.seriais = seriais;
	}

	/**
	 * Cascade ALL saves and removes the reservations with the line; the owning side is
	 * PedidoItemOutraFilial.pedidoItem.
	 */
	@OneToMany(mappedBy = "pedidoItem", cascade = CascadeType.ALL)
	public Set<PedidoItemOutraFilial> getReservasOutrasFiliais() {
		return reservasOutrasFiliais;
	}

	public void setReservasOutrasFiliais(Set<PedidoItemOutraFilial> reservasOutrasFiliais) {
		this.reservasOutrasFiliais = reservasOutrasFiliais;
	}

	/**
	 * Not persisted; as a primitive it starts false on every load.
	 */
	@Transient
	public boolean isItemEmPromocao() {
		return itemEmPromocao;
	}

	public void setItemEmPromocao(boolean itemEmPromocao) {
		this.itemEmPromocao = itemEmPromocao;
	}

	/**
	 * Working data only: it is not stored, so it is null again after the line is reloaded.
	 */
	@Transient
	public DetalhamentoPedidoSegTelefoniaAux getDetalheAuxSegmento() {
		return detalheAuxSegmento;
	}

	public void setDetalheAuxSegmento(DetalhamentoPedidoSegTelefoniaAux detalheAuxSegmento) {
		this.detalheAuxSegmento = detalheAuxSegmento;
	}

	/**
	 * Discount given on the line: the discount value plus the share of the document discount that
	 * fell on it. Missing values count as zero.
	 */
	@Transient
	public Double getSomaDescontoItem() {
		// Adds the line discount and the prorated document discount, with null counting as zero;
		// for example, descontoValor 5.0 plus descontoSobreTotalItem 1.25 gives 6.25, and both
		// null gives 0.0. The BigDecimal is turned into double, so the sum carries binary
		// rounding, and the result is never null. @Transient keeps property access from mapping it
		// as a column.
		double soma = descontoValor == null ? 0d : descontoValor.doubleValue();
		if (descontoSobreTotalItem != null) {
			soma += descontoSobreTotalItem.doubleValue();
		}
		return soma;
	}
}
