/*
 * A line of the contract status spreadsheet of the carrier's document centre (GED), kept as the
 * status of the activations it matched; statusEncontradoOuNao tells how it matched.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefoniapojo.enumeration.StatusContrato;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;

/**
 * Stores one spreadsheet line as an audited entity: identifying strings, two calendar dates and a
 * contract status saved by name. statusEncontradoOuNao is not persisted, so it never reaches the
 * table or the Envers history. It starts null on every loaded instance and has to be set again
 * after each load.
 */
@Audited
@Entity
public class ItemPlanilhaGed extends PersistentImpl {

	private static final long serialVersionUID = 6791940371238672192L;

	private String numeroTelefone;
	/**
	 * cpf and numeroTelefone are plain strings of up to 20 characters. Any formatting such as
	 * dots, dashes or spaces is kept as given and counts against that limit.
	 */
	private String cpf;
	private String custCode;
	private String imei;
	private String usuario;
	private String protocoloGed;
	private Date dataVenda;
	private Date dataAlteracaoStatus;
	private StatusContrato statusContrato;
	private StatusItemExtrato statusEncontradoOuNao;

	@Length(max = 20)
	@Column(length = 20)
	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	@Length(max = 20)
	@Column(length = 20)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	/**
	 * custCode and imei allow 30 characters, wider than the document fields above. Values are
	 * stored as text, so leading zeros survive.
	 */
	@Length(max = 30)
	@Column(length = 30)
	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	@Length(max = 30)
	@Column(length = 30)
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	@Length(max = 50)
	@Column(length = 50)
	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	@Length(max = 50)
	@Column(length = 50)
	public String getProtocoloGed() {
		return protocoloGed;
	}

	public void setProtocoloGed(String protocoloGed) {
		this.protocoloGed = protocoloGed;
	}

	/**
	 * TemporalType.DATE keeps only the day. A time of day set here is dropped on save, so a
	 * reloaded value has no time part and may compare unequal to the instance that was saved.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataVenda() {
		return dataVenda;
	}

	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataAlteracaoStatus() {
		return dataAlteracaoStatus;
	}

	public void setDataAlteracaoStatus(Date dataAlteracaoStatus) {
		this.dataAlteracaoStatus = dataAlteracaoStatus;
	}

	/**
	 * Stored by constant name, so reordering StatusContrato constants is harmless. Renaming one
	 * makes existing rows with the old name fail to load.
	 */
	@Enumerated(EnumType.STRING)
	public StatusContrato getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato statusContrato) {
		this.statusContrato = statusContrato;
	}

	@Transient
	public StatusItemExtrato getStatusEncontradoOuNao() {
		return statusEncontradoOuNao;
	}

	public void setStatusEncontradoOuNao(StatusItemExtrato statusEncontradoOuNao) {
		this.statusEncontradoOuNao = statusEncontradoOuNao;
	}
}
