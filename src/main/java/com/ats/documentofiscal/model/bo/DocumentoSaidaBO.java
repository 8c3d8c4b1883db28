/*
 * Business rules of outgoing fiscal documents: the notes of orders and their cancellation, the
 * closing (billing) of notes, the withholding of PIS/COFINS/CSLL over the notes of a customer, and
 * the data of the EFD-Contribuições and of the settlement of receivables.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * Extends DocumentoFiscalBO rather than an incoming-document BO; lookups run in read-only
 * transactions, while requerFormasPagamento carries no annotation and so declares no transaction
 * of its own here.
 */
public interface DocumentoSaidaBO<Pojo extends DocumentoSaida> extends DocumentoFiscalBO<Pojo> {

	/**
	 * Answers a single note for one order, whereas notasPedido and listaNotasPedido take a list of
	 * orders and answer every matching note.
	 */
	@Transactional(readOnly = true)
	Pojo notasPedidoNaoCanceladas(DoctoPedidoDevolucao pedido);

	@Transactional(readOnly = true)
	Collection<Pojo> notasPedido(List<DoctoPedidoDevolucao> pedidos);

	@Transactional(readOnly = true)
	Collection<Pojo> notasPedidoCancelamentoFat(DoctoPedidoDevolucao pedido);

	/**
	 * Takes the same argument as notasPedido but answers a List instead of a Collection, so the
	 * result can be read by index.
	 */
	@Transactional(readOnly = true)
	List<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * Answers DadoNotaPedido values instead of whole notes for the same list of orders.
	 */
	@Transactional(readOnly = true)
	Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos);

	/**
	 * Narrowed by branch, issue date and person together; all three are passed on every call.
	 */
	@Transactional(readOnly = true)
	Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date dataEmissao, Pessoa pessoa);

	boolean requerFormasPagamento(EncerramentoDocumentoSaida encerramento);

	/**
	 * readOnly = false with Spring's default REQUIRED propagation, so changes made to the payment
	 * forms join any transaction already open in the caller and roll back with it on a runtime
	 * failure.
	 */
	@Transactional(readOnly = false)
	void consertaReferenciasFormasPagamento(Encerramento encerramento, Set<FormaPagamentoPedido> formasPagamento);

	@Transactional(readOnly = true)
	boolean isDevolucao(ItemNota itemNota);

	@Transactional(readOnly = true)
	boolean isDigitacao(ItemNota itemNota);

	@Transactional(readOnly = true)
	boolean foiEnviadoEmail(Long idDocumento);

	/**
	 * The branches come as a Collection here, while listaConsolidacaoPorModeloEFDContribuicao
	 * below takes a List.
	 */
	@Transactional(readOnly = true)
	BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais);

	@Transactional(readOnly = true)
	Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo);

	@Transactional(readOnly = true)
	Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo);

	@Transactional(readOnly = true)
	OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento);

	@Transactional(readOnly = true)
	List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filtro);

	@Transactional(readOnly = true)
	List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro);

	@Transactional(readOnly = true)
	List<DevolucaoPorFornecedorAux> listaDevolucoesPorFornecedor(ConsultaDevolucaoPorFornecedorFilter filtro);
}
