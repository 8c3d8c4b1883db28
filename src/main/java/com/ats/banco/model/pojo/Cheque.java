/*
 * JPA entity for a cheque, the common part of issued and received cheques (JOINED inheritance:
 * table cheque with one table per kind). It holds the bank, agency, account and number that
 * identify the cheque, its value, issue and entry dates, the filial and pessoa it belongs to, its
 * situation stored by name, a free history and the text of the return reason, if any.
 */
package com.ats.banco.model.pojo;

import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Cheque extends PersistentImpl {

	private static final long serialVersionUID = -3519861204478830817L;

	private String banco;
	private String agencia;
	private String conta;
	private Integer numeroCheque;
	private Double valorCheque;
	private Date dataEmissao;
	private Date dataEntrada;
	private SituacaoCheque situacao;
	private Filial filial;
	private Pessoa pessoa;
	private String historico;
	private String motivoDevolucao;

	@Length(max = 10)
	@DescricaoPropriedade("Banco")
	@Column(length = 10)
	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	@Length(max = 10)
	@DescricaoPropriedade("Agência")
	@Column(length = 10)
	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	@Length(max = 20)
	@DescricaoPropriedade("Conta")
	@Column(length = 20)
	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	@NotNull
	@DescricaoPropriedade("Número do cheque")
	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	@NotNull
	@Min(0)
	@DescricaoPropriedade("Valor do cheque")
	@Column(precision = 15, scale = 2)
	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	@NotNull
	@DescricaoPropriedade("Data de emissão")
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@NotNull
	@DescricaoPropriedade("Data de entrada")
	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public SituacaoCheque getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoCheque situacao) {
		this.situacao = situacao;
	}

	@NotNull
	@DescricaoPropriedade("Filial")
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Length(max = 255)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * Text of the last return reason, written when a deposit is reversed.
	 */
	@Length(max = 255)
	public String getMotivoDevolucao() {
		return motivoDevolucao;
	}

	public void setMotivoDevolucao(String motivoDevolucao) {
		this.motivoDevolucao = motivoDevolucao;
	}
}
