/*
 * Base of the beans that write NF-e XML through StAX: the output factory they share (prepared in
 * afterPropertiesSet, without namespace repairing, since the NF-e elements use the default
 * namespace), the writing of simple elements, the number formats of the layout (decimal point, two
 * or three places) and the check digit of the access key (modulus 11 with weights 2 to 9 from the
 * right).
 */
package br.com.talteno.base.adapter;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.springframework.beans.factory.InitializingBean;

public abstract class AbstractNFeAdaptadorBean implements InitializingBean {

	private XMLOutputFactory outputFactory;

	@Override
	public void afterPropertiesSet() throws Exception {
		getOutputFactory();
	}

	/**
	 * @return a fábrica de escritores StAX, sem reparo de namespaces
	 */
	protected synchronized XMLOutputFactory getOutputFactory() {
		if (outputFactory == null) {
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.FALSE);
			this.outputFactory = factory;
		}
		return outputFactory;
	}

	/**
	 * Escreve o elemento com o texto; um valor nulo dá um elemento vazio.
	 */
	protected void montaTag(XMLStreamWriter writer, String tag, String valor) throws XMLStreamException {
		writer.writeStartElement(tag);
		writer.writeCharacters(valor == null ? "" : valor);
		writer.writeEndElement();
	}

	/**
	 * Escreve o elemento só quando o valor não é vazio.
	 */
	protected void montaTagOpcional(XMLStreamWriter writer, String tag, String valor) throws XMLStreamException {
		if (valor != null && !valor.trim().isEmpty()) {
			montaTag(writer, tag, valor.trim());
		}
	}

	/**
	 * Escreve o valor, com duas casas, só quando é maior que zero.
	 */
	protected void montaTagSePositivo(XMLStreamWriter writer, String tag, BigDecimal valor) throws XMLStreamException {
		if (valor != null && valor.signum() > 0) {
			montaTag(writer, tag, f2d(valor));
		}
	}

	/**
	 * @return o valor com duas casas decimais e ponto, como "10.50"; nulo dá "0.00"
	 */
	protected String f2d(BigDecimal valor) {
		return formata(valor == null ? BigDecimal.ZERO : valor, 2);
	}

	/**
	 * @return o valor com três casas decimais e ponto, como "1.250"; nulo dá nulo
	 */
	protected String f3d(BigDecimal valor) {
		return valor == null ? null : formata(valor, 3);
	}

	/**
	 * @return o valor com as casas decimais informadas e ponto
	 */
	protected String formata(BigDecimal valor, int casas) {
		return valor.setScale(casas, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * @return o dígito verificador (módulo 11) da chave de acesso sem o dígito
	 */
	public int calculaDV(String chaveSemDV) {
		int soma = 0;
		int peso = 2;
		for (int i = chaveSemDV.length() - 1; i >= 0; i--) {
			soma += Character.digit(chaveSemDV.charAt(i), 10) * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
