/*
 * Reading of an NF-e XML into a NotaImportada, the resolution of what is pending in it and the purchase
 * note built from it.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;

public interface NotaImportadaXmlService {

	NotaImportada importaXml(byte[] bytes);

	NotaImportada importaXml(String xml);

	void resolvePendenciasIniciais(NotaImportada nota);

	void resolvePendenciasFinais(NotaImportada nota);

	Fornecedor montaFornecedor(NotaImportada nota);

	NotaEntradaMercadoria montaDocumentoEntrada(NotaImportada imp);

	ManifestoDestinatario criaManifestoDestinatario(String chaveAcesso);
}
