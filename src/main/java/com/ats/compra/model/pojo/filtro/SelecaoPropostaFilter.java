/*
 * Filter of the proposal selection: branch, issue period, the validity reference date and
 * optionally one purchase quotation.
 */
package com.ats.compra.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;
import java.util.List;

public class SelecaoPropostaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 972540807050613529L;

	/**
	 * Branch and period narrow the search, and cotacaoCompra, when set, picks a single quotation.
	 */
	private Filial filial;
	private Periodo periodo;
	/**
	 * This is the validity reference date, kept separate from the issue period.
	 */
	private Date validade;
	private CotacaoCompra cotacaoCompra;
	/**
	 * The wildcard type lets any row type be held for printing. Readers must cast the elements
	 * they take out.
	 */
	private List<?> dadosImpressao;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Date getValidade() {
		return validade;
	}

	public void setValidade(Date validade) {
		this.validade = validade;
	}

	public CotacaoCompra getCotacaoCompra() {
		return cotacaoCompra;
	}

	public void setCotacaoCompra(CotacaoCompra cotacaoCompra) {
		this.cotacaoCompra = cotacaoCompra;
	}

	public List<?> getDadosImpressao() {
		return dadosImpressao;
	}

	public void setDadosImpressao(List<?> dadosImpressao) {
		this.dadosImpressao = dadosImpressao;
	}

}
