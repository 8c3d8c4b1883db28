/*
 * An entry of a seller's commission current account: the kind of entry (which says whether it is a
 * credit or a debit), its date, value and history. The commission report adds each seller's credits
 * and subtracts the debits to show the balance beside the commission of the period.
 * The named queries are those of the commission report (comissao/comissaoDialogoImpressao, its Relatorio
 * "comissaoRelatorio" of db/changelog.xml, ComissaoRelatorioBOImpl): the orders and exchanges give rows in the
 * slots of ModeloRegistroComissao (18 of them, no return), the returns a 19th slot with the returned item.
 */
package com.ats.comissao.model.pojo;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
@NamedQueries({
		@NamedQuery(name = "comissaoRelatorio", query = ContaCorrenteComissao.PEDIDOS
				+ " and ped.dataPedido between :inicio and :fim"),
		@NamedQuery(name = "comissaoRelatorio.troca", query = ContaCorrenteComissao.TROCAS
				+ " and exists (select nova.id from Pedido nova where nova.encerramento = tr.encerramento"
				+ " and nova.dataPedido between :inicio and :fim)"),
		@NamedQuery(name = "comissaoRelatorio.devolucao", query = "select comp.id, '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', '', comp"
				+ " from ComplementoItemNotaDocProprio comp where comp.itemNotaOrigem is not null"
				+ " and comp.itemNota.nota.dataEmissao between :inicio and :fim"),
		@NamedQuery(name = "comissaoRelatorio.idsPedidos", query = "select distinct ped.id from Pedido ped join ped.encerramento enc"
				+ " join enc.formasPagamento fp, Pagamento pag join pag.documentosOrigem ndo join ndo.documentos doc"
				+ " join doc.movimentoDocumento mov where ped.faturado = true and ped.vendedor is not null"
				+ " and mov.dataMovimentacao between :inicio and :fim"
				+ " and (pag.id in (select r.pagamento.id from PagamentoPedidoReceber r where r.id = fp.id)"
				+ " or pag.id in (select c.financiamento.pagamentoGerado.id from PagamentoPedidoCartao c where c.id = fp.id)"
				+ " or pag.id in (select f.financiamento.pagamentoGerado.id from PagamentoPedidoFinanciamento f where f.id = fp.id)"
				+ " or pag.id in (select v.convenio.pagamentoGerado.id from PagamentoPedidoConvenio v where v.id = fp.id))"
				+ ContaCorrenteComissao.OPERACAO_COMISSAO),
		@NamedQuery(name = "comissaoRelatorio.liquidacao", query = ContaCorrenteComissao.PEDIDOS + " and ped.id in (:idsPedidos)"),
		@NamedQuery(name = "comissaoRelatorio.trocaLiquidacao", query = ContaCorrenteComissao.TROCAS + " and ped.id in (:idsPedidos)"),
		@NamedQuery(name = "comissaoRelatorio.contaCorrente", query = "select c from ContaCorrenteComissao c"
				+ " where c.dataMovimento between :inicio and :fim") })
public class ContaCorrenteComissao extends PersistentImpl {

	/** The orders billed by a seller under an operation that counts commission */
	static final String OPERACAO_COMISSAO = " and exists (select ops.id from OperacaoSaida ops where ops.id = ped.operacao.id"
			+ " and ops.consideraComissao = true)";

	/** An order's row: the commission, movement, document, dates and values of a liquidation still empty */
	static final String PEDIDOS = "select ped.id, ped, '', ped.codigoPedido, ped.vendedor, pes, ped.dataPedido,"
			+ " enc.dataEncerramento, ped.totalPedido, 0.0, 0.0, '', '', cast(null as date), cast(null as date), 0.0, 0.0, 0.0"
			+ " from Pedido ped left join ped.pessoa pes left join ped.encerramento enc"
			+ " where ped.faturado = true and ped.vendedor is not null" + OPERACAO_COMISSAO;

	/** An exchange (a payment of a later order with goods of this order) in the row of the order of its goods */
	static final String TROCAS = "select ped.id, ped, tr, ped.codigoPedido, ped.vendedor, pes, ped.dataPedido,"
			+ " enc.dataEncerramento, ped.totalPedido, 0.0, 0.0, '', '', cast(null as date), cast(null as date), 0.0, 0.0, 0.0"
			+ " from PagamentoPedidoTroca tr join tr.pedidoTroca ped left join ped.pessoa pes join tr.encerramento enc"
			+ " where ped.faturado = true and ped.vendedor is not null" + OPERACAO_COMISSAO;

	private static final long serialVersionUID = 1104346039197876825L;

	private Vendedor vendedor;
	private TipoLancComissao tipoLancComissao;
	private Date dataMovimento;
	private Double valorMovimento;
	private String historico;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public TipoLancComissao getTipoLancComissao() {
		return tipoLancComissao;
	}

	public void setTipoLancComissao(TipoLancComissao tipoLancComissao) {
		this.tipoLancComissao = tipoLancComissao;
	}

	@NotNull
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@NotNull
	@Column(nullable = false)
	public Double getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	@Length(max = 255)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

}
