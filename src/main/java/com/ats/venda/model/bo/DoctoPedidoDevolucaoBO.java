/*
 * Declares the broad contract for a Pojo bounded by DoctoPedidoDevolucao, combining BO, ExibicaoBO
 * and FonteDadosDRE. Methods fall into updates and validations that take a Pojo and return void,
 * lookups keyed by Filial, codes, Pessoa, Liberacao or documents that return a Pojo or helper
 * type, and report queries driven by filter objects. Some methods take or return the base
 * DoctoPedidoDevolucao instead of Pojo, so subinterfaces such as DigitacaoEmissaoNfBO do not
 * narrow them.
 */
package com.ats.venda.model.bo;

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
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.service.FonteDadosDRE;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.telefoniapojo.model.pojo.auxiliar.RelatorioVendasVendedorAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.DadosListaPrecosAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.ListaPrecoRelatorioFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The Pojo argument flows into every inherited BO and ExibicaoBO method, so a BO bound to a
 * subtype gets that subtype throughout.
 */
public interface DoctoPedidoDevolucaoBO<Pojo extends DoctoPedidoDevolucao> extends BO<Pojo>, ExibicaoBO<Pojo>, FonteDadosDRE {

    Double calculaTotalLiquido(Pojo pedido);

    void logaAcaoPedido(Pojo pedido, AcaoPedido acao);

    /**
     * Returns void and receives a ListaMensagens, so apart from an exception any outcome a caller
     * can read must come through that list or the pojo.
     */
    void validaVendedorPedido(Pojo pedido, ListaMensagens lista);

    /**
     * Three overloads: the first two work on the whole pojo, the second adding an explicit
     * dataValidade, while the third works on a single PedidoItem.
     */
    Date getDataEstoqueSugerida(Pojo pedido);

    Date getDataEstoqueSugerida(Pojo pedido, Date dataValidade);

    Date getDataEstoqueSugerida(PedidoItem item);

    Collection<Pojo> buscaPedidos(String[] situacoes);

    List<RelatorioVendasVendedorAuxiliar> vendasVendedor(RelatorioVendasVendedorFilter filter);

    /**
     * Returns the narrowed Pojo for a Filial plus Integer code, unlike buscaPeloCodigo below,
     * which returns the base type.
     */
    Pojo busca(Filial filialEmpresa, Integer codigoPedido);

    Collection<Pojo> buscaPedidosFiltrados(VendaFilter filter);

    void preencheDefaultPeriodo(Periodo periodo);

    void salvaCancelado(Pojo pedido);

    void recalculaTotais(Pojo pedido);

