/*
 * Query of the status of the NF-e service (consStatServ 4.00) and its answer.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsStatServ;
import com.ats.jnfe.service.adapter.ConsStatServAdaptador;

import org.w3c.dom.Element;

/**
 * Builds consStatServ as text and reads the service status answer into a RetConsStatServ.
 */
public class ConsStatServAdaptadorImpl extends AbstractAdaptadorXmlNFe implements ConsStatServAdaptador<String> {

	@Override
	public String newConsStatServ(Emitente emitente, TpAmb tpAmb) {
		// cUF is taken from the issuer, which picks the state whose service status is asked.
		return "<consStatServ xmlns=\"" + NAMESPACE_NFE + "\" versao=\"4.00\">" + tag("tpAmb", String.valueOf(tpAmb.getValue()))
				+ tag("cUF", emitente.getCUf()) + tag("xServ", "STATUS") + "</consStatServ>";
	}

	@Override
	public RetConsStatServ converte(Emitente emitente, Object retorno) {
		// raiz accepts a Document, a Source or any object whose toString is the XML, which is why
		// this converte takes Object.
		Element raiz = raiz(retorno);
		RetConsStatServ ret = new RetConsStatServ();
		preencheRetorno(ret, raiz, raiz);
		ret.setTpAmb(tpAmb(textoFilho(raiz, "tpAmb")));
		ret.setCUF(textoFilho(raiz, "cUF"));
		ret.setDhRecbto(dataHora(textoFilho(raiz, "dhRecbto")));
		String tMed = textoFilho(raiz, "tMed");
		// tMed stays null when it is absent or empty. A non-numeric value makes Integer.valueOf
		// throw NumberFormatException.
		ret.setTMed(tMed == null || tMed.isEmpty() ? null : Integer.valueOf(tMed));
		ret.setXObs(textoFilho(raiz, "xObs"));
		return ret;
	}
}
