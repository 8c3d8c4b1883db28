/*
 * Builds the NeoGrid G2KA documents of a service note and of its cancellation, and converts them
 * to and from DOM documents.
 */
package com.ats.neogrid.service.comunicacao;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.neogrid.binding.v1.G2KA;

import org.w3c.dom.Document;

public interface NeoGridXmlService {

	G2KA montaEnvio(DocumentoSaida documento);

	com.ats.neogrid.binding.v2.G2KA montaCancelamento(DocumentoFiscal documento, String justificativa);

	Document marshal(Object objeto);

	Object unmarshal(Document documento);

}
