/*
 * Declares the transactional contract for a LoteNota, which groups incoming documents of two
 * kinds. DocumentoEntradaSimples documents are added, changed and removed through the "Simples"
 * methods, and NotaEntradaMercadoria documents through the "Composto" methods. Write operations
 * use REQUIRED propagation and return the updated lot. Their lot and document arguments are marked
 * @RestoreOnException. Queries use SUPPORTS with readOnly. Validation methods check a document or
 * the lot's supplier before a document is included with incluiLote.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.util.factory.annotations.DontRestoreOnException;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.framework.util.MensagensConfirmacao;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface LoteNotaCadastroFacade<Pojo extends LoteNota> extends CadastroFacade<Pojo> {
	void validaConfirmacoes(DocumentoEntrada documento, @DontRestoreOnException MensagensConfirmacao confirmacoes);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	Pojo finalizaLote (@RestoreOnException Pojo pojo);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	Pojo removeDocumentoSimples (@RestoreOnException Pojo pojo, @RestoreOnException DocumentoEntradaSimples documento);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	Pojo removeDocumentoComposto (@RestoreOnException Pojo pojo, @RestoreOnException NotaEntradaMercadoria documento);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	Pojo alteraDocumentoSimples (@RestoreOnException Pojo pojo, @RestoreOnException DocumentoEntradaSimples documento);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	Pojo alteraDocumentoComposto (@RestoreOnException Pojo pojo, @RestoreOnException NotaEntradaMercadoria documento);
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	void cancelaLote (Pojo pojo);	
	
	@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
	Pojo alterarInformacoesTributariasItem(@RestoreOnException Pojo pojo, @RestoreOnException NotaEntradaMercadoria documento);
	
	/**
	 * SUPPORTS runs inside the caller's transaction if there is one, and otherwise without one.
	 * Every query below follows this rule.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	Collection<DocumentoEntradaSimples> getDocumentoSimples(Pojo pojo);
	
	/**
	 * Same result as getDocumentoSimples, with the lot given only by its id.
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	Collection<DocumentoEntradaSimples> getDocumentosSimples(Long idLote);
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	Collection<NotaEntradaMercadoria> getDocumentoCompleto(Pojo pojo);
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	Collection<NotaEntradaMercadoria> getDocumentosCompleto(Long idLote);
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	Collection<Pojo> getDocumentosPorFilial();	
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	Collection<Pojo> getDocumentosPorFilial(String numLote, Periodo periodo, Fornecedor fornecedor);
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	boolean isFormulaPadraoValida();	
	
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	void validaSelecaoFornecedor(Pojo pojo, DocumentoEntrada documento);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void incluiLote(@RestoreOnException Pojo pojo, DocumentoEntrada pojoNota);

	/**
	 * Unlike the SUPPORTS queries, this lookup starts a read-only transaction when the caller has
	 * none.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	Pojo buscaPeloId(Long loteId);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteracaoManual(Pojo pojo);
	
	/**
	 * These two validations declare no transaction attribute of their own.
	 */
	void validaDadosDocumentoComposto(NotaEntradaMercadoria nota, @DontRestoreOnException MensagensConfirmacao confirmacoes);
	
	void validaMesmoNumeroSerieDocumento(NotaEntradaMercadoria nota);

}
