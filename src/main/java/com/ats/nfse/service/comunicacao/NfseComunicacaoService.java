/*
 * Communication with the city halls that receive NFS-e directly: signs the lots, RPS and
 * cancellations with the certificate of the machine that runs the applet, sends the requests of
 * the ABRASF layout and of the São Paulo layout ("Sp" methods) and reads their replies. The
 * overloads of the lot queries with a number of attempts repeat the query while the city hall
 * reports the lot as still being processed.
 */
package com.ats.nfse.service.comunicacao;

import br.com.talteno.base.TpAmb;

import com.ats.nfse.binding.abrasf2_02.CancelarNfseResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarLoteRpsResposta;
import com.ats.nfse.binding.abrasf2_02.ConsultarNfseRpsResposta;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsResposta;
import com.ats.nfse.binding.sp_01.RetornoCancelamentoNFe;
import com.ats.nfse.binding.sp_01.RetornoConsulta;
import com.ats.nfse.binding.sp_01.RetornoEnvioLoteRPS;
import com.ats.nfse.pojo.auxiliar.RetornoNfse;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;

import javax.xml.transform.Source;

import org.w3c.dom.Document;

public interface NfseComunicacaoService {

	/** Signs each RPS of an ABRASF lot and then the lot. */
	Document assinaLote(Document xml);

	/** Signs the header of a São Paulo request. */
	Document assinaLoteSp(Document xml);

	/** Signs an ABRASF cancellation request. */
	Document assinaCancelamento(Document xml);

	/** Signs the header of a São Paulo cancellation request. */
	Document assinaCancelamentoSp(Document xml);

	/** Signs the data string of an RPS or of a cancellation of the São Paulo layout. */
	byte[] assinaRps(byte[] textoParaAssinar);

	RetornoNfse<RetornoEnvioLoteRPS> recepicionarPedidoEnvioLoteRPS(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<EnviarLoteRpsResposta> recepcionarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<RetornoConsulta> consultarLoteRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<ConsultarLoteRpsResposta> consultarLoteRps(Document xml, MunicipioNfse municipio, TpAmb ambiente, int numeroTentativas);

	RetornoNfse<RetornoConsulta> consultarLoteRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente, int numeroTentativas);

	RetornoNfse<ConsultarNfseRpsResposta> consultarNfseRps(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<RetornoConsulta> consultarNfseRpsSp(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<CancelarNfseResposta> cancelarNfseEnvio(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	RetornoNfse<RetornoCancelamentoNFe> cancelarNfseSp(Document xml, MunicipioNfse municipio, TpAmb ambiente);

	/**
	 * Reads a city hall reply: keeps its XML, collects its messages and converts it to the class
	 * given; the element stays null when the conversion fails.
	 */
	<T> RetornoNfse<T> processaRetorno(Source source, MunicipioNfse municipio, Class<? extends T> classeElemento);

}