    /**
     * Checks a single Date for a Filial and Usuario, while ultimaMovimentacao below takes a date
     * range and no Filial.
     */
    boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario);

    Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal);

    List<Pojo> listaMovimentacoesAberturaCaixa(Long codDocMovimento);

    OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);

    List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filter);

    List<DadoDRE> dadosDRE(DreFilter filter);

    /**
     * Both totals take the same VendaAcumuladaFilter and return BigDecimal, so they combine
     * without the binary rounding that the Double from calculaTotalLiquido can carry.
     */
    BigDecimal totalVendas(VendaAcumuladaFilter filter);

    BigDecimal vendasDevolucao(VendaAcumuladaFilter filter);

    void executaFlush();

    void inicializaItens(Pojo pedido);

    List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicio, Date dataFim);

    /**
     * These two go in opposite directions between a Liberacao and a Pojo; finding the Liberacao
     * also needs a MotivoLiberacao.
     */
    Pojo buscaPorLiberacao(Liberacao liberacao);

    Liberacao buscaLiberacao(Pojo pedido, MotivoLiberacao motivoLiberacao);

    /**
     * Both overloads return the base DoctoPedidoDevolucao, so callers of a narrowed BO must cast
     * to reach subtype members; the second adds a TipoPedido.
     */
    DoctoPedidoDevolucao buscaPeloCodigo(Integer codPedido);

    DoctoPedidoDevolucao buscaPeloCodigo(Integer codPedido, TipoPedido tipoPedido);

    boolean possuiNota(Pojo pedido);

    /**
     * These two answer one boolean for a whole List of pojos, while the neighbouring checks take a
     * single pojo.
     */
    boolean possuiNotaNaoCancelada(List<Pojo> listaPedido);

    boolean possuiNotaNaoCanceladaNaoDenegada(List<Pojo> listaPedido);

    boolean possuiNotaFechada(Pojo pedido);

    boolean possuiNFeFechada(Pojo pedido);

    boolean permiteNotaConjugada(Filial filial);

    /**
     * Each of these returns a List of DocumentoSaida for one pojo, unlike pedidoUtilizadoEmNota,
     * which returns a single DocumentoSaida.
     */
    List<DocumentoSaida> listaNotasFechadas(Pojo pedido);

    List<DocumentoSaida> listaNFesFechadas(Pojo pedido);

    List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pedido);

    Pojo buscaPedido(Integer codigo, TipoPedidoCancelaFaturamento tipoPedido, Filial filialEmpresa);

    /**
     * Four lookups share a Pessoa parameter and the DadoVenda return type, so callers can handle
     * them alike; totals come back separately as TotalVenda.
     */
    DadoVenda buscaDadosPrimeiraCompra(Pessoa cliente);

    DadoVenda buscaDadosUltimaCompra(Pessoa cliente);

    DadoVenda buscaDadosMaiorCompra(Pessoa cliente);

    DadoVenda buscaDadosMenorCompra(Pessoa cliente);

    TotalVenda buscaDadosTotaisCompra(Pessoa cliente);

    List<DadosTrocaPessoa> buscaDadosTroca(Pessoa cliente);

    List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date inicial, Date fim);

    Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa cliente);

    Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long codDocPedido);

    BigDecimal buscaMediaMensalCompras(Pessoa cliente);

    List<Item> buscaTopItensCompra(Pessoa cliente, int itens);

    /**
     * Keyed by Long with String values, so for a code absent from the result Map.get returns null.
     */
    Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> codMovEstoque);

    Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filter);

    DocumentoSaida pedidoUtilizadoEmNota(Pojo pedido);

    List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long codDocPedido);

    Collection<Date> buscaPedidoValidadePorUsuario(Usuario user, Filial filialPedido);

    /**
     * Returns boxed Boolean, as do both utilizouEstoqueOutrasFiliais overloads, so unboxing a null
     * result in a condition throws NullPointerException.
     */
    Boolean isPedidoOutraFilialComPendencia(Pojo pedido);

    List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long codTransferenciaEstoque);

    Pojo pedidoQueGerouReceber(DocumentoReceber docReceber);

    boolean transferenciaVinculadaAPedido(Long codigoMestre);

    boolean isTransferenciaVinculadaAPedidoFaturado(Long codigoMestre);

    Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitacao);

    /**
     * Maps a collection of SolicitacaoRemessa to a List of Integer codes, while the next method
     * returns one boxed Integer, which may be null, for a single TransferenciaEstoqueItem.
     */
    List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes);

    Integer buscaCodigoPedido(TransferenciaEstoqueItem transf);

    void preencheDadosCancelamentoLiberacao(Liberacao liberacao);

    void desfazReservaPedido(Pojo pedido);

    void desamaraSolicitacaoRemessaDoPedido(Pojo pedido);

    List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pedido);

    /**
     * The four commission queries share ConsultaComissaoFilter in plain and Liquidacao pairs; the
     * first pair returns pojos and the second ConsultaComissaoTrocaAuxiliar rows.
     */
    List<Pojo> buscaItensComissao(ConsultaComissaoFilter filter);

    List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filter);

    List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filter);

    List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filter);

    /**
     * Takes the base DoctoPedidoDevolucao, so it accepts any document type whatever the BO's
     * binding.
     */
    List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao pedido);

    Boolean utilizouEstoqueOutrasFiliais(DoctoPedidoDevolucao pedido);

    Boolean utilizouEstoqueOutrasFiliais(PedidoItem pedidoItem);

    /**
     * Wraps results in a Paginator unlike the other list queries; items of one entry are then
     * fetched by its Long code through the next method.
     */
    Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(ConsultaVendasClienteFilter filter);

    List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long codigo);

    /**
     * Identifies a coupon by a Long code together with an Integer number and a String series,
     * returning the nested DadoCupom type.
     */
    ConsultaFaturamentoPedidoAuxiliar.DadoCupom buscaCupomImportadoDadosFaturamento(Long codMov, Integer numero, String serie);

    List<DadosListaPrecosAux> buscaDadosListaPrecos(ListaPrecoRelatorioFilter filter);

    /**
     * Returns untyped Object rows, so callers must know each position and cast its element.
     */
    List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filter);

    List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filter);

    List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> codigos);

    List<MovimentacoesLojaExportacao> listaMovimentacoesLoja();

    /**
     * Returns a boxed Double for a Long coupon code, so a null result must be checked before
     * unboxing.
     */
    Double buscaValorReferenteTrocaPedido(Long codCupom);

}
