/*
 * Payment by cheque: either a registered received cheque, or the cheque data typed on the payment
 * itself (bank, branch, account, number, dates, value, drawer and customer).
 */
package com.ats.venda.model.pojo;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Pessoa;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Envers audits this payment; the cheque may be a linked received cheque or the typed fields
 * below, and nothing in this class requires one over the other.
 */
@Audited
@Entity
public class PagamentoPedidoCheque extends FormaPagamentoPedido {

	private static final long serialVersionUID = 413462425605753303L;

	private ChequeRecebido cheque;
	private String banco;
	private String nomeBanco;
	private String agencia;
	private String conta;
	/**
	 * An Integer, so leading zeros of a cheque number are not kept, and numbers above 2147483647
	 * do not fit.
	 */
	private Integer numeroCheque;
	private Date dataEmissao;
	private Date dataEntrada;
	private Double valorCheque;
	private String sacado;
	private String cpfCnpj;
	private String historico;
	private Pessoa pessoa;

	/**
	 * Cascades every operation to the cheque: saving the payment saves a new or changed
	 * ChequeRecebido, and deleting the payment deletes that cheque row as well.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public ChequeRecebido getCheque() {
		return cheque;
	}

	public void setCheque(ChequeRecebido cheque) {
		this.cheque = cheque;
	}

	public String getBanco() {
		return banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public Integer getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Integer numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	/**
	 * Date only: any time of day set here is dropped when stored.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	/**
	 * Stored apart from the linked cheque's own value; nothing here keeps the two equal.
	 */
	public Double getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(Double valorCheque) {
		this.valorCheque = valorCheque;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * A plain link with no NOT_AUDITED mode, so Envers expects Pessoa to be an audited entity and
	 * records this link in each revision.
	 */
	@ManyToOne
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
