/*
 * Holds the rows and two running totals for a commission current-account result. The item
 * collection is created lazily, and the grand total is derived from the other two totals on each
 * call.
 */
package com.ats.comissao.model.bo.consulta.impl.auxiliar;

import com.ats.comissao.model.pojo.ContaCorrenteComissao;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class DadoComissaoContaCorrente implements Serializable {

	/**
	 * Created on first getItens call, so callers can add to the returned collection without a null
	 * check.
	 */
	private Collection<ContaCorrenteComissao> itens;
	/**
	 * Setters unbox a Double into this primitive, so passing null throws NullPointerException.
	 */
	private double totalComissao;
	private double totalConta;

	public Collection<ContaCorrenteComissao> getItens() {
    	if (itens == null) {
			itens = new ArrayList<>();
    	}
		return itens;
	}

	public void setItens(Collection<ContaCorrenteComissao> itens) {
		this.itens = itens;
	}

	public Double getTotalComissao() {
		return NullUtil.doubleNotNull(totalComissao);
	}

	public void setTotalComissao(Double total) {
		this.totalComissao = total;
	}

	public Double getTotalConta() {
		return NullUtil.doubleNotNull(totalConta);
	}

	public void setTotalConta(Double totalConta) {
		this.totalConta = totalConta;
	}

	/**
	 * Sums the two totals on every call; for example, a commission of 120.0 and an account total
	 * of 30.0 give 150.0.
	 */
	public Double getTotalGeral() {
		return NullUtil.doubleNotNull( getTotalComissao() + getTotalConta() );
	}

}
