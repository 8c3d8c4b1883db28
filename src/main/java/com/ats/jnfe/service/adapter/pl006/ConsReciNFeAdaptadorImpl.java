/*
 * Query of the result of a submitted lot (consReciNFe 4.00) and its answer (retConsReciNFe), with
 * the protocol of each note of the lot.
 */
package com.ats.jnfe.service.adapter.pl006;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvNFe;
import com.ats.jnfe.pojo.auxiliar.ProtNFe;
import com.ats.jnfe.pojo.auxiliar.RetConsReciNFe;
import com.ats.jnfe.service.adapter.ConsReciNFeAdaptador;

import javax.xml.transform.Source;

import org.w3c.dom.Element;

/**
 * Builds consReciNFe as text to ask for the result of a submitted lot, and turns the
 * retConsReciNFe answer into a RetConsReciNFe that holds one ProtNFe for each infProt found under
 * the root.
 */
public class ConsReciNFeAdaptadorImpl extends AbstractAdaptadorXmlNFe implements ConsReciNFeAdaptador<String> {

	@Override
	public String newConsReciNFe(EnvNFe envNFe) {
		// The tpAmb element gets the one-character code of the lot's TpAmb. nRec is the receipt
		// that came back when the lot was submitted, and tag escapes it.
		return "<consReciNFe xmlns=\"" + NAMESPACE_NFE + "\" versao=\"4.00\">" + tag("tpAmb", String.valueOf(envNFe.getTpAmb().getValue()))
				+ tag("nRec", envNFe.getNRec()) + "</consReciNFe>";
	}

	@Override
	public RetConsReciNFe converte(Emitente emitente, Source retorno) {
		Element raiz = raiz(retorno);
		RetConsReciNFe ret = new RetConsReciNFe();
		preencheRetorno(ret, raiz, raiz);
		// Lot-level fields are read only from direct children of the root, so the tpAmb, cStat and
		// xMotivo inside each infProt never replace them.
		ret.setTpAmb(tpAmb(textoFilho(raiz, "tpAmb")));
		ret.setCUF(textoFilho(raiz, "cUF"));
		ret.setNRec(textoFilho(raiz, "nRec"));
		// elementos searches all descendants, so every protocol in the lot yields one ProtNFe, in
		// document order.
		for (Element infProt : elementos(raiz, "infProt")) {
			ret.getProtNFe().add(protocolo(emitente, infProt));
		}
		return ret;
	}

	/**
	 * @return o protocolo lido de um elemento infProt
	 */
	static ProtNFe protocolo(Emitente emitente, Element infProt) {
		ProtNFe prot = new ProtNFe(emitente);
		prot.setTpAmb(tpAmb(texto(infProt, "tpAmb")));
		prot.setChNFe(texto(infProt, "chNFe"));
		prot.setDhRecbto(dataHora(texto(infProt, "dhRecbto")));
		prot.setNProt(texto(infProt, "nProt"));
		prot.setDigVal(texto(infProt, "digVal"));
		prot.setCStat(texto(infProt, "cStat"));
		prot.setXMotivo(texto(infProt, "xMotivo"));
		// The XML kept for each protocol is the parent of infProt (the whole protNFe element), not
		// infProt alone.
		prot.setXmlRecebido(com.ats.framework.util.XMLUtil.toString(infProt.getParentNode()));
		return prot;
	}
}
