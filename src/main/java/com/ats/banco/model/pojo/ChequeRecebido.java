/*
 * JPA entity for a cheque received from a customer. Besides the common cheque data it records the
 * drawer (sacado) with CPF/CNPJ, address and phone, the bank name, the deposit that carried it and
 * the occurrences (returns, reversals) registered for it. The deposit is the owning side of
 * DepositoCheque.chequesRecebidos.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Telefone;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.Length;

@Audited
@Entity
public class ChequeRecebido extends Cheque {

	private static final long serialVersionUID = 2749187358226618447L;

	private String cpfCnpj;
	private String sacado;
	private String nomeBanco;
	private Telefone telefoneSacado;
	private Endereco endereco;
	private DepositoCheque depositoCheque;
	private List<OcorrenciaCheque> ocorrenciaCheque;

	/**
	 * Digits only, as the search compares it.
	 */
	@Length(max = 14)
	@Column(length = 14)
	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	@Length(max = 60)
	@Column(length = 60)
	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	@Length(max = 60)
	@Column(length = 60)
	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Telefone getTelefoneSacado() {
		return telefoneSacado;
	}

	public void setTelefoneSacado(Telefone telefoneSacado) {
		this.telefoneSacado = telefoneSacado;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * Deposit that carries the cheque; null while the cheque is in hand.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public DepositoCheque getDepositoCheque() {
		return depositoCheque;
	}

	public void setDepositoCheque(DepositoCheque depositoCheque) {
		this.depositoCheque = depositoCheque;
	}

	@OneToMany(mappedBy = "chequeRecebido", cascade = CascadeType.ALL)
	@OrderBy("dataOcorrencia")
	@NotAudited
	public List<OcorrenciaCheque> getOcorrenciaCheque() {
		return ocorrenciaCheque;
	}

	public void setOcorrenciaCheque(List<OcorrenciaCheque> ocorrenciaCheque) {
		this.ocorrenciaCheque = ocorrenciaCheque;
	}
}
