/*
 * Filter of the bank balances: the balance date, the bank accounts (all when empty), the
 * filiais and whether conciliated, not conciliated or all movements count.
 */
package com.ats.banco.model.pojo.filtro;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

import java.util.Date;

public class SaldoBancarioFilter implements Filter {

	private static final long serialVersionUID = 1382536859497089732L;

	private Date dataSaldo;
	private ContaBancaria[] contaBancarias;
	private Filial[] filiais;
	private SimNaoAmbos conciliado = SimNaoAmbos.AMBOS;

	public Date getDataSaldo() {
		return dataSaldo;
	}

	public void setDataSaldo(Date dataSaldo) {
		this.dataSaldo = dataSaldo;
	}

	public ContaBancaria[] getContaBancarias() {
		return contaBancarias;
	}

	public void setContaBancarias(ContaBancaria[] contaBancarias) {
		this.contaBancarias = contaBancarias;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public SimNaoAmbos getConciliado() {
		return conciliado;
	}

	public void setConciliado(SimNaoAmbos conciliado) {
		this.conciliado = conciliado;
	}
}
