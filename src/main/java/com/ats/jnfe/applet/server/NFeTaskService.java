/*
 * The NF-e work the server runs for a task of the NF-e client: issuing, cancelling, status refresh,
 * correction letters, number voiding, certificate setup, XML download and recipient manifest. Each
 * operation reports its outcome to the client through the command service of the task.
 */
package com.ats.jnfe.applet.server;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.google.common.base.Function;

import java.util.Collection;
import java.util.Set;

import org.w3c.dom.Document;

public interface NFeTaskService {

	void enviaNFe(Collection<DocumentoFiscal> docs);

	/**
	 * Desfaz o faturamento das notas cujo envio não chegou a começar porque o cliente da NF-e não
	 * foi iniciado.
	 */
	void trataErroInicializacaoAppletEnvioNFe(Collection<DocumentoFiscal> docs);

	void cancelaNFe(Collection<DocumentoFiscal> docs, String justificativa, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa);

	void cancelaRetencaoEmLote(Collection<DocumentoFiscal> notas);

	void registroCartaCorrecao(Collection<DocumentoFiscal> docs);

	void inutilizaNumeroNFe(RelacaoNumeroInutilizado relacao, Filial filial);

	void configuraCertificado();

	void atualizaStatusNFeWebService(Long idDocSaida);

	void baixaXML(Filial filial, String chaveNFe, Function<Document, ?> callback, Function<Set<String>, ?> callbackError);

	void enviarManifesto(Filial filial, ManifestoDestinatario manifesto, Function<?, ?> callback);

}
