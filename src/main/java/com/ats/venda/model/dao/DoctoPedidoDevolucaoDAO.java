/*
 * Declares data access for DoctoPedidoDevolucao documents and their subtypes. The Pojo type
 * parameter carries the concrete subtype, so methods typed with Pojo hand back that subtype, while
 * the inherited DAO operations use Long as the second type argument. The methods fall into four
 * groups: lookups by number, code or linked record; checks on linked output notes; queries that
 * feed sales, commission, price-list and ABC-curve reports; and statistics on a customer's
 * purchases. No shared state or call order is declared, so each method works only from its own
 * arguments. PedidoDAO and TransferenciaEmissaoDAO extend this contract with narrower Pojo bounds.
 */
package com.ats.venda.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;
import com.ats.venda.model.pojo.caixa.filtro.InadimplenciaPorProdutoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Pojo is bounded by DoctoPedidoDevolucao, so an implementation bound to a subtype returns that
 * subtype from every Pojo-typed method without casts.
 */
public interface DoctoPedidoDevolucaoDAO<Pojo extends DoctoPedidoDevolucao> extends DAO<Pojo, Long> {

	/**
	 * Looks up one document by destination branch and number, returning a single Pojo rather than
	 * a collection.
	 */
	public Pojo busca(Filial filialDestino, Integer numeroJava);

	/**
	 * Overloaded with lista(CurvaAbcDinamicaFilter); the static type of the filter picks the query
	 * and the result type, either Collection<Pojo> or List<ItemCurvaAbcDinamica>.
	 */
	public Collection<Pojo> lista(VendaFilter filtro);

