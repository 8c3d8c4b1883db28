/*
 * Records the steps of the service notes sent through the NEOGRID mechanism: the XML sent for
 * issuing and for cancelling, and the start of the processing.
 */
package com.ats.jnfe.applet.server;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;

import org.w3c.dom.Document;

public interface NeoGridGravacaoService {

	void gravacaoXmlEnvio(DocumentoFiscal nota, Document xml);

	void gravacaoXmlCancelamento(DocumentoFiscal nota, Document xml);

	void gravacaoInicioProcessamento(DocumentoFiscal nota);

}
