/*
 * Query of the situation of an NF-e (consSitNFe 4.00) and its answer (retConsSitNFe): the status
 * of the query is the main one, and the status and number of the authorization protocol, when the
 * note has one, are those of the note.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.TpAmb;

import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetConsSitNFe;
import com.ats.jnfe.service.adapter.ConSitNFeAdapter;

import javax.xml.transform.Source;

import org.w3c.dom.Element;

public class ConsSitNFeAdapterImpl extends AbstractAdaptadorXmlNFe implements ConSitNFeAdapter<String> {

	@Override
	public String newConsSitNFe(String chNFe, TpAmb tpAmb) {
		return "<consSitNFe xmlns=\"" + NAMESPACE_NFE + "\" versao=\"4.00\">" + tag("tpAmb", String.valueOf(tpAmb.getValue()))
				+ tag("xServ", "CONSULTAR") + tag("chNFe", chNFe) + "</consSitNFe>";
	}

	@Override
	public RetConsSitNFe converte(Emitente emitente, Source retorno) {
		Element raiz = raiz(retorno);
		RetConsSitNFe ret = new RetConsSitNFe();
		preencheRetorno(ret, raiz, raiz);
		ret.setCStatPrincipal(ret.getCStat());
		ret.setXMotivoPrincipal(ret.getXMotivo());
		ret.setTpAmb(tpAmb(textoFilho(raiz, "tpAmb")));
		ret.setChNFe(textoFilho(raiz, "chNFe"));
		ret.setDhRecbto(dataHora(textoFilho(raiz, "dhRecbto")));
		Element infProt = elemento(raiz, "infProt");
		if (infProt != null) {
			ret.setCStat(texto(infProt, "cStat"));
			ret.setXMotivo(texto(infProt, "xMotivo"));
			ret.setNProt(texto(infProt, "nProt"));
			ret.setDhRecbto(dataHora(texto(infProt, "dhRecbto")));
		}
		return ret;
	}
}
