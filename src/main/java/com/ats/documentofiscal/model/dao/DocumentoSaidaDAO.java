/*
 * Data access of outgoing fiscal documents: SPED and EFD-Contribuições listings, notes of orders,
 * billing and fiscal-book data, PIS/COFINS consolidations, withholdings and commission data.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Pojo is bound to DocumentoSaida; this is a sibling of DocumentoEntradaDAO under
 * DocumentoFiscalDAO, so none of the incoming queries are inherited.
 */
public interface DocumentoSaidaDAO<Pojo extends DocumentoSaida> extends DocumentoFiscalDAO<Pojo> {

	/**
	 * listaDadosNotasPedido takes the same list of orders but answers DadoNotaPedido rows instead
	 * of entities.
	 */
	Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos);

	Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * The boxed Boolean flags cancelada and editavel narrow the notes; since they may be passed as
	 * null, what null means rests with the implementation.
	 */
	Collection<Pojo> listaNotasPedidoCancelamento(List<DoctoPedidoDevolucao> pedidos, Boolean cancelada, Boolean editavel);

	/**
	 * Same flags as the previous method, but it accepts any Collection of orders instead of a
	 * List.
	 */
	Collection<Pojo> listaNotasIncomplPedidoCancelamento(Collection<DoctoPedidoDevolucao> pedidos, Boolean cancelada, Boolean editavel);

	Collection<FormaPagamentoPedido> buscaFormasPagamento(Collection<FormaPagamentoPedido> formas);

	/**
	 * Answers a single Pojo for one order, although the name reads as a listing.
	 */
	Pojo listaNotasPedidoNaoCanceladas(DoctoPedidoDevolucao pedido);

	/**
	 * Overloaded by the order object and, below, by its Long id; both answer
	 * DocumentoSaidaFatPedidoAuxiliar.
	 */
	DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao pedido);

	DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long pedidoId);

	/**
	 * Shares its name and argument with DocumentoEntradaDAO.buscaOrigemDocumento, but returns an
	 * auxiliary object, not a document.
	 */
	OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);

	List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filter);

	/**
	 * A primitive boolean, so an implementation has to answer true or false for every note given.
	 */
	boolean isNotaRepetida(Pojo pojo);

	/**
	 * Takes both an EFD-Contribuições filter and a separate branch.
	 */
	Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial);

	/**
	 * One summary object for the period and branch, not a collection.
	 */
	ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao(Periodo periodo, Filial filial);

	/**
	 * The PIS and COFINS consolidations come from two calls with the same branch and period
	 * arguments.
	 */
	Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial filial, Periodo periodo);

	Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial filial, Periodo periodo);

	Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial filial, Periodo periodo);

	/**
	 * Unlike its neighbours, takes a list of branches.
	 */
	Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo);

	/**
	 * The argument order is period then branch, the reverse of the consolidations above.
	 */
	BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);

	/**
	 * Notes of one person at the branch for an emission date.
	 */
	Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date dataEmissao, Pessoa pessoa);

	/**
	 * A BigDecimal percentage over the whole collection of branches.
	 */
	BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais);

	/**
	 * Decides per ItemNota, not per document.
	 */
	boolean isDevolucao(ItemNota itemNota);

	List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro);

	/**
	 * Answers fiscal classification values as plain Strings.
	 */
	Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro);

	Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo);

	Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa pessoa);

	/**
	 * Typed to the DocumentoSaida base type, not Pojo.
	 */
	Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * Answers Pojo documents despite the item wording of the name.
	 */
	List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro);

	/**
	 * Keyed by a list of receivable ids.
	 */
	List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> idsReceber);

	/**
	 * A single Date for one order id.
	 */
	Date retornaDataEncerramentoDigitacao(Long idPedido);

	/**
	 * The notes returning goods to suppliers (operation of purchase return, not cancelled) of the
	 * filter's branches, emission period and supplier, by emission date.
	 */
	List<DevolucaoPorFornecedorAux> listaDevolucoesPorFornecedor(ConsultaDevolucaoPorFornecedorFilter filtro);
}
