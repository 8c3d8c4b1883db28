/*
 * Holds the search criteria for order entries: order and proposal numbers, final client, supplier,
 * item, entry and delivery periods, currency, situation, status, billing state and branches.
 * RelatorioLancamentoPedidoServiceImpl reads only numeroPedido from it and uses that value to look
 * up a single order by code. All fields start null and are set through plain setters that do no
 * checks.
 */
package com.ats.representacao.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.representacao.model.pojo.StatusPedido;
import com.ats.representacao.model.pojo.enumeration.FaturamentoLancamentoPedido;
import com.ats.representacao.model.pojo.enumeration.SituacaoLancamentoPedido;

public class LancamentoPedidoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 7241716943568377509L;

	/**
	 * Passed unchanged to the order lookup by code in RelatorioLancamentoPedidoServiceImpl. If no
	 * order matches, that report throws a ValidationException.
	 */
	private String numeroPedido;
	private String numeroProposta;

	private Cliente clienteFinal;
	private Fornecedor fornecedor;
	private Item item;
	private Periodo periodoLancamento;
	/**
	 * Typed as a Periodo, so it holds a range of delivery dates rather than a single date.
	 */
	private Periodo dataEntrega;
	private Moeda moeda;
	/**
	 * Uses the same situation values as GestaoPedidoFilter, but billing uses
	 * FaturamentoLancamentoPedido, whose set of values differs from the management filter's.
	 */
	private SituacaoLancamentoPedido situacao;
	private StatusPedido status;
	private FaturamentoLancamentoPedido faturamento;
	/**
	 * Stored as given without copying, so the caller and the filter share the same array.
	 */
	private Filial[] filiais;

	public LancamentoPedidoFilter() {
		super();
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public String getNumeroProposta() {
		return numeroProposta;
	}

	public void setNumeroProposta(String numeroProposta) {
		this.numeroProposta = numeroProposta;
	}

	public Cliente getClienteFinal() {
		return clienteFinal;
	}

	public void setClienteFinal(Cliente clienteFinal) {
		this.clienteFinal = clienteFinal;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Periodo getPeriodoLancamento() {
		return periodoLancamento;
	}

	public void setPeriodoLancamento(Periodo periodoLancamento) {
		this.periodoLancamento = periodoLancamento;
	}

	public Periodo getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Periodo dataEntrega) {
		this.dataEntrega = dataEntrega;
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

	public FaturamentoLancamentoPedido getFaturamento() {
		return faturamento;
	}

	public void setFaturamento(FaturamentoLancamentoPedido faturamento) {
		this.faturamento = faturamento;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

}
