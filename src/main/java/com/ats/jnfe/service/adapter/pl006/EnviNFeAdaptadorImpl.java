/*
 * The lot of NF-e to submit (enviNFe 4.00, asynchronous) built from the NFe elements, and the
 * answer to the submission (retEnviNFe) with the receipt of the lot.
 */
package com.ats.jnfe.service.adapter.pl006;

import com.ats.framework.exception.ConfigurationException;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.RetEnviNFe;
import com.ats.jnfe.service.adapter.Ret;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the lot as a DOM rather than as text, so the NFe elements go in as nodes. It also reads
 * retEnviNFe, whose receipt is later queried through consReciNFe.
 */
public class EnviNFeAdaptadorImpl extends AbstractAdaptadorXmlNFe implements Ret<RetEnviNFe> {

	/**
	 * @return o documento enviNFe com o número do lote e as notas
	 */
	public Document newEnviNFe(EnvNFe envNFe, List<Element> notas) {
		Document doc;
		try {
			// A new namespace-aware factory is made on each call, and the factory set through
			// setDocumentBuilder is not used here.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new ConfigurationException("Não foi possível criar o lote da NF-e.", e);
		}
		// Elements are created with the NFe namespace so that the imported notes and the root
		// share it.
		Element raiz = doc.createElementNS(NAMESPACE_NFE, "enviNFe");
		raiz.setAttribute("versao", "4.00");
		doc.appendChild(raiz);
		Element idLote = doc.createElementNS(NAMESPACE_NFE, "idLote");
		idLote.setTextContent(String.valueOf(envNFe.getIdLote()));
		raiz.appendChild(idLote);
		Element indSinc = doc.createElementNS(NAMESPACE_NFE, "indSinc");
		// indSinc 0 asks for asynchronous processing, so the answer brings a receipt number
		// instead of the protocols.
		indSinc.setTextContent("0");
		raiz.appendChild(indSinc);
		for (Element nota : notas) {
			// importNode makes a deep copy, because nodes owned by another document cannot be
			// appended directly. The notes keep the order of the list.
			raiz.appendChild(doc.importNode(nota, true));
		}
		return doc;
	}

	@Override
	public RetEnviNFe converte(Emitente emitente, Source retorno) {
		Element raiz = raiz(retorno);
		RetEnviNFe ret = new RetEnviNFe();
		preencheRetorno(ret, raiz, raiz);
		ret.setTpAmb(tpAmb(textoFilho(raiz, "tpAmb")));
		ret.setCUF(textoFilho(raiz, "cUF"));
		ret.setDhRecbto(dataHora(textoFilho(raiz, "dhRecbto")));
		Element infRec = elemento(raiz, "infRec");
		// nRec exists only inside infRec. When the lot is rejected there is no infRec, and the
		// receipt stays null.
		ret.setNRec(infRec == null ? null : texto(infRec, "nRec"));
		return ret;
	}
}
