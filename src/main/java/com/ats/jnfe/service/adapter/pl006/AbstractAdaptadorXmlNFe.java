/*
 * Shared work of the adapters of the NF-e messages: writing the request XML in the NF-e namespace
 * (text escaped, dates with the time zone, as the layout asks) and reading the answers, whatever
 * their namespace prefixes, into the return objects (status, dates, environment).
 */
package com.ats.jnfe.service.adapter.pl006;

import br.com.talteno.base.TpAmb;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.exception.NFeConversaoException;
import com.ats.jnfe.pojo.auxiliar.Retorno;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.DatatypeConverter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;

import org.apache.commons.lang.time.FastDateFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public abstract class AbstractAdaptadorXmlNFe {

	public static final String NAMESPACE_NFE = "http://www.portalfiscal.inf.br/nfe";

	private DocumentBuilderFactory documentBuilder;

	public void setDocumentBuilder(DocumentBuilderFactory documentBuilder) {
		this.documentBuilder = documentBuilder;
	}

	/**
	 * @return o documento do XML, lido com namespaces e sem validação
	 */
	protected Document parse(String xml) {
		try {
			DocumentBuilderFactory factory = documentBuilder == null ? DocumentBuilderFactory.newInstance() : documentBuilder;
			synchronized (factory) {
				boolean validando = factory.isValidating();
				factory.setNamespaceAware(true);
				factory.setValidating(false);
				try {
					DocumentBuilder builder = factory.newDocumentBuilder();
					builder.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					return builder.parse(new InputSource(new StringReader(xml)));
				} finally {
					factory.setValidating(validando);
				}
			}
		} catch (Exception e) {
			throw new ConfigurationException("Não foi possível ler o XML da NF-e.", e);
		}
	}

	/**
	 * @return o elemento raiz da resposta (um Source, um texto ou um documento)
	 */
	protected Element raiz(Object retorno) {
		if (retorno == null) {
			throw new NFeConversaoException("O serviço não retornou resposta.");
		}
		if (retorno instanceof Document) {
			return ((Document) retorno).getDocumentElement();
		}
		String xml = retorno instanceof Source ? XMLUtil.toString((Source) retorno) : retorno.toString();
		return parse(xml).getDocumentElement();
	}

	/**
	 * @return o texto do primeiro elemento descendente com o nome local, ou null
	 */
	protected static String texto(Element el, String nome) {
		Element filho = elemento(el, nome);
		return filho == null ? null : filho.getTextContent().trim();
	}

	protected static Element elemento(Element el, String nome) {
		List<Element> lista = elementos(el, nome);
		return lista.isEmpty() ? null : lista.get(0);
	}

	protected static List<Element> elementos(Element el, String nome) {
		List<Element> lista = new ArrayList<>();
		NodeList nos = el.getElementsByTagNameNS("*", nome);
		if (nos.getLength() == 0) {
			nos = el.getElementsByTagName(nome);
		}
		for (int i = 0; i < nos.getLength(); i++) {
			Node no = nos.item(i);
			if (no instanceof Element) {
				lista.add((Element) no);
			}
		}
		return lista;
	}

	/**
	 * Preenche o status e o motivo do primeiro nível do elemento, e o XML recebido.
	 */
	protected static void preencheRetorno(Retorno ret, Element el, Element raiz) {
		ret.setCStat(textoFilho(el, "cStat"));
		ret.setXMotivo(textoFilho(el, "xMotivo"));
		ret.setXmlRecebido(XMLUtil.toString(raiz));
	}

	/**
	 * @return o texto do filho direto com o nome local, ou null
	 */
	protected static String textoFilho(Element el, String nome) {
		for (Node no = el.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element && nome.equals(no.getLocalName() == null ? no.getNodeName() : no.getLocalName())) {
				return no.getTextContent().trim();
			}
		}
		return null;
	}

	protected static Date dataHora(String texto) {
		return texto == null || texto.isEmpty() ? null : DatatypeConverter.parseDateTime(texto).getTime();
	}

	protected static String dataHoraXml(Date data) {
		return FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssZZ").format(data);
	}

	protected static TpAmb tpAmb(String codigo) {
		for (TpAmb tp : TpAmb.values()) {
			if (codigo != null && codigo.length() == 1 && tp.getValue() == codigo.charAt(0)) {
				return tp;
			}
		}
		return null;
	}

	/**
	 * @return o texto com os caracteres especiais do XML escapados
	 */
	protected static String esc(String texto) {
		if (texto == null) {
			return "";
		}
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	protected static String tag(String nome, String valor) {
		return "<" + nome + ">" + esc(valor) + "</" + nome + ">";
	}
}
