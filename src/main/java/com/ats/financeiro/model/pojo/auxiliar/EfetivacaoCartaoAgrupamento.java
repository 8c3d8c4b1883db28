/*
 * Result of a search of card receivables to be effectivated: the effectivations generated, the
 * receivables whose credit arrived and can be liquidated, and those still pending.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.EfetivacaoCartao;

import java.io.Serializable;
import java.util.List;

public class EfetivacaoCartaoAgrupamento implements Serializable {

	private static final long serialVersionUID = -7565554736185290189L;

	private List<EfetivacaoCartao> efetivacoes;
	private List<DocumentoReceber> liquidacoesEfetuar;
	private List<DocumentoReceber> liquidacoesPendentes;

	public List<EfetivacaoCartao> getEfetivacoes() {
		return efetivacoes;
	}

	public void setEfetivacoes(List<EfetivacaoCartao> efetivacoes) {
		this.efetivacoes = efetivacoes;
	}

	public List<DocumentoReceber> getLiquidacoesEfetuar() {
		return liquidacoesEfetuar;
	}

	public void setLiquidacoesEfetuar(List<DocumentoReceber> liquidacoesEfetuar) {
		this.liquidacoesEfetuar = liquidacoesEfetuar;
	}

	public List<DocumentoReceber> getLiquidacoesPendentes() {
		return liquidacoesPendentes;
	}

	public void setLiquidacoesPendentes(List<DocumentoReceber> liquidacoesPendentes) {
		this.liquidacoesPendentes = liquidacoesPendentes;
	}
}
