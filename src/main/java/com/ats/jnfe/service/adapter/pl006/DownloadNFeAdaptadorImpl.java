/*
 * Download of an NF-e addressed to the issuer (downloadNFe 1.00) and its answer (retDownloadNFe),
 * with the processed note of each key.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.TpAmb;

import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.RetDownloadNFe;
import com.ats.jnfe.pojo.auxiliar.RetNFeDownload;
import com.ats.jnfe.service.adapter.DownloadNFeAdaptador;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds downloadNFe as text for one key, and reads retDownloadNFe into one RetNFeDownload per
 * retNFe.
 */
public class DownloadNFeAdaptadorImpl extends AbstractAdaptadorXmlNFe implements DownloadNFeAdaptador<String> {

	@Override
	public String newDownloadNFe(Emitente emitente, TpAmb tpAmb, String chNFe) {
		// The request carries the issuer's CNPJ with the key of the note, and uses layout 1.00,
		// not the 4.00 of the other queries.
		return "<downloadNFe xmlns=\"" + NAMESPACE_NFE + "\" versao=\"1.00\">" + tag("tpAmb", String.valueOf(tpAmb.getValue()))
				+ tag("xServ", "DOWNLOAD NFE") + tag("CNPJ", emitente.getCNPJ()) + tag("chNFe", chNFe) + "</downloadNFe>";
	}

	@Override
	public RetDownloadNFe converte(Emitente emitente, Object retorno) {
		Element raiz = raiz(retorno);
		RetDownloadNFe ret = new RetDownloadNFe();
		preencheRetorno(ret, raiz, raiz);
		ret.setTpAmb(tpAmb(textoFilho(raiz, "tpAmb")));
		ret.setDhResp(dataHora(textoFilho(raiz, "dhResp")));
		// Each retNFe under the root gives one entry. Its key, status and reason come only from
		// its direct children, so values nested deeper do not leak in.
		for (Element retNFeEl : elementos(raiz, "retNFe")) {
			RetNFeDownload retNFe = new RetNFeDownload();
			retNFe.setChNFe(textoFilho(retNFeEl, "chNFe"));
			retNFe.setCStat(textoFilho(retNFeEl, "cStat"));
			retNFe.setXMotivo(textoFilho(retNFeEl, "xMotivo"));
			// procNFe is searched among the descendants of retNFe. When it is absent, the entry
			// keeps no note and is still added.
			Element procNFe = elemento(retNFeEl, "procNFe");
			if (procNFe != null) {
				for (Node no = procNFe.getFirstChild(); no != null; no = no.getNextSibling()) {
					if (no instanceof Element) {
						retNFe.setProcNFe(XMLUtil.toDocument(no, true));
						break;
					}
				}
			}
			ret.getRetNFe().add(retNFe);
		}
		return ret;
	}
}
