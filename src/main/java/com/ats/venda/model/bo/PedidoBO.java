/*
 * Declares the order business-object contract, typed by a Pojo bound to Pedido, so that each
 * implementation works with one order subtype while also meeting every interface it extends. It
 * has no state and no method bodies. Callers reach order and DAV creation, pre-sale and DAV
 * lookups, ECF import registration, telephony item listings, invoice checks, local stock
 * reservation figures and DAV log queries through this one type. Some methods take or return the
 * raw Pedido instead of Pojo, so callers that need the subtype must cast. Many names are
 * overloaded, and Java picks the overload at compile time from the static type of the arguments.
 */
package com.ats.venda.model.bo;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.telefonia.service.validation.PromocaoUtilizacaoService;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniapojo.model.pojo.filter.HabilitacaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RankingVendasFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioComissaoTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioMetasTelefoniaFilter;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasPlanoProdutoFilter;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.filtro.ClienteInativoFilter;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementations must satisfy all four supertypes at once, and three of them share the same Pojo
 * argument, so a PedidoBO<X> can be passed wherever one of those X-typed contracts is expected.
 */
public interface PedidoBO<Pojo extends Pedido>
        extends DoctoPedidoDevolucaoBO<Pojo>, ExibicaoBO<Pojo>, PromocaoUtilizacaoService,
        DoctoPedidoDevolucaoNotaService<Pojo> {

    /**
     * This getter and the setter below take the order as an argument rather than living on Pojo,
     * so callers go through the BO, with the pedido in hand, both to read this date and to write
     * it.
     */
    public Date getDataEntregaCabecalho(Pojo pedido);

    public void setDataEntregaCabecalho(Pojo pedido, Date dataEntrega);

    public void selecionaTabelaPreco(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

    /**
     * It has exactly the same signature as selecionaTabelaPreco, so every implementation must
     * supply both, and callers choose between them by name alone.
     */
    public void selecionaTabelaPreco_v2(PedidoItem pedidoItem, TabelaPreco tabelaPreco);

    /**
     * It takes the raw Pedido, not Pojo, so an order of any Pedido subtype can be passed whatever
     * this BO's type argument is.
     */
    public boolean possuiPagamentoReceber(Pedido pedido);

    /**
     * It returns Pedido rather than Pojo, so callers that need the subtype must cast.
     */
    public Pedido buscaPedidoComPagamentoReceber(String codigoFilial);

    /**
     * The price comes back as BigDecimal, which keeps an exact decimal scale, and it is derived
     * from six separate inputs: item, plan, date, price kind, table kind and service.
     */
    public BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia plano, Date data, TipoPreco tipoPreco,
                                                   TipoTabelaPrecoTelefonia tipoTabelaTelefonia, Servico servico);

    /**
     * Busca o pedido pelo código da filial.
     *
     * @param codigoFilial
     */
    public Pedido buscaPedidoPeloCodigo(String codigoFilial);

    /**
     * Busca pedidos com pagamentos
     *
     * @param codigos
     * @return Lista com todos os pedidos que possuem pagamento a receber na tabela Forma Pagamento Pedido
     */
    public Collection<Pojo> buscaPedidosComPagamentosReceber(String[] codigos);

    /**
     * Carregamentos necessários para um novo cadastro de Pedido.
     */
    public Pojo criaPedido();

    /**
     * Cria um novo Pedido oriundo do DAV.
     */
    public Pojo criaDAV(Pojo davTroca);

    /**
     * Lista todos DAV pendentes ou não de acordo com os parâmetros de filtro utilizado
     */
    public Collection<Pojo> buscaDAV(DAVPedidoFilter filtro);

    /**
     * This overload takes ArquivoDAVFilter where the one above takes DAVPedidoFilter, and the
     * compiler resolves between them from the declared type of the argument.
     */
    public Collection<Pojo> buscaDAV(ArquivoDAVFilter filtro);

    /**
     * Registra a importação do DAV no ECF.
     */
    public void registraImportacaoDAV(String codigoFilial, int codigoCaixa, TipoCupom tipoCupom);

    /**
     * It places a serieNota String before the same three arguments as the other
     * registraImportacaoDAV, so the two overloads differ only by that leading parameter.
     */
    public void registraImportacaoDAV(String serieNota, String codigoFilial, int codigoCaixa, TipoCupom tipoCupom);

    /**
     * Cancela o DAV utilizado para a importação no ECF.
     */
    public void cancelaDAV(String codigoFilial);

    /**
     * Cria uma nova pré-venda
     */
    public Pojo criaPreVenda();

    /**
     * Busca uma lista de Pedidos pendentes de acordo com os parâmetros dos filtros utilizados
     */
    public Collection<Pojo> buscaPreVenda(PreVendaPedidoFilter filtro);

    /**
     * Registra a importação da Pré-Venda no ECF.
     */
    public void registraImportacaoPreVenda(String serieNota, int codigoCaixa, TipoCupom tipoCupom);

    /**
     * Cancela a Pré-Venda utilizada para a importação no ECF.
     */
    public void cancelaPreVenda(String codigoFilial);

    /**
     * Prepara/inicializa as datas de criação e alteração.
     */
    public void preparaParaAlteracao(Pojo pedido);

    /**
     * Valida se o pedido pode sofrer alterações dependendo do tipo de cupom etc..
     */
    public void validaPermissaoAlteracao(Pojo pedido);

    /**
     * Valida se o pedido deve emitir cupons de pagamentos etc.
     */
    public void validaPermissaoImpressao(Long idPedido);

    /**
     * Registra o evento de impressão.
     */
    public void registraImpressao(Long idPedido);

    //Busca o Primeiro Pedido que possui o Produto, Cliente
    public Pojo buscaPrimeiroPedido(Item item, String codigoCliente);

    //Busca a quantidade de um Item que ja foi Trocado, e Retorna o Saldo.
    public UtilizacaoItemTroca quantidadeTrocada(Pojo pedido, Item item, RelacionamentoGrade itemModeloGrade, String codigoFilial, Collection<ItemTrocado> itensTrocados);

    //Verifica se o pedido possui promoção
    public boolean possuiPromocao(Long id);

    /**
     * Método para validar se o pedido pode emitir ou reemitir notas
     *
     * @param pedidoSelecionado
     */
    public void validaPedidoPodeEmitirNota(Pojo pedidoSelecionado, MensagensConfirmacao mensagensRetorno, Boolean reimpressao);

    /**
     * This is the first of four listaItensTelefonia overloads, each keyed by a different argument
     * type and all returning List<PedidoItemTelefonia>.
     */
    public List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter filtro);

    public List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter filtro);

    /**
     * This one takes a CicloImportacao object rather than a filter, unlike its sibling overloads.
     */
    public List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao ciclo);

    /**
     * Busca PedidoItem pelo ID de PedidoItem
     *
     * @param id
     */
    public PedidoItem buscaPedidoItemPeloId(Long id);

    /**
     * It belongs to the same listaItensTelefonia overload set, even though it is declared after
     * buscaPedidoItemPeloId.
     */
    public List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter filtro);

    /**
     * It returns Pojo orders rather than PedidoItemTelefonia items, unlike the listaItensTelefonia
     * family.
     */
    public Collection<Pojo> buscaPedidosFiltradosHabilitacaoTelefonia(HabilitacaoTelefoniaFilter filtro);

    /**
     * It has the same parameters and return type as the two-argument listaPedidoItemTelefonia
     * below but a different name, so implementations must provide both.
     */
    public List<PedidoItemTelefonia> listaItensExtratoTelefonia(String contaCorrente, Date data);

    /**
     * Método para buscar os itens de pedido que são oriundos da telefonia
     *
     * @param contaCorrente
     * @param data
     */
    public List<PedidoItemTelefonia> listaPedidoItemTelefonia(String contaCorrente, Date data);

    /**
     * Método para buscar os itens de pedido que são oriundos da telefonia
     *
     * @param contaCorrente
     */
    public List<PedidoItemTelefonia> listaPedidoItemTelefonia(String contaCorrente);

    /**
     * This is one of four report lookups, each taking its own filter type and returning a
     * Collection of Pojo orders.
     */
    public Collection<Pojo> buscaPedidosFiltradosRelMetasTelefonia(RelatorioMetasTelefoniaFilter filtro);

    public Collection<Pojo> buscaPedidosFiltradosRelComisTelefonia(RelatorioComissaoTelefoniaFilter filtro);

    public Collection<Pojo> buscaPedidosFiltradosRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filtro);

    /**
     * Of these report lookups, it is the only one whose filter type comes from the venda filtro
     * package rather than a telephony package.
     */
    public Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro);

    /**
     * The Boolean cancelado is boxed, so it can be passed as null. This overload returns a single
     * Pojo, whereas the filter overloads return collections.
     */
    public Pojo buscaDAV(Integer numeroPedido, String codigoFilial, Boolean cancelado);

    /**
     * It returns DadosPedidoJavaImportacaoECF rows instead of Pojo, selected by a date range, a
     * filial code and an ecf string.
     */
    List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dtInicio, Date dtFim, String codigoFilial, String ecf);

    List<Pojo> buscaDavsArquivoFiscal(Date dtInicio, Date dtFim, String filial);

    /**
     * Java generics are invariant, so a caller's Collection<Pojo> is not accepted here; it has to
     * be typed or copied as Collection<Pedido> first.
     */
    List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> idsExportados, Date dtInicio, Date dtFim, String filial, String ecf);

    /**
     * It works on a single Pedido, while buscaDavsExcluidosManualmente above works over a period.
     */
    List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido);

    /**
     * Like refazFaturamento below, it is void and takes a Pojo, so any effect shows up on the
     * passed order or elsewhere, never in a return value.
     */
    void alteracaoDireta(Pojo pedido);

    void refazFaturamento(Pojo pojo);

    /**
     * It returns a boxed Long, so code that unboxes it to long needs a non-null result.
     */
    Long buscaCodPedido(String codFilial);

    /**
     * The result rows are VendaHora values rather than Pojo orders, chosen by a
     * VendaAcumuladaFilter.
     */
    List<VendaHora> vendasHora(VendaAcumuladaFilter filtro);

    /**
     * * Obtém um DAV com base no "Número do documento" e "Código da Filial" do próprio DAV
     *
     */
    public Pojo buscaDAV(Integer numero, String codigoFilial);

    /**
     * Obtém o Cupom Fiscal da Venda utilizando o código do Pedido e Filial dele
     * @param pedido
     */
    public CupomFiscal buscaCupomFiscalVinculaAoPedido(Pedido pedido);
    
    /**
     * This overload accepts a ConsultaFaturamentoPedidoAuxiliar instead of a Pedido; both return a
     * single CupomFiscal.
     */
    public CupomFiscal buscaCupomFiscalVinculaAoPedido(ConsultaFaturamentoPedidoAuxiliar obj);

    /**
     * Verifica se uma lista de notas possui, pelo menos uma nota pendente de emissão ou, caso
     * contrário, nenhuma nota com status autorizada.
     */
    public boolean isNotaEditavel(List<DocumentoSaida> notas);

    /**
     * This overload takes one Pojo instead of a List<DocumentoSaida>; the rule documented above is
     * stated for the list form.
     */
    public boolean isNotaEditavel(Pojo saida);

    /**
     * The total is a BigDecimal for one Periodo and one Filial, so callers get an exact decimal
     * scale.
     */
    public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);

    List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filtro);

    /**
     * This getter and getUtilizaNFSE return a boxed Boolean, so using either directly in a
     * condition unboxes it and throws NullPointerException when it is null.
     */
    Boolean getUtilizaNFE();

    Boolean getUtilizaNFSE();

    /**
     * It is the only method here whose result type comes from the financeiro package.
     */
    List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filtro);

    List<Pojo> listaVariosPedidosNFId(List<Long> ids);

    /**
     * The order is typed as Pojo, so only orders of this BO's subtype are accepted, and the answer
     * is a boxed Boolean.
     */
    Boolean isOS(Pojo docto);

    /**
     * It returns Double, not BigDecimal as totalFaturadoPeriodo does, so this total is binary
     * floating point and may not be exact in decimal.
     */
    Double totalRetencaoImpostoOrdemServico(Pojo ordemServico);
    
    /**
     * The result is keyed by Long id, and Map.get returns null for an id that has no entry.
     */
    Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids);

	List<LogDavPedidoItem> buscaLogDav(Date data);

	/**
	 * It is void, so its effect can only show in the arguments or elsewhere. Callers pass the full
	 * LogDavPedidoItemAuxiliar list together with a single item and the order.
	 */
	void removeRegistroItem(LogDavPedidoItemAuxiliar recuperaItem, Pojo pedido, List<LogDavPedidoItemAuxiliar> listaItens);
	
	/**
	 * It takes the same kinds of parameters as the two-argument buscaDAV, an Integer number and a
	 * filial code, under another name; both return a single Pojo.
	 */
	Pojo buscaPedidoCodFilial(Integer numPedido, String codFilial);
	
	void validaPedidoParaLiberacao(Pojo doctoPedidoDevolucao);
	
	void incluiPedidoDevolucao(Pojo pedido);
	
	List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo doctoPedidoDevolucao);
	
	/**
	 * Values are boxed Double per ChaveProdutoGrade key, so get on a key with no entry yields null
	 * rather than zero.
	 */
	Map<ChaveProdutoGrade, Double> valoresReservasLocais(Pojo pedido);
	
    /**
     * The wildcard Collection<? extends PedidoItem> accepts collections of any PedidoItem subtype.
     * esteItem is passed separately from outrosItens, and the result is a primitive double, so it
     * is never null.
     */
    double utilizacaoEstoqueLocalOutrosItens(Item item, RelacionamentoGrade grade, PedidoItem esteItem, Collection<? extends PedidoItem> outrosItens);

    /**
     * It accepts any Iterable<Long>, such as a List or a Set, and returns a map keyed by Long.
     */
    public Map<Long,ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids);

    /**
     * The inactive customers of the filter, each with the id of its last billed sale (or null).
     */
    public List<Object[]> listaClientesInativos(ClienteInativoFilter filtro);
    
    @Override
    public Double buscaValorReferenteTrocaPedido(Long id);
    
    /**
     * It looks up LogDavPedidoItem entries by an array of ids rather than by the Date used in
     * buscaLogDav.
     */
    public List<LogDavPedidoItem> buscaLogDavPeloIds(Long[] ids);
    
    /**
     * A ChaveValor pairs an Item with a RelacionamentoGrade for the given barras string.
     */
    ChaveValor<Item, RelacionamentoGrade> buscaCodigoBarras(String barras);
    
    /**
     * It takes DoctoPedidoDevolucao rather than Pojo and returns a boxed Boolean, which must be
     * non-null if unboxed.
     */
    Boolean verificaPedidoUsadoComoFormaPagamento(DoctoPedidoDevolucao pedido);

    /**
     * It returns a primitive boolean, as does isVerificaParamPdvRapido, so unlike getUtilizaNFE
     * these always yield true or false.
     */
    public boolean isVerificaParamCancPdv();

    public boolean isVerificaParamPdvRapido();
    
    /**
     * The count is a boxed Integer from a starting Date, and unboxing a null result throws
     * NullPointerException.
     */
    public Integer quantidadeASincronizarLogDavECF(Date dtInicial);

    /**
     * @return a liberação remota que tem o link de acesso informado, ou null
     */
    public Liberacao buscaLiberacaoPorLink(String link);

}
