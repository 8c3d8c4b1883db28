/*
 * Implements the LoteNota facade on top of GenericCadastroFacade. The BO is cast to LoteNotaBO for
 * lot operations and to FlushingBO for flushing. Each write method calls the BO, then flush(),
 * then returns the lot the BO produced. Lot cancellation is handed to a separate
 * CancelaFinalizacaoLoteService. The duplicate number and series check uses a DocumentoFiscalBO.
 * Both collaborators are injected through setters, and their getters throw ConfigurationException
 * when they are missing. The document queries reload the lot and split its mixed document
 * collection by exact class.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.facade.LoteNotaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.CancelaFinalizacaoLoteService;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.ValidationUtil;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class LoteNotaCadastroFacadeImpl<Pojo extends LoteNota> extends GenericCadastroFacade<Pojo> implements LoteNotaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -8166001330244384485L;
	private static final Logger logger = Logger.getLogger(LoteNotaCadastroFacadeImpl.class);	
	/**
	 * Set through setCancelaFinalizacaoLoteService and used only by cancelaLote.
	 */
	private CancelaFinalizacaoLoteService<LoteNota> cancelaFinalizacaoLoteService;
	/**
	 * Set through setDocumentoFiscalBO and used only by validaMesmoNumeroSerieDocumento.
	 */
	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@Override
	public Pojo finalizaLote(Pojo pojo) {
		logger.debug("Entrando na finalização do lote de nota de entrada");
		Pojo retorno = getLoteNotaBO().finalizaLote(pojo);
		// flush() runs after the BO operation and before the result is returned. This pattern is
		// repeated in every write method below.
		flush();
		return retorno;
	}

	@Override
	public Pojo alteraDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento) {
		Pojo retorno = getLoteNotaBO().alteraDocumentoSimples(pojo, documento);
		flush();
		return retorno;
	}

	@Override
	public Pojo removeDocumentoSimples(Pojo pojo, DocumentoEntradaSimples documento) {
		Pojo retorno = getLoteNotaBO().removeDocumentoSimples(pojo, documento);
		flush();
		return retorno;
	}

	@Override
	public Pojo alteraDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento) {
		Pojo retorno = getLoteNotaBO().alteraDocumentoComposto(pojo, documento);
		flush();
		return retorno;
	}

	@Override
	public Pojo removeDocumentoComposto(Pojo pojo, NotaEntradaMercadoria documento) {
		// Passes true as the BO's third argument. incluiLote passes the same value when it adds a
		// composite document.
		Pojo retorno = getLoteNotaBO().removeDocumentoComposto(pojo, documento, true);
		flush();
		return retorno;
	}
	
	@Override
	public Pojo alterarInformacoesTributariasItem(Pojo pojo, NotaEntradaMercadoria documento) {
		// The facade name alterarInformacoesTributariasItem maps to the BO method
		// alteraInformacoesTributarias.
		Pojo retorno = getLoteNotaBO().alteraInformacoesTributarias(pojo, documento);
		flush();
		return retorno;
	}

	/**
	 * Returns an empty list when the lot is null according to PersistentUtil.isNull, or when its
	 * document collection is null. The check uses exact class equality, so a subclass instance of
	 * DocumentoEntradaSimples is left out. For example, a lot holding one DocumentoEntradaSimples
	 * and two NotaEntradaMercadoria yields a list of one.
	 */
	@Override
	public Collection<DocumentoEntradaSimples> getDocumentoSimples(Pojo pojo) {
		Collection<DocumentoEntradaSimples> retorno = new ArrayList<DocumentoEntradaSimples>();
		if (!PersistentUtil.isNull(pojo)) {
			// The lot is reloaded through the BO, and the parameter is replaced. Documents are
			// therefore read from the stored lot, not from the caller's instance.
			pojo = getLoteNotaBO().busca(pojo);
			if (pojo.getDocumentos() != null) {
				for (Object objeto: pojo.getDocumentos()) {
					logger.debug(objeto.getClass().toString());
					if (objeto.getClass().equals(DocumentoEntradaSimples.class)) {
						try {
							retorno.add((DocumentoEntradaSimples)objeto);
						} catch (ClassCastException e) {
							throw new ValidationException("Não foi possível fazer a conversão dos documentos do lote naturalmente.");
						}
					}
				}
				return retorno;
			}
		}
		return retorno;
	}

	@Override
	public Collection<NotaEntradaMercadoria> getDocumentoCompleto(Pojo pojo) {
		// Follows the same pattern as getDocumentoSimples, keeping only objects whose class is
		// exactly NotaEntradaMercadoria.
		Collection<NotaEntradaMercadoria> retorno = new ArrayList<NotaEntradaMercadoria>();
		if (!PersistentUtil.isNull(pojo)) {			
			pojo = getLoteNotaBO().busca(pojo);
			if (pojo.getDocumentos() != null) {
				for (Object objeto: pojo.getDocumentos() ) {
					logger.debug(objeto.getClass().toString() );
					if (objeto.getClass().equals(NotaEntradaMercadoria.class) ) {
						try {
							retorno.add((NotaEntradaMercadoria)objeto );
						} catch (ClassCastException e) {
							throw new ValidationException("Não foi possível fazer a conversão dos documentos normalmente");
						}
					}
				}
				return retorno;
			}
		}
		return retorno;
	}
	
	@Override
	public Collection<NotaEntradaMercadoria> getDocumentosCompleto(Long idLote) {
		// Builds a LoteNota that carries only the id, because getDocumentoCompleto reloads the lot
		// through busca anyway.
		Pojo lote = (Pojo)new LoteNota();
		lote.setId(idLote);
		return getDocumentoCompleto(lote);
	}
	
	@Override
	public Collection<DocumentoEntradaSimples> getDocumentosSimples(Long idLote) {
		// Builds a LoteNota that carries only the id, and getDocumentoSimples reloads it.
		Pojo lote = (Pojo)new LoteNota();
		lote.setId(idLote);
		return getDocumentoSimples(lote);
	}
	
	@Override
	public Collection<Pojo> getDocumentosPorFilial() {
		return getLoteNotaBO().buscaLotesPorFilial();
	}

	@Override
	public Collection<Pojo> getDocumentosPorFilial(String numLote, Periodo periodo, Fornecedor fornecedor) {
		return getLoteNotaBO().buscaLotesPorFilial(numLote, periodo, fornecedor);
	}

	@Override
	public boolean isFormulaPadraoValida() {
		return getLoteNotaBO().isFormulaPadraoValida();
	}

	@Override
	public void validaSelecaoFornecedor(Pojo pojo, DocumentoEntrada documento) {
		getLoteNotaBO().validaLotesFornecedor(pojo, documento);
	}
	
	@Override
	public void cancelaLote(Pojo pojo) {
		// Unlike the other write methods, this goes to the cancellation service rather than the BO
		// and calls no flush. It throws ConfigurationException if the service was never set.
		getCancelaFinalizacaoLoteService().cancela(pojo);
	}


	protected LoteNotaBO<Pojo> getLoteNotaBO() {
		// Unchecked cast. Any BO that is not a LoteNotaBO fails here at the first use.
		return (LoteNotaBO<Pojo>)getBo();
	}
	
	private void flush() {
		((FlushingBO)getLoteNotaBO()).flush();
	}
	
	@Override
	public void incluiLote(Pojo pojo, DocumentoEntrada pojoNota) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em inclui(").append(LogUtil.toString(pojo)) .append(")").toString());
		}
		try {
			// A lot without an id is first marked as not finalized, preprocessed and inserted.
			// Then the document is attached, so the same call serves both new and existing lots.
			if (pojo.getId() == null) {
				pojo.setFinalizado(false);
				pojo = preprocessaParaGravacao(pojo);
				getBo().inclui(pojo);
			}
			// Dispatches on the runtime type of the document. Any type other than the two handled
			// types ends in a ValidationException, which the catch below also wraps.
			if (pojoNota instanceof DocumentoEntradaSimples) {
				pojo = getLoteNotaBO().adicionaDocumentoSimples(pojo, (DocumentoEntradaSimples)pojoNota);
				flush();
			} else if (pojoNota instanceof NotaEntradaMercadoria) {
				pojo = getLoteNotaBO().adicionaDocumentoComposto(pojo, (NotaEntradaMercadoria)pojoNota, true);
				flush();
			} else {
				throw new ValidationException("Tipo da nota não identificado.");
			}
		} catch (Throwable e) {
			throw new FacadeException(getTranslator().toStringArray(e), e);
		} finally {
			// Runs whether or not the call succeeded. The method returns void, so a lot reassigned
			// in this method is seen only here; the caller keeps the object it passed.
			preprocessaParaExibicao(pojo);
		}
	}
	
	@Override
	public void validaConfirmacoes(DocumentoEntrada documento, MensagensConfirmacao confirmacoes) {
		getLoteNotaBO().validaConfirmacoes(documento, confirmacoes);
	}
	
	@Override
	public void alteracaoManual(Pojo pojo) {
		// Calls the BO's altera directly, with no preprocessing and no flush.
		getLoteNotaBO().altera(pojo);
	}

	@Override
	public Pojo buscaPeloId(Long loteId) {
		return getLoteNotaBO().buscaPeloId(loteId);
	}

	@Override
	public void validaDadosDocumentoComposto(NotaEntradaMercadoria nota, MensagensConfirmacao confirmacoes) {
		getLoteNotaBO().validaDadosDocumentoComposto(nota, confirmacoes);
	}

	@Override
	public void validaMesmoNumeroSerieDocumento(NotaEntradaMercadoria nota) {
		ListaMensagens msg = new ListaMensagens();
		// Any document returned by DocumentoFiscalBO for the same number and series counts as a
		// duplicate.
		if(getDocumentoFiscalBO().buscaDocumento(nota.getNumero(), nota.getSerie()) != null) {
			msg.adicionarErro("Já existe no sistema um documento com mesmo número e série.");
		}
		// The list is handed to ValidationUtil.trataMensagens whether or not an error was added.
		// When no match is found, the list is empty.
		ValidationUtil.trataMensagens(msg);
	}

	public CancelaFinalizacaoLoteService<LoteNota> getCancelaFinalizacaoLoteService() {
		// Fails fast when the setter was never called, instead of letting a null surface later
		// inside cancelaLote.
		if (cancelaFinalizacaoLoteService == null) {
			throw new ConfigurationException("Serviço de cancelamento de finalização não informado.");
		}
		return cancelaFinalizacaoLoteService;
	}

	public void setCancelaFinalizacaoLoteService(CancelaFinalizacaoLoteService<LoteNota> cancelaFinalizacaoLoteService) {
		this.cancelaFinalizacaoLoteService = cancelaFinalizacaoLoteService;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		// Fails fast in the same way when no DocumentoFiscalBO has been set.
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("BO de Documento Fiscal não configurado.");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}
}
