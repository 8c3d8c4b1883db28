/*
 * Extends the document DAO for Pedido orders, so every DoctoPedidoDevolucaoDAO query is available
 * with Pojo narrowed to Pedido or a subtype. The additions cover DAV and pre-sale lookups by file
 * name, number and series; telephony item and sales queries driven by several filter types;
 * exchanged quantity per item and grade; DAV logs and their ECF sync count; and bulk order fetches
 * by id list. Several names are overloaded, so the argument types written at the call site decide
 * which query runs.
 */
package com.ats.venda.model.dao;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;
import com.ats.framework.model.pojo.Periodo;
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
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.model.pojo.filter.telefonia.ContestacaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcFornecedorFilter;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Inherits every method of DoctoPedidoDevolucaoDAO with Pojo bound to Pedido or a subtype.
 */
public interface PedidoDAO<Pojo extends Pedido> extends DoctoPedidoDevolucaoDAO<Pojo> {

	/**
	 * buscaDAV has three overloads: by file name, by number and series, or by number, series and a
	 * Boolean ativo; adding the Boolean argument selects the three-argument form.
	 */
	public Pojo buscaDAV(String nomeArquivo);

	public List<Pojo> listaDAV(DAVPedidoFilter filter);
	
	/**
	 * Overloads listaDAV with ArquivoDAVFilter; the static type of the filter decides between this
	 * and the DAVPedidoFilter version.
	 */
	public List<Pojo> listaDAV (ArquivoDAVFilter filter);

	public Pojo buscaPreVenda(String nomeArquivo);

	public List<Pojo> listaPreVenda(PreVendaPedidoFilter filtro);

	/**
	 * Takes the item, its grade, a partnumber and a collection of ItemTrocado together, and
	 * returns a UtilizacaoItemTroca rather than a bare number.
	 */
	public UtilizacaoItemTroca quantidadeTrocada(Pojo pedido, Item item, RelacionamentoGrade grade, String partnumber, Collection<ItemTrocado> itensTrocados);

	public boolean possuiPromocao(Long pedido);

	/**
	 * listaItensTelefonia is overloaded by argument type (ContaReceberOperadoraFilter,
	 * ContestacaoFilter, CicloImportacao, RankingVendasFilter, or serial plus date), and every
	 * overload returns List<PedidoItemTelefonia>.
	 */
	public List<PedidoItemTelefonia> listaItensTelefonia(ContaReceberOperadoraFilter filtro);

	public List<PedidoItemTelefonia> listaItensTelefonia(ContestacaoFilter filtro);

	public List<PedidoItemTelefonia> listaItensTelefonia(CicloImportacao cicloImportacao);

	public List<PedidoItemTelefonia> listaItensTelefonia(RankingVendasFilter rankingVendasFilter);

	public Collection<Pojo> listaHabilitacoesTelefonia(HabilitacaoTelefoniaFilter habilitacaoTelefoniaFilter);

	public Collection<Pojo> listaVendasClientes(ConsultaVendasClienteFilter consultaVendasClienteFilter);

	public List<PedidoItemTelefonia> listaItensTelefonia(String serial, Date inicio);

	public List<PedidoItemTelefonia> buscaPedidoSerialEData(String serial, Date inicio);

	public PedidoItem buscaPedidoItemPeloId(Long id);

	/**
	 * Returns the base DoctoPedidoDevolucao, not Pojo.
	 */
	public DoctoPedidoDevolucao buscaPrimeiroPedido(Item item, String serial);

	public List<PedidoItemTelefonia> buscaPedidoSerial(String serial);

	public Collection<Pojo> listaVendasRelMetasTelefonia(RelatorioMetasTelefoniaFilter filtro);

	public Collection<Pojo> listaVendasRelComissaoTelefonia(RelatorioComissaoTelefoniaFilter filtro);

	public Collection<Pojo> listaVendasRelVendasPlanoProduto(RelatorioVendasPlanoProdutoFilter filtro);

	public Collection<Pojo> buscaPedidosFiltradosRelCurvaAbcFornecedor(CurvaAbcFornecedorFilter filtro);

