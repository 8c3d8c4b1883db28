/*
 * XML of the NFS-e sent directly to the city halls: builds the RPS of a service note in the
 * ABRASF layout (montaDeclaracao) or in the São Paulo layout (montaRpsSp), turns the binding
 * objects into XML documents and reads the replies back into them.
 */
package com.ats.nfse.service.comunicacao;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.sp_01.ObjectFactory;
import com.ats.nfse.binding.sp_01.TpRPS;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;

import org.w3c.dom.Document;

public interface NfseXmlService {

	/**
	 * The XML of a request of the ABRASF or São Paulo binding, for the city given.
	 */
	Document marshal(Object objeto, MunicipioNfse municipio);

	/**
	 * Finds the element of the class given in a reply of the city (the reply may carry it as
	 * escaped text of a SOAP element) and converts it; fails with NFeConversaoException when it is
	 * not there or cannot be read.
	 */
	<T> T unmarshal(Document xml, MunicipioNfse municipio, Class<? extends T> classe);

	/**
	 * The RPS of the service note in the ABRASF layout.
	 */
	TcDeclaracaoPrestacaoServico montaDeclaracao(DocumentoSaida documento);

	/**
	 * The RPS of the service note in the São Paulo layout. Its assinatura holds the data string
	 * that must be signed with the certificate, as bytes, to be replaced by the signature.
	 */
	TpRPS montaRpsSp(DocumentoSaida documento, ObjectFactory factory);

}
