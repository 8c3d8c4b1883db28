/*
 * Voiding of a range of NF-e numbers (inutNFe 4.00) and its answer (retInutNFe). The Id of infInut
 * is "ID" followed by the state code, the year, the CNPJ, the model, the series and the first and
 * last numbers with nine digits.
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.TpAmb;

import com.ats.framework.util.StringUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.NFeSerie;
import com.ats.jnfe.pojo.auxiliar.RetInutNFe;
import com.ats.jnfe.service.adapter.InutNFeAdaptador;

import javax.xml.transform.Source;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds inutNFe as text, parses it into a Document, and reads retInutNFe into a RetInutNFe.
 */
public class InutNFeAdaptadorImpl extends AbstractAdaptadorXmlNFe implements InutNFeAdaptador<Document> {

	@Override
	public Document newInutNFe(NFeSerie serie, TpAmb tpAmb, int ano, int nNFIni, int nNFFin, String xJust) {
		// The year is reduced to two digits, keeping the last two of a longer year.
		String aa = StringUtil.ultimos(StringUtil.strZero(String.valueOf(ano), 2), 2);
		// Series "U" is written as 1. Any other series goes through parseInt, so "001" becomes
		// "1", and a non-numeric series throws NumberFormatException.
		String serieNumero = "U".equals(serie.getSerieAsString()) ? "1" : String.valueOf(Integer.parseInt(serie.getSerieAsString()));
		// The Id has fixed-width parts. For example, series "1" becomes "001" and nNFIni 15
		// becomes "000000015", placed after cUF, year, CNPJ and model.
		String id = "ID" + serie.getCUF() + aa + serie.getCNPJ() + serie.getSerieModelo() + StringUtil.strZero(serieNumero, 3)
				+ StringUtil.strZero(String.valueOf(nNFIni), 9) + StringUtil.strZero(String.valueOf(nNFFin), 9);
		// The elements carry the same values without padding, e.g. serie "1" and nNFIni "15".
		// xJust is trimmed, and a null one becomes an empty element.
		String xml = "<inutNFe xmlns=\"" + NAMESPACE_NFE + "\" versao=\"4.00\"><infInut Id=\"" + id + "\">"
				+ tag("tpAmb", String.valueOf(tpAmb.getValue())) + tag("xServ", "INUTILIZAR") + tag("cUF", serie.getCUF()) + tag("ano", aa)
				+ tag("CNPJ", serie.getCNPJ()) + tag("mod", serie.getSerieModelo()) + tag("serie", serieNumero)
				+ tag("nNFIni", String.valueOf(nNFIni)) + tag("nNFFin", String.valueOf(nNFFin)) + tag("xJust", xJust == null ? null : xJust.trim())
				+ "</infInut></inutNFe>";
		return parse(xml);
	}

	@Override
	public RetInutNFe converte(Emitente emitente, Source retorno) {
		Element raiz = raiz(retorno);
		// Fields are read from infInut when the answer has one, or else from the root itself.
		// Status and reason then come from that element's direct children, while the XML kept is
		// always the whole root.
		Element inf = elemento(raiz, "infInut");
		if (inf == null) {
			inf = raiz;
		}
		RetInutNFe ret = new RetInutNFe();
		preencheRetorno(ret, inf, raiz);
		ret.setTpAmb(tpAmb(textoFilho(inf, "tpAmb")));
		ret.setCUF(textoFilho(inf, "cUF"));
		ret.setAno(textoFilho(inf, "ano"));
		ret.setCNPJ(textoFilho(inf, "CNPJ"));
		ret.setMod(textoFilho(inf, "mod"));
		ret.setSerie(textoFilho(inf, "serie"));
		ret.setNNFIni(textoFilho(inf, "nNFIni"));
		ret.setNNFFin(textoFilho(inf, "nNFFin"));
		// dataHora parses the xsd:dateTime text, so its offset is respected, and it gives null
		// when the element is absent.
		ret.setDhRecbto(dataHora(textoFilho(inf, "dhRecbto")));
		ret.setNProt(textoFilho(inf, "nProt"));
		return ret;
	}
}
