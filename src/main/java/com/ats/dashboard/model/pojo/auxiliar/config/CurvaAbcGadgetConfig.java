/*
 * Mutable settings bean with no logic: every field is set and read only through its plain
 * accessor. It has the same shape as the test's ObjetoTesteSerializacao, an array of Filial
 * entities plus simple values.
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.enumeration.TipoPeriodo;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.model.pojo.filtro.enumeration.PrecoCalculoCurvaABC;

public class CurvaAbcGadgetConfig {
	/**
	 * The array is stored and returned by reference, not copied, so changes a caller makes to it
	 * show up in this config.
	 */
	private Filial[] filiais;
	private TipoPeriodo tipoPeriodo;
	private PeriodoCurvaABC dataConsiderada;
	private PrecoCalculoCurvaABC precoCalculo;
	/**
	 * Boolean wrapper, so null means unset, unlike quantidadeItens, a primitive that starts at 0.
	 */
	private Boolean apenasFaturados;
	private OrdenacaoCurvaAbcDinamica ordenacao;
	private int quantidadeItens;
	
	public Filial[] getFiliais() {
		return filiais;
	}
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	public TipoPeriodo getTipoPeriodo() {
		return tipoPeriodo;
	}
	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}
	public PeriodoCurvaABC getDataConsiderada() {
		return dataConsiderada;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in dataConsiderada.
	 */
	public void setDataConsiderada(PeriodoCurvaABC periodoCurvaAbc) {
		this.dataConsiderada = periodoCurvaAbc;
	}
	public PrecoCalculoCurvaABC getPrecoCalculo() {
		return precoCalculo;
	}
	public void setPrecoCalculo(PrecoCalculoCurvaABC precoCalculo) {
		this.precoCalculo = precoCalculo;
	}
	public Boolean getApenasFaturados() {
		return apenasFaturados;
	}
	public void setApenasFaturados(Boolean apenasFaturados) {
		this.apenasFaturados = apenasFaturados;
	}
	public OrdenacaoCurvaAbcDinamica getOrdenacao() {
		return ordenacao;
	}
	public void setOrdenacao(OrdenacaoCurvaAbcDinamica ordenacao) {
		this.ordenacao = ordenacao;
	}
	public int getQuantidadeItens() {
		return quantidadeItens;
	}
	public void setQuantidadeItens(int quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}
}
