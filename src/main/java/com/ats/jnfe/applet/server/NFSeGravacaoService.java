/*
 * Records the steps of the service notes sent to a city hall: the notes of a lot in process, a
 * note the city hall already has, the XML of the lot, and each reply of the city hall (lot sent,
 * lot consulted, note consulted by its RPS, cancellation) in the ABRASF and São Paulo layouts.
 */
package com.ats.jnfe.applet.server;

import br.com.talteno.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.sp_01.RetornoCancelamentoNFe;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;

import java.util.Collection;

import org.w3c.dom.Document;

public interface NFSeGravacaoService {

	void gravacaoInicial(Collection<DocumentoFiscal> notas, TpAmb ambiente);

	void gravacaoNFSeDuplicada(DocumentoFiscal nota, AmbienteNFe ambiente);

	void gravacaoXmlEnvio(Collection<DocumentoFiscal> notas, Document xml);

	void gravacaoRetornoEnvioRps(Collection<DocumentoFiscal> notas, RetornoNfse<EnviarLoteRpsResposta> retorno);

	void gravacaoRetornoEnvioRpsSP(Collection<DocumentoFiscal> notas, RetornoNfse<RetornoEnvioLoteRPS> retorno);

	void gravacaoRetornoConsultaRps(Collection<DocumentoFiscal> notas, RetornoNfse<ConsultarLoteRpsResposta> retorno);

	void gravacaoRetornoConsultaRpsSp(Collection<DocumentoFiscal> notas, RetornoNfse<RetornoConsulta> retorno);

	void gravacaoRetornoNfseRps(DocumentoFiscal nota, RetornoNfse<ConsultarNfseRpsResposta> retorno);

	void gravacaoRetornoCancelamentoNfse(DocumentoFiscal nota, RetornoNfse<CancelarNfseResposta> retorno, String justificativa);

	void gravacaoRetornoCancelamentoNfseSp(DocumentoFiscal nota, RetornoNfse<RetornoCancelamentoNFe> retorno, String justificativa);

}
