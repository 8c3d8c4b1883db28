/*
 * A sales goal for a period: the level it is set at, the totals to order and to bill, and the
 * commission paid when each is reached. A plain MetaGeral is the company-wide goal; goals per
 * filial, seller and kind of item are subclasses (JOINED inheritance).
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class MetaGeral extends PersistentImpl {

	private static final long serialVersionUID = 623476856588280343L;

	private EstabelecerMeta metaPara;
	private PeriodoMetaGeral periodo;
	private BigDecimal totalPedidos;
	private BigDecimal totalFaturado;
	private BigDecimal comissaoTotalPedidos;
	private BigDecimal comissaoTotalFaturado;
	private Vendedor vendedor;

	@Enumerated(EnumType.STRING)
	public EstabelecerMeta getMetaPara() {
		return metaPara;
	}

	public void setMetaPara(EstabelecerMeta metaPara) {
		this.metaPara = metaPara;
	}

	@Enumerated(EnumType.STRING)
	public PeriodoMetaGeral getPeriodo() {
		return periodo;
	}

	public void setPeriodo(PeriodoMetaGeral periodo) {
		this.periodo = periodo;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalPedidos() {
		return totalPedidos;
	}

	public void setTotalPedidos(BigDecimal totalPedidos) {
		this.totalPedidos = totalPedidos;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalFaturado() {
		return totalFaturado;
	}

	public void setTotalFaturado(BigDecimal totalFaturado) {
		this.totalFaturado = totalFaturado;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getComissaoTotalPedidos() {
		return comissaoTotalPedidos;
	}

	public void setComissaoTotalPedidos(BigDecimal comissaoTotalPedidos) {
		this.comissaoTotalPedidos = comissaoTotalPedidos;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getComissaoTotalFaturado() {
		return comissaoTotalFaturado;
	}

	public void setComissaoTotalFaturado(BigDecimal comissaoTotalFaturado) {
		this.comissaoTotalFaturado = comissaoTotalFaturado;
	}

	/** The seller of a seller's goal (MetaGeralVendedor); none for the other goals. */
	@ManyToOne
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
}
