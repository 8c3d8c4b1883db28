/*
 * Business rules of own incoming documents: billing them (stock, cash and credit of returns), undoing
 * the billing, marking the DANFE as printed, the returns of sales and the quantities already returned.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends DocumentoEntradaBO with the same Pojo bound, so implementations also answer every lookup
 * of incoming documents; writing methods join a caller's transaction through REQUIRED propagation,
 * so a runtime failure inside them rolls back the caller's work as well.
 */
public interface DocumentoProprioEntradaBO<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaBO<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gerarMovimentacoesFaturamento(Pojo pojo);

	/**
	 * DocumentoEntradaBOImpl has a method of this signature that writes an outgoing cash movement
	 * of the note total, e.g. 150.00 on note 123 gives value -150.0 and origin "DEV 123", and
	 * writes nothing without a return cash account or with a zero total.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void geraMovimentoCaixaDevolucao(DocumentoEntrada doc);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamentoEnvio(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamento(Pojo pojo, boolean excluirNotaManualFisicamente, boolean cancelarDocumento);

	/**
	 * Only readOnly is set, so Spring's default REQUIRED propagation applies; the method of this
	 * signature in DocumentoEntradaBOImpl saves the document only when it and its electronic note
	 * exist.
	 */
	@Transactional(readOnly = false)
	void impressoDanfe(Long idDocEntrada);

	/**
	 * No transaction is declared here; the method of this signature in DocumentoEntradaBOImpl
	 * answers false for a null note, operation or import flag.
	 */
	boolean isNotaImportacao(Pojo pojo);

	@Transactional(readOnly = true)
	List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filtro);

	@Transactional(readOnly = true)
	List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro);

	/**
	 * This overload takes sales ids directly, the next one a query filter.
	 */
	@Transactional(readOnly = true)
	List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> vendasIds);

	@Transactional(readOnly = true)
	List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro);

	@Transactional(readOnly = true)
	List<ItemNota> listaDevolucaoNotaSemVinculo(ConsultaVendasClienteFilter filtro);

	@Transactional(readOnly = true)
	Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo);

	@Transactional(readOnly = true)
	List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro);

	@Transactional(readOnly = true)
	Double buscaQuantidadeItensDevolvidos(Long idItemNota);

	@Transactional(readOnly = true)
	Double buscaQuantidadeItensDevolvidosECF(Long idItemPedido);

	@Transactional(readOnly = true)
	Long buscaDevolucoesNota(Long idNota);
}
