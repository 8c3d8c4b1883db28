/*
 * A line activated by a telephony sale: the order, the line number, the operator's sale date, the
 * operation and plan, the monthly value of the plan and the contract status reported by the
 * operator's GED spreadsheet.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Envers keeps a revision of each change to this entity; the JPA mapping annotations sit on the
 * getters, and new properties follow the same placement.
 */
@Audited
@Entity
public class AtivacoesServicos extends PersistentImpl {

	private static final long serialVersionUID = 619949022692936102L;

	/**
	 * pedido and pedidoItemTelefonia are separate many-to-one links, and nothing here keeps them
	 * on the same order.
	 */
	private Pedido pedido;
	private PedidoItemTelefonia pedidoItemTelefonia;
	/**
	 * Plain text with no format check, kept as the setter received it.
	 */
	private String numeroTelefone;
	/**
	 * Mapped as TemporalType.DATE, so only the date part is persisted and any time of day is
	 * dropped.
	 */
	private Date dataVendaOperadora;
	private OperacaoTelefonia operacaoTelefonia;
	private PlanoTelefonia planoTelefonia;
	/**
	 * Column precision 15, scale 2: at most 13 integer digits and 2 decimals, e.g. 49.90.
	 */
	private BigDecimal valorMensalPlano;
	/**
	 * A link to one row of the GED spreadsheet rather than an enum, so the status text lives in
	 * ItemPlanilhaGed.
	 */
	private ItemPlanilhaGed statusContrato;

	@ManyToOne
	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	@ManyToOne
	public PedidoItemTelefonia getPedidoItemTelefonia() {
		return pedidoItemTelefonia;
	}

	public void setPedidoItemTelefonia(PedidoItemTelefonia pedidoItemTelefonia) {
		this.pedidoItemTelefonia = pedidoItemTelefonia;
	}

	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataVendaOperadora() {
		return dataVendaOperadora;
	}

	public void setDataVendaOperadora(Date dataVendaOperadora) {
		this.dataVendaOperadora = dataVendaOperadora;
	}

	@ManyToOne
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getValorMensalPlano() {
		return valorMensalPlano;
	}

	public void setValorMensalPlano(BigDecimal valorMensalPlano) {
		this.valorMensalPlano = valorMensalPlano;
	}

	@ManyToOne
	@NotAudited
	public ItemPlanilhaGed getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(ItemPlanilhaGed statusContrato) {
		this.statusContrato = statusContrato;
	}
}
