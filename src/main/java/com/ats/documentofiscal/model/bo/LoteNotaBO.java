/*
 * Business rules of lots of incoming notes: adding, changing and removing the documents of a lot,
 * finalizing it, the lots of the branch, the validations of the documents added and the data of the
 * recalculation of cost prices.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.MensagensConfirmacao;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each change to a lot's documents runs in a writing transaction with REQUIRED propagation and
 * answers a lot of the parameter type; documents come either as DocumentoEntradaSimples or as
 * NotaEntradaMercadoria, each kind with its own add, change and remove method.
 */
public interface LoteNotaBO<Pojo extends LoteNota> extends BO<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo finalizaLote(Pojo pojo);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo adicionaDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento);

	/**
	 * Carries a valida flag that adicionaDocumentoSimples lacks.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo adicionaDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento, boolean valida);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo alteraDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo alteraDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento);

	/**
	 * Takes the same composite note type as alteraDocumentoComposto but is a separate entry for
	 * the tax data of the note.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo alteraInformacoesTributarias(Pojo pojo, NotaEntradaMercadoria documento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo removeDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento);

	/**
	 * The exclui flag has no counterpart in removeDocumentoSimples.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	Pojo removeDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento, boolean exclui);

	@Transactional(readOnly = true)
	Collection<Pojo> buscaLotesPorFilial();

	/**
	 * The overload above takes no filters; this one narrows by lot number, period and supplier.
	 */
	@Transactional(readOnly = true)
	Collection<Pojo> buscaLotesPorFilial(String numLote, Periodo periodo, Fornecedor fornecedor);

	/**
	 * Declares no transaction here.
	 */
	boolean isFormulaPadraoValida();

	/**
	 * Returns void inside a read-only transaction, so its outcome reaches the caller only through
	 * an exception or changes made to its arguments.
	 */
	@Transactional(readOnly = true)
	void validaLotesFornecedor(Pojo pojo, DocumentoEntrada documento);

	@Transactional(readOnly = true)
	void validaConfirmacoes(DocumentoEntrada documento, MensagensConfirmacao confirmacoes);

	@Transactional(readOnly = true)
	void validaDadosDocumentoComposto(NotaEntradaMercadoria nota, MensagensConfirmacao confirmacoes);

	/**
	 * Answers the base LoteNota type rather than Pojo, matching listaMovimentosEstoque, which also
	 * takes a plain LoteNota.
	 */
	@Transactional(readOnly = true)
	List<LoteNota> consultaRecalculo(RecalculoPrecoCustoFilter filtro);

	@Transactional(readOnly = true)
	List<ItemNotaEntradaEstoque> listaMovimentosEstoque(LoteNota lote);
}
