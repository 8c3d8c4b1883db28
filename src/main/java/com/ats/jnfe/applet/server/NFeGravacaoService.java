/*
 * Records in the database each step of the NF-e work: the lot and its signed XML before the
 * submission, the answers of the tax authority, cancellations, e-mail sending, communication
 * failures, voided numbers, the status of exit and own-entry documents and recipient manifests.
 * Each record is saved at once, in a transaction of its own, so what was recorded stays even when a
 * later step fails; within the transaction that executaComTransacao opens (a cancellation and the
 * undoing of its billing) it joins that one.
 */
package com.ats.jnfe.applet.server;

import br.com.talteno.base.NFe;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetCancNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.w3c.dom.Document;

public interface NFeGravacaoService {

	void gravacaoInicial(EnvNFe envNFe, Collection<NFe> notas);

	void gravacaoXmlEnvio(Collection<NFe> notas, Document xmlAssinado);

	void gravacaoRetorno(Collection<NFe> notas, RetEnviNFe retEnvi);

	void gravacaoRetorno(Collection<NFe> notas, RetConsReciNFe retRec);

	void gravacaoRetorno(DocumentoFiscal doc, RetCancNFe retCanc, String justificativa);

	void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetEnvEvento retCanc, String justificativa);

	void gravacaoRetornoCancelamento(DocumentoFiscal doc, RetConsSitNFe retConsulta, String justificativa);

	void registraEnvioEmail(DocumentoFiscal doc);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	void cancelaFaturamentoEnvio(Collection<DocumentoFiscal> docs);

	void registraFalhaComunicacao(Collection<DocumentoFiscal> docs);

	void gravaDocumentoFiscal(DocumentoFiscal doc);

	void gravaRetornoInutilizacao(RelacaoNumeroInutilizado relacao);

	void gravaDocumentoSaidaStatus(DocumentoSaida doc);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	void cancelaFaturamento(DocumentoFiscal doc, boolean cancelaPedido);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void cancelaFaturamentoMesmaTransacao(DocumentoFiscal doc, boolean cancelaPedido, String statusCancelamentoOS, String idMotivoRecusa);

	/**
	 * Executa a tarefa numa transação.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void executaComTransacao(Runnable runnable);

	void gravaManifestoDestinatario(ManifestoDestinatario manifesto);

	ManifestoDestinatario recarregaManifestoDestinatario(ManifestoDestinatario manifesto);

	void gravaDocumentoProprioEntradaStatus(DocumentoProprioEntrada doc);

}
