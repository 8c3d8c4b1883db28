/*
 * Lot of NF-e events (envEvento 1.00) and its answer (retEnvEvento). Each event gets the Id "ID"
 * followed by its type, the key of the note and its sequence with two digits; its detail carries
 * the protocol and justification of a cancellation, or the text and the conditions of use of a
 * correction letter, or the justification of a recipient manifest.
 */
package com.ats.jnfe.service.adapter.pl006;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.EnvEvento;
import com.ats.jnfe.pojo.auxiliar.InfEvento;
import com.ats.jnfe.pojo.auxiliar.RetEnvEvento;
import com.ats.jnfe.pojo.auxiliar.RetEvento;
import com.ats.jnfe.service.adapter.EnvEventoAdaptador;

import java.util.Date;

import javax.xml.transform.Source;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the envEvento lot as text and parses it into a Document, then reads retEnvEvento into one
 * RetEvento per infEvento of the answer.
 */
public class EnvEventoAdaptadorImpl extends AbstractAdaptadorXmlNFe implements EnvEventoAdaptador {

	/** Condições de uso da carta de correção, como o leiaute as exige. */
	public static final String CONDICAO_USO_CCE = "A Carta de Correcao e disciplinada pelo paragrafo 1o-A do art. 7o do Convenio S/N, de 15 de dezembro "
			+ "de 1970 e pode ser utilizada para regularizacao de erro ocorrido na emissao de documento fiscal, desde que o erro nao esteja "
			+ "relacionado com: I - as variaveis que determinam o valor do imposto tais como: base de calculo, aliquota, diferenca de preco, "
			+ "quantidade, valor da operacao ou da prestacao; II - a correcao de dados cadastrais que implique mudanca do remetente ou do "
			+ "destinatario; III - a data de emissao ou de saida.";

	@Override
	public Document newEnvEvento(EnvEvento envEvento) {
		// All events of the lot go inside this one root, under idLote, in the order getEventos
		// returns them.
		StringBuilder xml = new StringBuilder("<envEvento xmlns=\"" + NAMESPACE_NFE + "\" versao=\"1.00\">");
		xml.append(tag("idLote", String.valueOf(envEvento.getIdLote())));
		for (InfEvento inf : envEvento.getEventos()) {
			// Example: tpEvento 110111, a key K and sequence 1 give the Id "ID110111" + K + "01".
			String id = "ID" + inf.getTpEvento() + inf.getChNFe() + StringUtil.strZero(String.valueOf(inf.getNSeqEvento()), 2);
			xml.append("<evento versao=\"1.00\"><infEvento Id=\"").append(id).append("\">");
			xml.append(tag("cOrgao", inf.getCOrgao())).append(tag("tpAmb", String.valueOf(inf.getTpAmb())));
			String documento = NullUtil.stringNotNull(inf.getCnpj());
			// An author document of exactly 11 characters is written as CPF, and any other length
			// as CNPJ.
			xml.append(tag(documento.length() == 11 ? "CPF" : "CNPJ", documento));
			// When the event has no date, the current moment is used. dataHoraXml writes it as
			// yyyy-MM-ddTHH:mm:ss followed by the offset, such as -03:00.
			xml.append(tag("chNFe", inf.getChNFe())).append(tag("dhEvento", dataHoraXml(inf.getDhEvento() == null ? new Date() : inf.getDhEvento())));
			xml.append(tag("tpEvento", inf.getTpEvento())).append(tag("nSeqEvento", String.valueOf(inf.getNSeqEvento())));
			// verEvento defaults to 1.00 when it is not set.
			xml.append(tag("verEvento", inf.getVerEvento() == null ? "1.00" : inf.getVerEvento()));
			xml.append("<detEvento versao=\"1.00\">").append(tag("descEvento", inf.getDescEvento()));
			// A non-empty correction text makes the detail a correction letter: xCorrecao followed
			// by the fixed conditions of use. In that case nProt and xJust are not written even if
			// they are set.
			if (!NullUtil.isEmpty(inf.getXCorrecao())) {
				xml.append(tag("xCorrecao", inf.getXCorrecao())).append(tag("xCondUso", CONDICAO_USO_CCE));
			} else {
				// Otherwise nProt (for a cancellation) and the trimmed xJust are each added only
				// when not empty, so a manifest without a justification carries only descEvento.
				if (!NullUtil.isEmpty(inf.getNProt())) {
					xml.append(tag("nProt", inf.getNProt()));
				}
				if (!NullUtil.isEmpty(inf.getXJust())) {
					xml.append(tag("xJust", inf.getXJust().trim()));
				}
			}
			xml.append("</detEvento></infEvento></evento>");
		}
		xml.append("</envEvento>");
		// parse reads the built text with namespaces and no validation. Text that is not well
		// formed raises ConfigurationException.
		return parse(xml.toString());
	}

	@Override
	public RetEnvEvento converte(Emitente emitente, Source retorno) {
		Element raiz = raiz(retorno);
		RetEnvEvento ret = new RetEnvEvento();
		preencheRetorno(ret, raiz, raiz);
		String idLote = textoFilho(raiz, "idLote");
		// An absent or empty idLote becomes 0, while a non-numeric one throws
		// NumberFormatException.
		ret.setIdLote(idLote == null || idLote.isEmpty() ? 0L : Long.parseLong(idLote));
		ret.setTpAmb(tpAmb(textoFilho(raiz, "tpAmb")));
		ret.setCOrgao(textoFilho(raiz, "cOrgao"));
		// Each infEvento found anywhere under the root becomes one RetEvento. Its fields are read
		// with texto, which takes the first descendant of each name.
		for (Element infEl : elementos(raiz, "infEvento")) {
			InfEvento inf = new InfEvento();
			inf.setCStat(texto(infEl, "cStat"));
			inf.setXMotivo(texto(infEl, "xMotivo"));
			inf.setCOrgao(texto(infEl, "cOrgao"));
			inf.setChNFe(texto(infEl, "chNFe"));
			inf.setTpEvento(texto(infEl, "tpEvento"));
			String seq = texto(infEl, "nSeqEvento");
			// A missing or empty sequence is stored as 0.
			inf.setNSeqEvento(seq == null || seq.isEmpty() ? 0 : Integer.parseInt(seq));
			inf.setDhRegEvento(dataHora(texto(infEl, "dhRegEvento")));
			inf.setNProt(texto(infEl, "nProt"));
			RetEvento retEvento = new RetEvento();
			retEvento.setInfEvento(inf);
			ret.getRetEventos().add(retEvento);
		}
		return ret;
	}
}
