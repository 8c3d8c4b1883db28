/*
 * Result of the cash book query: the movements of the period with the balance before it, the
 * totals of entries (credits) and exits (debits) and the balance at its end.
 */
package com.ats.caixa.model.pojo.consulta;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class DadoLivroCaixa implements Serializable {

	private static final long serialVersionUID = 1217341660144735109L;

	private Collection<MovimentoCaixa> movimentos = new ArrayList<MovimentoCaixa>();
	private Double saldoAnterior = 0D;
	private Double totalEntrada = 0D;
	private Double totalSaida = 0D;
	private Double saldoAtual = 0D;

	public Collection<MovimentoCaixa> getMovimentos() {
		return movimentos;
	}

	public void setMovimentos(Collection<MovimentoCaixa> movimentos) {
		this.movimentos = movimentos;
	}

	public Double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(Double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public Double getTotalEntrada() {
		return totalEntrada;
	}

	public void setTotalEntrada(Double totalEntrada) {
		this.totalEntrada = totalEntrada;
	}

	public Double getTotalSaida() {
		return totalSaida;
	}

	public void setTotalSaida(Double totalSaida) {
		this.totalSaida = totalSaida;
	}

	public Double getSaldoAtual() {
		return saldoAtual;
	}

	public void setSaldoAtual(Double saldoAtual) {
		this.saldoAtual = saldoAtual;
	}
}
