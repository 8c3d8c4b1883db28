/*
 * The exchanges of an issuer with the NF-e web services of the tax authority: service status,
 * submission of a lot and query of its result, voiding, situation query, events and download, and
 * the signature of lots and events.
 */
package com.ats.jnfe.service.comunicacao;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;

import org.w3c.dom.Document;

public interface NfeComunicacaoService {

	RetConsStatServ nfeStatusServicoNF(Emitente emitente, TpAmb tpAmb);

	RetEnviNFe nfeEnvioLote(Document xml, Emitente emitente, TpAmb tpAmb);

	Document nfeAssinaturaLote(Document xml);

	Document nfeAssinaturaEvento(Document xml);

	RetConsReciNFe nfeRetRecepcao(Document xml, Emitente emitente, TpAmb tpAmb);

	/**
	 * Consulta o resultado do lote até que ele deixe de estar em processamento, no máximo o número
	 * de tentativas informado.
	 */
	RetConsReciNFe nfeRetRecepcao(Document xml, Emitente emitente, TpAmb tpAmb, int numTentativas);

	RetInutNFe nfeInutilizacaoNF(Document xml, Emitente emitente, TpAmb tpAmb);

	RetConsSitNFe nfeConsultaNF(Document xml, Emitente emitente, TpAmb tpAmb);

	RetEnvEvento nfeRecepcaoEvento(Document xml, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento);

	RetEnvEvento nfeRecepcaoEventoAssinado(Document xml, Emitente emitente, TpAmb tpAmb, TipoEventoNFE tipoEvento);

	RetDownloadNFe downloadNFe(String chaveNFe, Emitente emitente, TpAmb tpAmb);

}