	/**
	 * classeDetalhe is typed exactly Class<PedidoItem>, so only PedidoItem.class compiles there,
	 * and propriedade is a plain string the compiler does not check against the Pojo's properties.
	 */
	public void apagaDetalhesExcluidos(Pojo pedido, String propriedade, Class<PedidoItem> classeDetalhe, Collection<PedidoItem> detalhes);

	public Pojo buscaDAV(Integer numero, String serie, Boolean ativo);

	public List<DadosPedidoJavaImportacaoECF> buscaDavsImportacaoECF(Date dtInicio, Date dtFim, String nf, String ecf);

	public List<Pojo> buscaDavsArquivoFiscal(Date dataInicial, Date dataFinal, String serieECF);

	/**
	 * Takes the already-known orders as a Collection<Pedido> together with a date range, person
	 * and branch.
	 */
	public List<Pojo> buscaDavsExcluidosManualmente(Collection<Pedido> listaPedidosExistentes, Date dtInicial, Date dtFinal, Pessoa objeto, Filial filial);

	public List<PedidoItem> buscaItensExcluidosManualmente(Pedido pedido);

	public Long buscaCodPedido(String serie);

	public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro);

	public Pojo buscaDAV(Integer numeroDAV, String serieNF);

	public Pojo buscaPedido(Integer numeroPedido, String serie);

	public Pojo buscaOrdemServico(Integer numeroOS, String serie);

	/**
	 * Takes a framework Periodo and a branch and returns the total as a BigDecimal.
	 */
	public BigDecimal totalFaturadoPeriodo(Periodo periodoRef, Filial filial);

	public List<Pojo> listaVariosPedidosNF(NotaVariosPedidosFilter filtro);

	public List<DocumentoConciliacaoConfirmacaoMestreDetalhe> listaDocumentosConciliacao(DocumentoConciliacaoConfirmacaoFilter filter);

	/**
	 * Fetches by a plain id list, whereas listaVariosPedidosNF takes a NotaVariosPedidosFilter.
	 */
	public List<Pojo> listaVariosPedidosNFId(List<Long> ids);
	
	public Map<Long, String> retornaDocumentoRelacMovEstoque(List<Long> ids);

	public List<LogDavPedidoItem> buscaLogDav(Date data);

	/**
	 * The price is chosen by six arguments together: item, plan, date, price type, table type and
	 * service.
	 */
	public BigDecimal pesquisaPrecoTabelaTelefonia(Item item, PlanoTelefonia planoTelefonia, Date data, TipoPreco tipoPreco, TipoTabelaPrecoTelefonia tipoTabelaPreco, Servico servico);

	/**
	 * Returns nothing, so any effect can only be seen through the arguments passed or through
	 * stored data.
	 */
	public void removeRegistroItem(LogDavPedidoItemAuxiliar logItem, Pojo pedido, List<LogDavPedidoItemAuxiliar> pedidoItemAuxiliarDBs);
	
	public Pojo buscaPedidoTransMovFilial(Integer numeroPedido, String serie);

	public List<FormaPagamentoPedido> buscaFormasPagamentoPedidoDevolvido(Pojo pedido);

	public List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids);

	/**
	 * The inactive customers of the filter: each customer (Object[] {Cliente, Long}) with the id of
	 * its last billed sale in the filter's branches, or null.
	 */
	public List<Object[]> listaClientesInativos(ClienteInativoFilter filtro);

	/**
	 * Takes a Long array, unlike the id queries elsewhere that take a List or Iterable.
	 */
	public List<LogDavPedidoItem> buscaLogDavPeloIds(Long[] ids);

	public Boolean verificaPedidoUsadoComoFormaPagamento(DoctoPedidoDevolucao doctoPedido);

	/**
	 * Returns a boxed Integer count for the given date.
	 */
	public Integer quantidadeASincronizarLogDavECF(Date dataHoje);

	/**
	 * @return a liberação remota que tem o link de acesso informado, ou null
	 */
	public Liberacao buscaLiberacaoPorLink(String link);

}
