/*
 * Starts the NF-e work of the screens as tasks, each with a number the screen passes to the NF-e
 * client so it joins the task: the client signs and transmits for the task while the server runs
 * it. A task can be checked and aborted by its number.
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

public interface NFeTaskManager {

	long enviaNFe(Collection<? extends DocumentoFiscal> docs);

	long atualizaStatusNFe(Long idDocumento);

	long cancelaNFe(Collection<DocumentoFiscal> docs, String justificativa, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa);

	long enviarCartaCorrecao(Collection<DocumentoFiscal> docs);

	long enviarNumerosNfeInutilizar(RelacaoNumeroInutilizado relacao, Filial filial);

	long configuraCertificado();

	long baixaXML(Filial filial, String chaveNFe, Function<Document, ?> callback, Function<Set<String>, ?> callbackError);

	long enviarManifesto(Filial filial, ManifestoDestinatario manifesto, Function<?, ?> callback);

	/**
	 * @return se a tarefa existe e ainda não terminou
	 */
	boolean existeTarefa(long numero);

	/**
	 * Interrompe a tarefa e a descarta.
	 */
	void abortaTarefa(long numero);

}
