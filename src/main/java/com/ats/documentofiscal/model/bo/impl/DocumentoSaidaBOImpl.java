/*
 * Business rules of outgoing fiscal documents on top of those shared by every fiscal document. The
 * lookups of notes of orders, withholdings and EFD-Contribuições data go to the DocumentoSaidaDAO
 * configured as the BO's DAO. A closing needs payment forms when any of its documents has an
 * operation that generates financial entries; an item is of a typed note when its note invoices a
 * typed (DigitacaoEmissaoNF) order.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.dao.DocumentoSaidaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentoSaidaBOImpl<Pojo extends DocumentoSaida> extends DocumentoFiscalBOImpl<Pojo> implements DocumentoSaidaBO<Pojo> {

	private static final long serialVersionUID = 2214690380771956823L;

	@SuppressWarnings("unchecked")
	protected DocumentoSaidaDAO<Pojo> getDocumentoSaidaDAO() {
		return (DocumentoSaidaDAO<Pojo>) getDao();
	}

	/**
	 * The latest note of the order that is not cancelled, or null.
	 */
	@Override
	public Pojo notasPedidoNaoCanceladas(DoctoPedidoDevolucao pedido) {
		return getDocumentoSaidaDAO().listaNotasPedidoNaoCanceladas(pedido);
	}

	@Override
	public Collection<Pojo> notasPedido(List<DoctoPedidoDevolucao> pedidos) {
		return getDocumentoSaidaDAO().listaNotasPedido(pedidos);
	}

	/**
	 * The notes of the order not yet cancelled, whose billing is being undone.
	 */
	@Override
	public Collection<Pojo> notasPedidoCancelamentoFat(DoctoPedidoDevolucao pedido) {
		return getDocumentoSaidaDAO().listaNotasPedidoCancelamento(Collections.singletonList(pedido), false, null);
	}

	@Override
	public List<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		return new ArrayList<Pojo>(getDocumentoSaidaDAO().listaNotasPedido(pedidos));
	}

	@Override
	public Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		return getDocumentoSaidaDAO().listaDadosNotasPedido(pedidos);
	}

	@Override
	public Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date dataEmissao, Pessoa pessoa) {
		return getDocumentoSaidaDAO().listaNotasClienteParaRetencao(filial, dataEmissao, pessoa);
	}

	/**
	 * True when any document of the closing has an operation that generates financial entries.
	 */
	@Override
	public boolean requerFormasPagamento(EncerramentoDocumentoSaida encerramento) {
		for (DocumentoSaida doc : NullUtil.collectionNotNull(encerramento.getDocumentos())) {
			OperacaoSaida operacao = PersistentUtil.deproxy(doc.getOperacao(), OperacaoSaida.class);
			if (operacao != null && NullUtil.booleanNotNull(operacao.getGeraFinanceiro())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Points the payment forms at the persisted closing and gives them back to it.
	 */
	@Override
	public void consertaReferenciasFormasPagamento(Encerramento encerramento, Set<FormaPagamentoPedido> formasPagamento) {
		// the forms go into the closing's own set: the given one may belong to a copy of it that left the session
		List<FormaPagamentoPedido> formas = new ArrayList<FormaPagamentoPedido>(NullUtil.collectionNotNull(formasPagamento));
		for (FormaPagamentoPedido forma : formas) {
			forma.setEncerramento(encerramento);
		}
		if (encerramento.getFormasPagamento() == null) {
			encerramento.setFormasPagamento(new HashSet<FormaPagamentoPedido>(formas));
		} else {
			encerramento.getFormasPagamento().clear();
			encerramento.getFormasPagamento().addAll(formas);
		}
	}

	@Override
	public boolean isDevolucao(ItemNota itemNota) {
		return itemNota != null && itemNota.getId() != null && getDocumentoSaidaDAO().isDevolucao(itemNota);
	}

	/**
	 * As the fiscal documents, with the note's orders (its totals read whether they are typed).
	 */
	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		super.inicializaParaExibicao(pojo);
		PersistentUtil.inicializa(pojo.getPedidos());
	}

	/**
	 * True when the note of the item invoices a typed order (DigitacaoEmissaoNF).
	 */
	@Override
	public boolean isDigitacao(ItemNota itemNota) {
		Object documento = itemNota == null ? null : PersistentUtil.deproxy(itemNota.getNota(), Object.class);
		if (!(documento instanceof DocumentoSaida)) {
			return false;
		}
		DocumentoSaida nota = (DocumentoSaida) documento;
		for (DoctoPedidoDevolucao pedido : NullUtil.collectionNotNull(nota.getPedidos())) {
			if (PersistentUtil.deproxy(pedido, DoctoPedidoDevolucao.class) instanceof DigitacaoEmissaoNF) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean foiEnviadoEmail(Long idDocumento) {
		Pojo doc = buscaPeloId(idDocumento);
		return doc != null && doc.getNotaFiscalEletronica() != null && NullUtil.booleanNotNull(doc.getNotaFiscalEletronica().getEnviouEmail());
	}

	@Override
	public BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais) {
		return getDocumentoSaidaDAO().retornaPercentualAproveitamentoCredito(periodo, filiais);
	}

	@Override
	public Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo) {
		return getDocumentoSaidaDAO().listaConsolidacaoPorModeloEFDContribuicao(filiais, periodo);
	}

	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		return getDocumentoSaidaDAO().buscaReceitasConsolidadasEFDContribuicao(filiais, periodo);
	}

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		return getDocumentoSaidaDAO().buscaOrigemDocumento(documento);
	}

	@Override
	public List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(RelatorioLivroFiscalFilter filtro) {
		return getDocumentoSaidaDAO().buscaDocumentoSaidaLivros(filtro);
	}

	/**
	 * The notes of orders whose financial documents had settlements in the period of the commission
	 * filter.
	 */
	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {
		return getDocumentoSaidaDAO().buscaItensComissaoLiquidacao(filtro);
	}

	@Override
	public List<DevolucaoPorFornecedorAux> listaDevolucoesPorFornecedor(ConsultaDevolucaoPorFornecedorFilter filtro) {
		return getDocumentoSaidaDAO().listaDevolucoesPorFornecedor(filtro);
	}
}
