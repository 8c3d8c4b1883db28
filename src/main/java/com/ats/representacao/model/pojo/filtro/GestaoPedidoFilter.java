/*
 * Holds the search criteria and the result rows for the order-management report. Besides search
 * fields such as period, client, supplier, currency and the situation, billing and completion
 * states, it carries in dados the rows already found. GestaoPedidoRelatorioServiceImpl turns those
 * rows into the report's data source and also passes the whole filter as the report parameter
 * filtro. All fields start null and are set only through plain setters that do no checks.
 */
package com.ats.representacao.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.enumeration.FaturamentoGestaoPedido;
import com.ats.representacao.model.pojo.enumeration.FinalizadoGestaoPedido;
import com.ats.representacao.model.pojo.enumeration.SituacaoLancamentoPedido;

import java.util.List;

public class GestaoPedidoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 3308706261809037816L;

	private String codigoPedido;
	/**
	 * Must be set, with both dates, whenever dados holds rows, because the report service formats
	 * its start and end into the periodo parameter without a null check.
	 */
	private Periodo periodo;
	private String numeroProposta;
	private Cliente cliente;
	private Fornecedor fornecedor;
	private Moeda moeda;
	private SituacaoLancamentoPedido situacao;
	private StatusPedido status;
	private FaturamentoGestaoPedido faturamento;
	private FinalizadoGestaoPedido finalizado;
	private CondicaoPagamento condicaoPagamento;
	/**
	 * The report service joins each entry's codigo and nome into the bancos parameter. A null
	 * array gives an empty string, but the entries themselves must not be null.
	 */
	private Cliente[] bancoLeasing;
	/**
	 * Boolean wrappers, so null is a third value apart from true and false.
	 */
	private Boolean margemComissaoInformada;
	private Boolean naoFaturado;
	/**
	 * The setter stores the caller's array itself, so later changes to that array show through
	 * here.
	 */
	private Filial[] filiais;

	// GETTERS E SETTERS

	public GestaoPedidoFilter() {
		super();
	}

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public String getNumeroProposta() {
		return numeroProposta;
	}

	public void setNumeroProposta(String numeroProposta) {
		this.numeroProposta = numeroProposta;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	public SituacaoLancamentoPedido getSituacao() {
		return situacao;
	}

	public void setSituacao(SituacaoLancamentoPedido situacao) {
		this.situacao = situacao;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public FaturamentoGestaoPedido getFaturamento() {
		return faturamento;
	}

	public void setFaturamento(FaturamentoGestaoPedido faturamento) {
		this.faturamento = faturamento;
	}

	public FinalizadoGestaoPedido getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(FinalizadoGestaoPedido finalizado) {
		this.finalizado = finalizado;
	}

	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public Cliente[] getBancoLeasing() {
		return bancoLeasing;
	}

	public void setBancoLeasing(Cliente[] bancoLeasing) {
		this.bancoLeasing = bancoLeasing;
	}

	public Boolean getMargemComissaoInformada() {
		return margemComissaoInformada;
	}

	public void setMargemComissaoInformada(Boolean margemComissaoInformada) {
		this.margemComissaoInformada = margemComissaoInformada;
	}

	public Boolean getNaoFaturado() {
		return naoFaturado;
	}

	public void setNaoFaturado(Boolean naoFaturado) {
		this.naoFaturado = naoFaturado;
	}

	/**
	 * Rows to print, filled in by the caller. The report is built only when this list is non-null
	 * and non-empty, and the report engine reads each element as a bean.
	 */
	private List<?> dados;

	public List<?> getDados() {
		return dados;
	}

	public void setDados(List<?> dados) {
		this.dados = dados;
	}
	
	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}
	
}
