/*
 * Records the steps of the service notes sent through the MIGRATE mechanism: the note in process
 * in the environment, the XML sent and received for issuing and for cancelling, and a failure.
 */
package com.ats.jnfe.applet.server;

import br.com.talteno.base.TpAmb;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;

public interface MigrateGravacaoService {

	void gravacaoInicial(DocumentoFiscal nota, TpAmb ambiente);

	void gravacaoXmlEnvio(DocumentoFiscal nota, String xml);

	void gravacaoXmlRetornoEnvio(DocumentoFiscal nota, RecepcaoExecuteResponse retorno);

	void gravacaoXmlCancelamento(DocumentoFiscal nota, String xml);

	void gravacaoXmlRetornoCancelamento(DocumentoFiscal nota, RecepcaoExecuteResponse retorno);

	void gravacaoStatusDeFalha(DocumentoFiscal nota);

}
