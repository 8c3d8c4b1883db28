/*
 * Data access of incoming fiscal documents: Sintegra and SPED listings, last entries of a product,
 * label printing, returns of purchases, fiscal books and the ICMS ST/FEM calculation.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.DadoApuracaoStFem;
import com.ats.documentofiscal.model.pojo.auxiliar.QuantidadeDevolvidaItemNota;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.venda.model.pojo.DevolucaoCompra;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FiltrarItensDevolverFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Narrows DocumentoFiscalDAO to incoming documents: Pojo is bound to DocumentoEntrada, so every
 * inherited lookup and listing is typed to that kind, and DocumentoProprioEntradaDAO builds on
 * this interface in turn.
 */
public interface DocumentoEntradaDAO<Pojo extends DocumentoEntrada> extends DocumentoFiscalDAO<Pojo> {

	/**
	 * The answer is a boxed Double, so a caller that unboxes it depends on the implementation
	 * never returning null; the grade narrows the product to one grid combination.
	 */
	Double buscaPrecoUltimaEntrada(Produto produto, RelacionamentoGrade grade, Date data);

	/**
	 * Redeclares the listing DocumentoFiscalDAO already has, with the same signature, so both
	 * resolve to one method, now typed to the incoming Pojo.
	 */
	Collection<Pojo> listaDocumentosSintegra(SintegraFilter filtro);

	/**
	 * The int pair forms a window: posicaoInicial is the first row and maximoRegistros the page
	 * size.
	 */
	Collection<ItemNota> listaUltimasEntradas(Produto produto, RelacionamentoGrade grade, Date data, int posicaoInicial, int maximoRegistros);

	/**
	 * Overload that covers many product codes of one branch in a single call, answering note items
	 * grouped under String keys.
	 */
	Map<String, Collection<ItemNota>> listaUltimasEntradas(Filial filial, Collection<String> codigosProduto, Date data);

	/**
	 * Declared only here; it takes the same SintegraFilter as listaDocumentosSintegra.
	 */
	Collection<Pojo> listaDocumentosDevolucaoSintegra(SintegraFilter filtro);

	/**
	 * Period, supplier and access key together select the notes for label printing.
	 */
	List<Pojo> buscaNotaEtiquetaProduto(Periodo periodo, Fornecedor fornecedor, String chaveAcesso);

	/**
	 * DocumentoSaidaDAO declares a method of the same name and argument that answers
	 * OrigemDocLiquidacaoAuxiliar rather than a document.
	 */
	Pojo buscaOrigemDocumento(Documento documento);

	/**
	 * Rows are ItemCurvaAbcDinamica, not Pojo, so this query projects data instead of loading
	 * documents.
	 */
	List<ItemCurvaAbcDinamica> listaItens(CurvaAbcDinamicaFilter filtro);

	BigDecimal totalDevolucao(VendaAcumuladaFilter filtro);

	/**
	 * Takes the same RelatorioLivroFiscalFilter as buscaDocumentosProprioEntrada in
	 * DocumentoProprioEntradaDAO.
	 */
	List<Pojo> buscaDocumentosEntrada(RelatorioLivroFiscalFilter filter);

	/**
	 * A List, as one OrdemCompra may be linked to several documents.
	 */
	List<Pojo> buscaDocumentoPorOC(OrdemCompra ordemCompra);

	List<Pojo> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

	/**
	 * Answers QuantidadeDevolvidaItemNota rows for one document, with a DevolucaoCompra passed
	 * apart.
	 */
	List<QuantidadeDevolvidaItemNota> listaQuantidadesDevolvidas(Pojo pojo, DevolucaoCompra devolucaoIgnorada);

	/**
	 * Typed to NotaEntradaMercadoria rather than Pojo, so the result type stays the same whatever
	 * Pojo a subtype binds.
	 */
	List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro);

	List<ItemNota> listaItensParaDevolucao(FiltrarItensDevolverFilter filtro);

	/**
	 * Rows for the ICMS ST/FEM calculation, shaped as DadoApuracaoStFem rather than documents.
	 */
	List<DadoApuracaoStFem> listaApuracaoStFem(ApuracaoStFemFilter filtro);
}
