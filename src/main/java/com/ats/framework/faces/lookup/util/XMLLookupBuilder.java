/*
 * Writes the answer of a lookup service as the XML read by the lookup fields of the pages:
 *
 *   <?xml version="1.0" encoding="UTF-8"?>
 *   <lookup><item><key>10</key><value>Caixa</value></item>...</lookup>
 *
 * Entries keep the map's order. A text, number, boolean or enum value is written as the text of
 * <value>; any other value is written as one child element of <value> per readable bean property
 * (e.g. <descricao> and <emPromocao> of an item's lookup answer). A null map gives an empty
 * <lookup/> and a null value an empty <value/>. Texts are escaped for XML.
 */
package com.ats.framework.faces.lookup.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * Montagem do XML de resposta dos lookups.
 */
public final class XMLLookupBuilder {

	private static final XMLLookupBuilder INSTANCIA = new XMLLookupBuilder();

	private XMLLookupBuilder() {
	}

	/**
	 * @return A instância única do montador.
	 */
	public static XMLLookupBuilder getInstance() {
		return INSTANCIA;
	}

	/**
	 * Monta o XML com os dados de um lookup.
	 * @param dados Mapa chave/valor devolvido pelo serviço de lookup; pode ser nulo.
	 * @return Documento XML.
	 */
	public String montaXML(Map<String, ?> dados) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		if (dados == null || dados.isEmpty()) {
			return xml.append("<lookup/>").toString();
		}
		xml.append("<lookup>");
		for (Map.Entry<String, ?> entrada : dados.entrySet()) {
			xml.append("<item>");
			elemento(xml, "key", entrada.getKey());
			escreveValor(xml, entrada.getValue());
			xml.append("</item>");
		}
		xml.append("</lookup>");
		return xml.toString();
	}

	/**
	 * Escreve o elemento value, como texto ou com as propriedades do objeto.
	 */
	private void escreveValor(StringBuilder xml, Object valor) {
		if (valor == null || isSimples(valor)) {
			elemento(xml, "value", valor);
			return;
		}
		xml.append("<value>");
		try {
			BeanInfo info = Introspector.getBeanInfo(valor.getClass(), Object.class);
			for (PropertyDescriptor propriedade : info.getPropertyDescriptors()) {
				if (propriedade.getReadMethod() != null) {
					elemento(xml, propriedade.getName(), propriedade.getReadMethod().invoke(valor));
				}
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException("Não foi possível ler as propriedades de " + valor.getClass().getName(), e);
		}
		xml.append("</value>");
	}

	private static boolean isSimples(Object valor) {
		return valor instanceof CharSequence || valor instanceof Number || valor instanceof Boolean
				|| valor instanceof Character || valor instanceof Enum;
	}

	private static void elemento(StringBuilder xml, String nome, Object texto) {
		if (texto == null) {
			xml.append('<').append(nome).append("/>");
			return;
		}
		xml.append('<').append(nome).append('>');
		escapa(xml, texto.toString());
		xml.append("</").append(nome).append('>');
	}

	private static void escapa(StringBuilder xml, String texto) {
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
			case '<':
				xml.append("&lt;");
				break;
			case '>':
				xml.append("&gt;");
				break;
			case '&':
				xml.append("&amp;");
				break;
			case '"':
				xml.append("&quot;");
				break;
			case '\'':
				xml.append("&apos;");
				break;
			default:
				// Control characters other than tab and line breaks are not allowed in XML 1.0.
				if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
					xml.append(c);
				}
			}
		}
	}
}
