/*
 * Registers the ParametrosConsulta root element and declares each of its six children as a global
 * String element in the empty namespace. createParametrosConsulta supplies the class JAXB
 * instantiates, and each other method wraps a string in a JAXBElement named by the matching QName
 * constant. No constructor is written, so JAXB calls the implicit public one.
 */
package com.ats.migrate.binding.v0.consulta.parametro;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * The local parts use the same spellings as the elements in ParametrosConsulta, such as
	 * PDFBase64 and XMLCompleto; the two files must be kept in step by hand.
	 */
	private static final QName _PDFBase64_QNAME = new QName("", "PDFBase64");
	private static final QName _Eventos_QNAME = new QName("", "Eventos");
	private static final QName _PDFLink_QNAME = new QName("", "PDFLink");
	private static final QName _Situacao_QNAME = new QName("", "Situacao");
	private static final QName _XMLLink_QNAME = new QName("", "XMLLink");
	private static final QName _XMLCompleto_QNAME = new QName("", "XMLCompleto");

    public ParametrosConsulta createParametrosConsulta() {
        return new ParametrosConsulta();
    }

    /**
     * The null scope makes the declaration global, so the element is not tied to the
     * ParametrosConsulta type.
     */
    @XmlElementDecl(namespace = "", name = "PDFBase64")
    public JAXBElement<String> createPDFBase64(final String value) {
        return new JAXBElement<String>(_PDFBase64_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Eventos")
    public JAXBElement<String> createEventos(final String value) {
        return new JAXBElement<String>(_Eventos_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "PDFLink")
    public JAXBElement<String> createPDFLink(final String value) {
        return new JAXBElement<String>(_PDFLink_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Situacao")
    public JAXBElement<String> createSituacao(final String value) {
        return new JAXBElement<String>(_Situacao_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "XMLLink")
    public JAXBElement<String> createXMLLink(final String value) {
        return new JAXBElement<String>(_XMLLink_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "XMLCompleto")
    public JAXBElement<String> createXMLCompleto(final String value) {
        return new JAXBElement<String>(_XMLCompleto_QNAME, String.class, null, value);
    }

}
