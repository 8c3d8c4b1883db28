/*
 * JPA entity for the cash balance of a sub cash box in a filial at the end of a day. The first
 * balance of the pair is the initial balance (saldoInicial), typed by hand; later days are
 * created from the previous balance and moved by every cash movement posted on or before them.
 */
package com.ats.caixa.model.pojo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

@Entity
public class SaldoDiarioCaixa extends PersistentImpl {

	private static final long serialVersionUID = 8153296180413127358L;

	private Date dataSaldo;
	private Double valorSaldo;
	private Filial filial;
	private SubCaixa subCaixa;
	private Boolean saldoInicial;

	@DescricaoPropriedade("Data do saldo")
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	@NotNull
	@DescricaoPropriedade("Valor do saldo")
	@Column(precision = 15, scale = 2)
	public Double getValorSaldo() {
		return valorSaldo;
	}

	public void setValorSaldo(Double valorSaldo) {
		this.valorSaldo = valorSaldo;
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
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	public Boolean getSaldoInicial() {
		return saldoInicial;
	}

	public void setSaldoInicial(Boolean saldoInicial) {
		this.saldoInicial = saldoInicial;
	}
}
