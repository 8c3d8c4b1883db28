/*
 * JAXB registry for this package. It creates Evento and EnvioEvento objects and wraps single
 * values in JAXBElement instances for global elements declared without a namespace. Each create
 * method pairs a constant QName with the Java type the element holds, so a value can be marshalled
 * under that element name on its own, outside Evento. Versao and ModeloDocumento are declared
 * here, though Evento has no field for either of them.
 */
package com.ats.migrate.binding.v0.cancelamento;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.ats.migrate.binding.v0.cancelamento package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * All names use the empty namespace URI, matching the unqualified elements Evento maps; each
	 * local name must match the element spelling exactly, case included.
	 */
	private final static QName _RPSSerie_QNAME = new QName("", "RPSSerie");
	private final static QName _EveTp_QNAME = new QName("", "EveTp");
	private final static QName _CNPJ_QNAME = new QName("", "CNPJ");
	private final static QName _Versao_QNAME = new QName("", "Versao");
	private final static QName _TpAmb_QNAME = new QName("", "tpAmb");
	private final static QName _EveCodigo_QNAME = new QName("", "EveCodigo");
	private final static QName _NFSeNumero_QNAME = new QName("", "NFSeNumero");
	private final static QName _RPSNumero_QNAME = new QName("", "RPSNumero");
	private final static QName _EveMotivo_QNAME = new QName("", "EveMotivo");
	/**
	 * Built once as static constants and shared by every factory instance and call.
	 */
	private final static QName _ModeloDocumento_QNAME = new QName("", "ModeloDocumento");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.ats.migrate.binding.v0.cancelamento
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Cria uma nova instância de {@link EnvioEvento }
	 * 
	 */
	public EnvioEvento createEnvioEvento() {
		// Returns a fresh object with nothing set; no defaults are filled in.
		return new EnvioEvento();
	}

	/**
	 * Cria uma nova instância de {@link Evento }
	 * 
	 */
	public Evento createEvento() {
		// A new Evento has every field null, including those marked required, until the setters
		// fill them.
		return new Evento();
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 */
	@XmlElementDecl(namespace = "", name = "RPSSerie")
	public JAXBElement<String> createRPSSerie(String value) {
		// A null scope declares RPSSerie a global element; the value is wrapped as given.
		return new JAXBElement<String>(_RPSSerie_QNAME, String.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}
	 * {@link BigInteger }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link BigInteger }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "EveTp")
	public JAXBElement<BigInteger> createEveTp(BigInteger value) {
		// BigInteger.class tells JAXB how to print the value, e.g. BigInteger 2 becomes the text 2
		// inside EveTp.
		return new JAXBElement<BigInteger>(_EveTp_QNAME, BigInteger.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 */
	@XmlElementDecl(namespace = "", name = "CNPJ")
	public JAXBElement<String> createCNPJ(String value) {
		// Same pattern for CNPJ: fixed QName, String type and global scope.
		return new JAXBElement<String>(_CNPJ_QNAME, String.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}
	 * {@link BigDecimal }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link BigDecimal }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "Versao")
	public JAXBElement<BigDecimal> createVersao(BigDecimal value) {
		// Versao is the only element bound to BigDecimal, so a value such as 1.00 keeps its scale
		// and is printed as 1.00.
		return new JAXBElement<BigDecimal>(_Versao_QNAME, BigDecimal.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}
	 * {@link BigInteger }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link BigInteger }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "tpAmb")
	public JAXBElement<BigInteger> createTpAmb(BigInteger value) {
		// The QName uses lower-case tpAmb, unlike the others, matching the element name Evento
		// derives from its field.
		return new JAXBElement<BigInteger>(_TpAmb_QNAME, BigInteger.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 */
	@XmlElementDecl(namespace = "", name = "EveCodigo")
	public JAXBElement<String> createEveCodigo(String value) {
		// EveCodigo is wrapped as text; no code list is checked here.
		return new JAXBElement<String>(_EveCodigo_QNAME, String.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}
	 * {@link BigInteger }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link BigInteger }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "NFSeNumero")
	public JAXBElement<BigInteger> createNFSeNumero(BigInteger value) {
		// NFSeNumero and RPSNumero share the BigInteger type but keep separate QNames, so each
		// value lands under its own element.
		return new JAXBElement<BigInteger>(_NFSeNumero_QNAME, BigInteger.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}
	 * {@link BigInteger }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link BigInteger }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "RPSNumero")
	public JAXBElement<BigInteger> createRPSNumero(BigInteger value) {
		// Same pattern as NFSeNumero, under the RPSNumero name.
		return new JAXBElement<BigInteger>(_RPSNumero_QNAME, BigInteger.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 */
	@XmlElementDecl(namespace = "", name = "EveMotivo")
	public JAXBElement<String> createEveMotivo(String value) {
		// EveMotivo is wrapped as free text, with any length accepted.
		return new JAXBElement<String>(_EveMotivo_QNAME, String.class, null, value);
	}

	/**
	 * Cria uma nova instância de {@link JAXBElement }{@code <}{@link String }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link String }
	 *         {@code >}
	 */
	@XmlElementDecl(namespace = "", name = "ModeloDocumento")
	public JAXBElement<String> createModeloDocumento(String value) {
		// ModeloDocumento, like Versao, has no field in Evento, so in this file it is produced
		// only through this method.
		return new JAXBElement<String>(_ModeloDocumento_QNAME, String.class, null, value);
	}

}
