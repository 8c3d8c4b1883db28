/*
 * Data of the document a release is about, shown to the approver. Releases of an order keep its
 * code, date, total, seller and customer here; each reason adds its own data in a subclass.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Abstract root of the release data. JOINED inheritance gives each subclass its own table keyed to
 * this one, so loading a subclass row also reads the shared columns here.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class DadosLiberacao extends PersistentImpl {

	private static final long serialVersionUID = -767043116850355017L;

	/**
	 * No column here is declared not null, so a subclass row may leave any of these order fields
	 * empty. The order code is limited to 20 characters.
	 */
	private String codigoPedido;
	private Date dataPedido;
	/**
	 * Stored with scale 2. DadosLibRentabilidadePDV adds an overload that takes a Double, converts
	 * it with BigDecimal.valueOf and then calls this setter; for example, 12.5 becomes BigDecimal
	 * 12.5, and null stays null.
	 */
	private BigDecimal totalPedido;
	private Vendedor vendedor;
	private Pessoa cliente;

	@Column(length = 20)
	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(BigDecimal totalPedido) {
		this.totalPedido = totalPedido;
	}

	/**
	 * Lazy many-to-one. Envers records which seller was linked in each revision but not the
	 * seller's own revisions. Reading it after the session has closed can fail with Hibernate's
	 * lazy-loading error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Uses the same lazy mapping as vendedor, with a target that is not audited.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}
}
