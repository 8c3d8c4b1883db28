/*
 * The XML the DANFE is printed from: the processed note (NFe with its protocol) of a fiscal
 * document, as a document or as a resource to download.
 */
package com.ats.jnfe.danfe.service;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;

import org.springframework.core.io.Resource;
import org.w3c.dom.Document;

public interface DanfeXmlService {

	Document montaXmlDanfe(DocumentoFiscal nf);

	Resource montaXmlDanfeResource(DocumentoFiscal nf);

}
