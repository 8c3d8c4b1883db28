/*
 * Criteria of the proposal search: the number alone, or the period, customer, seller, project,
 * status and a range of values.
 */
package com.ats.representacao.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.StatusProposta;

import java.math.BigDecimal;

/**
 * Adds plain criteria to SearchFilterImpl. Every field starts null, and each setter stores its
 * argument unchecked, so nothing here keeps valorInicial at or below valorFinal.
 */
public class PropostaFilter extends SearchFilterImpl {

	/**
	 * Fixed so that serialized filters stay readable after recompiling. Change it only when the
	 * field set changes incompatibly.
	 */
	private static final long serialVersionUID = 214016279966887986L;

	/**
	 * The proposal number is kept as a String, not a numeric type, so leading zeros or separators
	 * typed by the user survive as given.
	 */
	private String numeroProposta;
	private Periodo periodo;
	private Cliente cliente;
	private Vendedor vendedor;
	private Projeto projeto;
	private StatusProposta status;
	/**
	 * valorInicial and valorFinal are the two ends of the value range. Either may stay null,
	 * leaving that end open in the filter object.
	 */
	private BigDecimal valorInicial;
	private BigDecimal valorFinal;

	public String getNumeroProposta() {
		return numeroProposta;
	}

	public void setNumeroProposta(String numeroProposta) {
		this.numeroProposta = numeroProposta;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Projeto getProjeto() {
		return projeto;
	}

	public void setProjeto(Projeto projeto) {
		this.projeto = projeto;
	}

	public StatusProposta getStatus() {
		return status;
	}

	public void setStatus(StatusProposta status) {
		this.status = status;
	}

	public BigDecimal getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(BigDecimal valorInicial) {
		this.valorInicial = valorInicial;
	}

	public BigDecimal getValorFinal() {
		return valorFinal;
	}

	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}

}