	/**
	 * Returns a primitive boolean, so there is no null outcome for a given branch, date and user.
	 */
	public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario);

	/**
	 * The caller supplies both hoje and ontem; nothing here derives one date from the other.
	 */
	public Pojo ultimaMovimentacao(Usuario usuario, Date hoje, Date ontem);

	/**
	 * Takes the branch as a raw Long code rather than a Filial object.
	 */
	public List<Pojo> listaMovimentacoesAberturaCaixa(Long codigoFilial);

	public List<RelatorioVendasVendedorAuxiliar> vendasVendedor(RelatorioVendasVendedorFilter filtro);

	public List<ItemCurvaAbcDinamica> lista(CurvaAbcDinamicaFilter filtro);

	public List<ItemCurvaAbcDinamica> listaTrocas(CurvaAbcDinamicaFilter filtro);

	/**
	 * Returns a boxed Double, while buscaMediaMensalCompras and vendasDevolucao use BigDecimal, so
	 * callers that combine these totals must convert between them.
	 */
	public Double totalTrocas(VendaAcumuladaFilter filtro);

	public List<FormaPagamentoPedido> formasPagamento(DreFilter filtro);

	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento receber);

	/**
	 * Takes the same VendaAcumuladaFilter as totalTrocas, vendasDevolucao and the vendasHora query
	 * in PedidoDAO.
	 */
	public List<VendaAcumuladaAuxiliar> vendasAcumuladas(VendaAcumuladaFilter filtro);

	/**
	 * Filters only by a date range, with no branch or user argument.
	 */
	public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal);

	/**
	 * Works in the opposite direction from buscaLiberacao: this finds the document from a
	 * Liberacao, and buscaLiberacao finds a Liberacao for a document and MotivoLiberacao.
	 */
	public Pojo buscaPorLiberacao(Liberacao liberacao);

	public Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivo);

	/**
	 * Returns the base DoctoPedidoDevolucao, not Pojo, so a caller of a subtype DAO must cast to
	 * reach subtype fields.
	 */
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigo);

	/**
	 * Narrows the same code lookup by TipoPedido.
	 */
	public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigo, TipoPedido tipoPedido);

	/** Retorna se um doctoPedidoDevolução tem uma nota vinculada a ele, independente do status em que ela se encontra */
	public boolean possuiNota(Pojo pedido);

	/** Verifica se alguma nota na lista possui situacao <> de canceluda or inutilizada */
	public boolean possuiNotaNaoCancelada(List<Pojo> pedidos);

	/** Verifica se alguma nota na lista possui situacao <> de canceluda or inutilizada or denegada */
	public boolean possuiNotaNaoCanceladaNaoDenegada(List<Pojo> pedidos);

	/** Retorna se existe uma nota sem ser cancelada, inutilizada ou denegada para o docto informado */
	public boolean possuiNotaFechada(Pojo pedido);

	/** Retorna se existe uma nota sem ser cancelada, inutilizada ou denegada para o docto informado */
	public boolean possuiNFesFechada(Pojo pedido);

	/** Retorna lista de todas notas do pedido que não foram canceladas ou denegadas */
	public List<DocumentoSaida> listaNotasFechadas(Pojo pedido);

	/** Retorna lista de todas notas fechadas, emitidas em outro sistema, do pedido */
	public List<DocumentoSaida> listaNFesFechadas(Pojo pedido);

	public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pedido);

	/** Retorna as notas canceladas do docto informado */
	public List<DocumentoSaida> listaNotasCanceladas(Pojo pedido);

	public List<LogDavPedidoItemAuxiliar> buscaItensLogPedido(Pojo pedido);

	/**
	 * Takes whole SolicitacaoRemessa objects, whereas buscaCodigosPedidos takes raw ids.
	 */
	public List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes);

	/**
	 * Keyed by number, year and origin branch, unlike busca, which uses the destination branch and
	 * no year.
	 */
	public Pojo buscaPedido(Integer codigoJava, Integer anoJava, Filial filialOrigem);

	/**
	 * The four single-purchase lookups all return DadoVenda for one customer and differ only in
	 * which purchase they select; buscaDadosTotaisCompra returns a TotalVenda aggregate instead.
	 */
	public DadoVenda buscaDadosPrimeiraCompra(Pessoa cliente);

	public DadoVenda buscaDadosUltimaCompra(Pessoa cliente);

	public DadoVenda buscaDadosMaiorCompra(Pessoa cliente);

	public DadoVenda buscaDadosMenorCompra(Pessoa cliente);

	public TotalVenda buscaDadosTotaisCompra(Pessoa cliente);

	public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa cliente);

	/**
	 * Returns the base type rather than Pojo and filters by item, branch, person and an
	 * inclusive-named start and end date.
	 */
	public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa pessoa, Date dataInicio, Date dataFim);

	public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa clienteEscolhido);

	public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long filialPedidoDevolucao);

	public BigDecimal buscaMediaMensalCompras(Pessoa cliente);

	/**
	 * top is a primitive int that sets how many items the caller asks for.
	 */
	public List<Item> buscaTopItensCompra(Pessoa cliente, int top);

	/**
	 * Returns a Map keyed by Long, so each key holds exactly one String, and repeated ids in the
	 * input yield one entry.
	 */
	public Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> pedidos);

	public Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filter);

	/**
	 * Returns a single DocumentoSaida, whereas listaNotasFechadas returns every matching note as a
	 * list.
	 */
	public DocumentoSaida pedidoUtilizadoEmNota(Pojo pedido);

	public List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial matriz, Long codigoPedido);

	public Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filialLogado);

	/**
	 * Goes from a document id to its remittance requests; buscaPedidoSolicitacaRemessa goes back
	 * from one request to a single Pojo.
	 */
	public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long id);

	/**
	 * Goes from a receivable back to the one Pojo it is linked to.
	 */
	public Pojo pedidoQueGerouReceber(DocumentoReceber receber);

	/**
	 * This check and isTransferenciaVinculadaAPedidoFaturado both take the raw Long id and return
	 * a primitive boolean.
	 */
	public boolean transferenciaVinculadaAPedido(Long pedido);

	public boolean isTransferenciaVinculadaAPedidoFaturado(Long pedido);

	public Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitacaoRemessa);

	public Integer buscaCodigoPedido(TransferenciaEstoqueItem transferenciaItem);

	/**
	 * Returns a boxed Boolean, so a caller that unboxes it in a condition depends on it being
	 * non-null, unlike the primitive-boolean checks.
	 */
	public Boolean contemEstoquePendente(Pojo pedido);

	public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pedido);

	/**
	 * Each commission query has a Liquidacao twin that takes the same ConsultaComissaoFilter, so
	 * the method name, not the filter type, decides which runs.
	 */
	public List<Pojo> buscaItensComissao(ConsultaComissaoFilter filtro);

	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro);

	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filtro);

	public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filtro);

	/**
	 * Takes the base DoctoPedidoDevolucao, so documents of any subtype can be passed.
	 */
	public List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao docto);

	public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> ids);

	public Boolean existeItensGravadosDAV(Long idPedido);

	/**
	 * Returns the framework Paginator type rather than a List; per-document detail comes from
	 * listaItensDadosFaturamento and buscaCupomImportadoDadosFaturamento, keyed by the document
	 * id.
	 */
	public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(ConsultaVendasClienteFilter filtro);

	public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long idPedido);

	/**
	 * Identifies the coupon by document id together with numeroCupom and numeroSerie.
	 */
	public ConsultaFaturamentoPedidoAuxiliar.DadoCupom buscaCupomImportadoDadosFaturamento(Long idPedido, Integer numeroCupom, String numeroSerie);

	public List<DadosListaPrecosAux> buscaDadosListaPrecos(ListaPrecoRelatorioFilter filtro);

	/**
	 * Returns untyped rows, where each Object[] holds positional columns whose order is set by the
	 * implementation, so callers must index them in step with it.
	 */
	public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro);

	public List<BigDecimal> vendasDevolucao(VendaAcumuladaFilter vendaAcumuladaFilter);

	/**
	 * Uses the same CurvaAbcDinamicaFilter as lista and listaDigitacoes.
	 */
	public List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter vendaFilter);

	/**
	 * Returns a Map keyed by Long, so each id maps to at most one Integer code and duplicate ids
	 * collapse to one entry.
	 */
	public Map<Long, Integer> buscaCodigosPedidos(Iterable<Long> ids);

	public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> lista);

	public List<MovimentacoesLojaExportacao> listaMovimentacoesLoja();

	public Double buscaValorReferenteTrocaPedido(Long id);

	public List<ItemCurvaAbcDinamica> listaDigitacoes(CurvaAbcDinamicaFilter filter);

	/**
	 * The default of the products sold in the filter's branches and period: for each product, its
	 * share of what the orders left to receive (their receivable payments' documents) and of what
	 * of that is still open past the due date less the filter's days after it, ordered from the
	 * highest default percentage.
	 */
	public List<InadimplenciaPorProduto> listaInadimplenciaPorProduto(InadimplenciaPorProdutoRelatorioFilter filtro);

	/**
	 * The profitability recorded for the sales of the filter, one row per product, ordered from the
	 * highest operating profitability percentage.
	 */
	public List<DadoConsultaRentabilidadeDinamica> listaRentabilidadeDinamica(RentabilidadeDinamicaConsultaFilter filtro);

}
