/*
 * Runs the generation of a fiscal file on a worker thread started by a screen. The screen hands
 * over its request attributes, conversation id and filter, starts the thread and polls
 * getProcessando; when the run ends it takes the download and the messages, or the exception, and
 * calls limpaDados.
 */
package com.ats.arquivofiscal.service;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.util.ListaMensagens;

import org.springframework.web.context.request.RequestAttributes;

public interface ProcessaArquivoFiscalThreadService extends Runnable {

	boolean getProcessando();

	InformacaoDownload getDownload();

	ListaMensagens getMensagens();

	ValidationException getException();

	void setException(ValidationException exception);

	void setRequestAttrs(RequestAttributes requestAttrs);

	void setConversationContextId(String conversationContextId);

	void setFiltro(Object filtro);

	/**
	 * Descarta o resultado da última geração.
	 */
	void limpaDados();

}
