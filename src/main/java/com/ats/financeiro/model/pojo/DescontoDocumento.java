/*
 * Entity of an extra discount granted on a document: the amount, the cash account it is booked to,
 * when it was given, and whether it has been removed (kept for history).
 */
package com.ats.financeiro.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Documento's outrosDescontos set owns these rows. It writes their documento_id column and
 * cascades every operation, so a discount is saved, merged and deleted with its document, and has
 * no field pointing back to it.
 */
@Entity
public class DescontoDocumento extends PersistentImpl {

	private static final long serialVersionUID = -2525178523440777461L;

	private BigDecimal valorDesconto;
	private ContaCaixa contaCaixa;
	private Date dataHora;
	private Boolean excluido;
	private String descricao;
	private Usuario usuario;

	/**
	 * Required by both the validator and the column, and kept as a decimal of 15 digits with 2
	 * after the point.
	 */
	@NotNull
	@Column(precision = 15, scale = 2, nullable = false)
	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	/**
	 * A timestamp keeps the time of day, unlike the DATE columns of Documento.
	 */
	@NotNull
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	/**
	 * Nullable, so a discount that was never marked removed may read as null rather than false.
	 */
	@Column
	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	@Length(max = 255)
	@Column(length = 255)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazy and optional; a session must be open to read the user's fields.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
