/*
 * JPA entity for one deposit of received cheques into a bank account. It records the account,
 * amount, day, user and Filial, the bank movement described as generated, and an optional cash
 * movement. Mapping annotations sit on the getters, so the provider reads and writes state through
 * the accessors. Validation requires a non-negative amount and at least one cheque. Persisting or
 * removing a deposit cascades to both its bank movement and its cash movement.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Size;

@Entity
public class DepositoCheque extends PersistentImpl {

	private static final long serialVersionUID = 6181671395252242696L;

	private ContaBancaria conta;
	private Double valorDeposito;
	private Date dataDeposito;
	private Usuario usuario;
	private DepositoChequeMovBanco depositoChequeMovBanco;
	private Collection<ChequeRecebido> chequesRecebidos;
	private MovimentoCaixa movimentoCaixa;
	private Filial filial;

	/**
	 * No-argument constructor that JPA needs to instantiate the entity; all fields start as null.
	 */
	public DepositoCheque() {
	}

	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false)
	public ContaBancaria getConta() {
		return conta;
	}

	public void setConta(final ContaBancaria conta) {
		this.conta = conta;
	}

	@NotNull
	@Min(0)
	@Column(length = 10, precision = 2, nullable = false)
	public Double getValorDeposito() {
		return valorDeposito;
	}

	public void setValorDeposito(final Double valorDeposito) {
		this.valorDeposito = valorDeposito;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost once the
	 * entity is stored.
	 */
	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataDeposito() {
		return dataDeposito;
	}

	public void setDataDeposito(final Date dataDeposito) {
		this.dataDeposito = dataDeposito;
	}

	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Because of CascadeType.ALL, persisting, merging or removing the deposit does the same to
	 * this movement, so the movement does not have to be saved first.
	 */
	@NotNull
	@DescricaoPropriedade("Movimento bancário gerado")
	@ManyToOne(cascade = CascadeType.ALL)
	@JoinColumn(nullable = false)
	public DepositoChequeMovBanco getDepositoChequeMovBanco() {
		return depositoChequeMovBanco;
	}

	public void setDepositoChequeMovBanco(final DepositoChequeMovBanco depositoChequeMovBanco) {
		this.depositoChequeMovBanco = depositoChequeMovBanco;
	}

	@NotNull
	@Size(min = 1, message = "Não foi selecionado nenhum cheque a ser depositado. Selecione um ou mais cheques, e tente novamente.")
	@DescricaoPropriedade("Cheques selecionados")
	@OneToMany(mappedBy = "depositoCheque")
	public Collection<ChequeRecebido> getChequesRecebidos() {
		return chequesRecebidos;
	}

	public void setChequesRecebidos(final Collection<ChequeRecebido> chequesRecebidos) {
		this.chequesRecebidos = chequesRecebidos;
	}

	public void setMovimentoCaixa(final MovimentoCaixa movimentoCaixa) {
		this.movimentoCaixa = movimentoCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public MovimentoCaixa getMovimentoCaixa() {
		return movimentoCaixa;
	}

	public void setFilial(final Filial filial) {
		this.filial = filial;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

}
