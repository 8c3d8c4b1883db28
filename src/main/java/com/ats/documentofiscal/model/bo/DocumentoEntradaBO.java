/*
 * Business rules of incoming fiscal documents: the last entries of products, label printing, the
 * returns of purchases, the fiscal books, the dynamic ABC curve and the ICMS ST/FEM calculation.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.DadoApuracaoStFem;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The Pojo type parameter narrows every inherited lookup of DocumentoFiscalBO to one kind of
 * incoming document. All of the methods declared here run in read-only Spring transactions.
 */
public interface DocumentoEntradaBO<Pojo extends DocumentoEntrada> extends DocumentoFiscalBO<Pojo> {

	/**
	 * The total is returned as a BigDecimal for the criteria of a VendaAcumuladaFilter.
	 */
	@Transactional(readOnly = true)
	BigDecimal totalDevolucao(VendaAcumuladaFilter filtro);

	/**
	 * The period, the supplier and the access key are separate arguments, and the result is a list
	 * of the Pojo type.
	 */
	@Transactional(readOnly = true)
	List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor, String chaveAcesso);

	/**
	 * This returns the DadoApuracaoStFem rows for an ApuracaoStFemFilter.
	 */
	@Transactional(readOnly = true)
	List<DadoApuracaoStFem> listaApuracaoStFem(ApuracaoStFemFilter filtro);

	/**
	 * This builds one master-detail pair for a single entry. The DevolucaoCompra passed as
	 * devolucaoIgnorada is a second argument to that build.
	 */
	@Transactional(readOnly = true)
	MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe> montaMestreDetalheParaDevolucao(DocumentoEntrada entrada, DevolucaoCompra devolucaoIgnorada);

	/**
	 * This returns one master-detail pair for each entry matched by the NotaDevolucaoCompraFilter.
	 */
	@Transactional(readOnly = true)
	List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

	/**
	 * Only detail rows are returned here, with no master, for the FiltrarItensDevolverFilter.
	 */
	@Transactional(readOnly = true)
	List<EntradaDevolucaoDetalhe> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro);

	/**
	 * The documents of the fiscal book report come back as the Pojo type.
	 */
	@Transactional(readOnly = true)
	List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filtro);

	/**
	 * This returns ItemCurvaAbcDinamica rows for a CurvaAbcDinamicaFilter.
	 */
	@Transactional(readOnly = true)
	List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filtro);

	/**
	 * This starts from a financial Documento and returns an incoming fiscal document of the Pojo
	 * type.
	 */
	@Transactional(readOnly = true)
	Pojo buscaOrigemDocumento(Documento documento);
}
