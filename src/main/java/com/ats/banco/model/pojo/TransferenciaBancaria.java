/*
 * JPA entity for a transfer between two bank accounts of the company. Recording it generates a
 * debit movement on the origin account and a credit movement on the destination account, both
 * saved and removed in cascade with the transfer; their launch types come from the bank
 * parameters. The transfer keeps its moment, value, bank document, history and the user who
 * made it.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

@Entity
public class TransferenciaBancaria extends PersistentImpl {

	private static final long serialVersionUID = 5408871523390960177L;

	/**
	 * Kept with date and time, while each MovimentoBancario keeps only the day of its
	 * dataMovimento.
	 */
	private Date dataHora;
	private String documentoBanco;
	private Double valorTransferencia;
	private ContaBancaria bancoAgenciaContaOrigem;
	private ContaBancaria bancoAgenciaContaDestino;
	private HistoricoBancario historicoBancario;
	private Usuario usuario;
	private Filial filial;
	/**
	 * Link to the origin debit. Pointing it at another movement persists that one through cascade
	 * ALL, but the mapping alone does not delete the movement it replaced.
	 */
	private MovimentoBancario movimentoOrigem;
	private MovimentoBancario movimentoDestino;

	@NotNull
	@DescricaoPropriedade("Data")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	/**
	 * Optional. The 30-character limit matches the bank document of MovimentoBancario.
	 */
	@Length(max = 30)
	@DescricaoPropriedade("Documento")
	@Column(length = 30)
	public String getDocumentoBanco() {
		return documentoBanco;
	}

	public void setDocumentoBanco(String documentoBanco) {
		this.documentoBanco = documentoBanco;
	}

	/**
	 * Required and at least 0, so zero passes validation. The column keeps 2 decimal places within
	 * 15 digits, and the direction comes from the two movements, not from a sign.
	 */
	@NotNull
	@Min(0)
	@DescricaoPropriedade("Valor da transferência")
	@Column(precision = 15, scale = 2)
	public Double getValorTransferencia() {
		return valorTransferencia;
	}

	public void setValorTransferencia(Double valorTransferencia) {
		this.valorTransferencia = valorTransferencia;
	}

	/**
	 * Required by validation, as is the destination below. Both are lazy, so reading their fields
	 * needs an open session.
	 */
	@NotNull
	@DescricaoPropriedade("Conta de origem")
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getBancoAgenciaContaOrigem() {
		return bancoAgenciaContaOrigem;
	}

	public void setBancoAgenciaContaOrigem(ContaBancaria bancoAgenciaContaOrigem) {
		this.bancoAgenciaContaOrigem = bancoAgenciaContaOrigem;
	}

	@NotNull
	@DescricaoPropriedade("Conta de destino")
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getBancoAgenciaContaDestino() {
		return bancoAgenciaContaDestino;
	}

	public void setBancoAgenciaContaDestino(ContaBancaria bancoAgenciaContaDestino) {
		this.bancoAgenciaContaDestino = bancoAgenciaContaDestino;
	}

	/**
	 * With cascade ALL, saving or removing the transfer saves or removes this history too, so a
	 * history row shared with another owner would be removed from under it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public HistoricoBancario getHistoricoBancario() {
		return historicoBancario;
	}

	public void setHistoricoBancario(HistoricoBancario historicoBancario) {
		this.historicoBancario = historicoBancario;
	}

	/**
	 * Neither the user nor the filial is required here, whereas MovimentoBancario requires its
	 * filial.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Debit movement generated on the origin account.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public MovimentoBancario getMovimentoOrigem() {
		return movimentoOrigem;
	}

	public void setMovimentoOrigem(MovimentoBancario movimentoOrigem) {
		this.movimentoOrigem = movimentoOrigem;
	}

	/**
	 * Credit movement generated on the destination account.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public MovimentoBancario getMovimentoDestino() {
		return movimentoDestino;
	}

	/**
	 * Mirrors the origin link for the credit side. Both links must be set before the transfer is
	 * saved for the pair of movements to be stored with it.
	 */
	public void setMovimentoDestino(MovimentoBancario movimentoDestino) {
		this.movimentoDestino = movimentoDestino;
	}
}
