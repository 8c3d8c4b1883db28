/*
 * Record of Pedido that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;

/**
 * The order holds no plain values of its own, only references to the header, items, payment,
 * client and audit objects. Each getter returns that same object, so changes made through a getter
 * reach this order.
 */
public class DadosPedidoJavaImportacaoECF {

	/**
	 * Default construction leaves every part null, so an order whose cheques were never set has
	 * cheques == null rather than an empty collection. Readers must test for null before
	 * iterating.
	 */
	private AlteracaoManual alteracaoManual;
	/**
	 * cabecalho is a single object while produtos is an array type, and nothing here keeps any
	 * count or total in the header in step with the items.
	 */
	private DadosCabecalhoJavaImportacaoECF cabecalho;
	private ArrayDadosItemJavaImportacaoECF produtos;
	/**
	 * The payment parts admCartao, cheques, condicaoPagamento, convenio, financeira,
	 * parcelasAvulsas and planoFinanceiro are independent fields. Nothing here requires exactly
	 * one of them or checks that their amounts add up to the items' total.
	 */
	private ArrayDadosCartaoJavaImportacaoECF admCartao;
	private ArrayDadosChequesJavaImportacaoECF cheques;
	private DadosClienteJavaImportacaoECF cliente;
	private DadosCondPagJavaImportacaoECF condicaoPagamento;
	private DadosConvenioJavaImportacaoECF convenio;
	/**
	 * creditosUtilizadosNoPedido uses the Sincronizacao credit type while most other parts use
	 * ImportacaoECF types, and nothing here sums it against any other amount.
	 */
	private ArrayDadosCreditoJavaSincronizacaoECF creditosUtilizadosNoPedido;
	private DadosFinanceiraJavaImportacaoECF financeira;
	/**
	 * logAlteracoes and alteracaoManual are separate fields; setting one leaves the other
	 * unchanged.
	 */
	private ArrayLogDav logAlteracoes;
	private ArrayDadosParcelasAvulsasJavaImportacaoECF parcelasAvulsas;
	private DadosPlanoFinancJavaImportacaoECF planoFinanceiro;

	public AlteracaoManual getAlteracaoManual() {
		return alteracaoManual;
	}

	public void setAlteracaoManual(AlteracaoManual alteracaoManual) {
		this.alteracaoManual = alteracaoManual;
	}

	public DadosCabecalhoJavaImportacaoECF getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(DadosCabecalhoJavaImportacaoECF cabecalho) {
		this.cabecalho = cabecalho;
	}

	public ArrayDadosItemJavaImportacaoECF getProdutos() {
		return produtos;
	}

	public void setProdutos(ArrayDadosItemJavaImportacaoECF produtos) {
		this.produtos = produtos;
	}

	public ArrayDadosCartaoJavaImportacaoECF getAdmCartao() {
		return admCartao;
	}

	public void setAdmCartao(ArrayDadosCartaoJavaImportacaoECF admCartao) {
		this.admCartao = admCartao;
	}

	public ArrayDadosChequesJavaImportacaoECF getCheques() {
		return cheques;
	}

	public void setCheques(ArrayDadosChequesJavaImportacaoECF cheques) {
		this.cheques = cheques;
	}

	public DadosClienteJavaImportacaoECF getCliente() {
		return cliente;
	}

	public void setCliente(DadosClienteJavaImportacaoECF cliente) {
		this.cliente = cliente;
	}

	public DadosCondPagJavaImportacaoECF getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(DadosCondPagJavaImportacaoECF condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public DadosConvenioJavaImportacaoECF getConvenio() {
		return convenio;
	}

	public void setConvenio(DadosConvenioJavaImportacaoECF convenio) {
		this.convenio = convenio;
	}

	public ArrayDadosCreditoJavaSincronizacaoECF getCreditosUtilizadosNoPedido() {
		return creditosUtilizadosNoPedido;
	}

	public void setCreditosUtilizadosNoPedido(ArrayDadosCreditoJavaSincronizacaoECF creditosUtilizadosNoPedido) {
		this.creditosUtilizadosNoPedido = creditosUtilizadosNoPedido;
	}

	public DadosFinanceiraJavaImportacaoECF getFinanceira() {
		return financeira;
	}

	public void setFinanceira(DadosFinanceiraJavaImportacaoECF financeira) {
		this.financeira = financeira;
	}

	public ArrayLogDav getLogAlteracoes() {
		return logAlteracoes;
	}

	public void setLogAlteracoes(ArrayLogDav logAlteracoes) {
		this.logAlteracoes = logAlteracoes;
	}

	public ArrayDadosParcelasAvulsasJavaImportacaoECF getParcelasAvulsas() {
		return parcelasAvulsas;
	}

	public void setParcelasAvulsas(ArrayDadosParcelasAvulsasJavaImportacaoECF parcelasAvulsas) {
		this.parcelasAvulsas = parcelasAvulsas;
	}

	public DadosPlanoFinancJavaImportacaoECF getPlanoFinanceiro() {
		return planoFinanceiro;
	}

	public void setPlanoFinanceiro(DadosPlanoFinancJavaImportacaoECF planoFinanceiro) {
		this.planoFinanceiro = planoFinanceiro;
	}
}
