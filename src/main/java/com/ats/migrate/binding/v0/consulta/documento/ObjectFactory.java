/*
 * Registers the Consulta root element with JAXB and declares one global element for each Consulta
 * child, so JAXB can build and resolve them. createConsulta gives JAXB the class to instantiate.
 * Each other create method wraps a bare value in a JAXBElement, taking the QName from the
 * constants here, the declared type from the Java class, and a null scope. All names sit in the
 * empty namespace, matching the unqualified element names that Consulta uses.
 */
package com.ats.migrate.binding.v0.consulta.documento;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _CnpjEmpresa_QNAME = new QName("", "CnpjEmpresa");
    private static final QName _DataEmissaoInicial_QNAME = new QName("", "DataEmissaoInicial");
    private static final QName _Versao_QNAME = new QName("", "Versao");
    private static final QName _ChaveAcesso_QNAME = new QName("", "ChaveAcesso");
    /**
     * The lower-case tpAmb, unlike the others, mirrors the unnamed tpAmb field in Consulta.
     */
    private static final QName _TpAmb_QNAME = new QName("", "tpAmb");
    private static final QName _CnpjEmissor_QNAME = new QName("", "CnpjEmissor");
    private static final QName _NumeroInicial_QNAME = new QName("", "NumeroInicial");
    private static final QName _Serie_QNAME = new QName("", "Serie");
    private static final QName _DataEmissaoFinal_QNAME = new QName("", "DataEmissaoFinal");
    private static final QName _ModeloDocumento_QNAME = new QName("", "ModeloDocumento");
    private static final QName _NumeroFinal_QNAME = new QName("", "NumeroFinal");

    /**
     * JAXB instantiates the registry reflectively, which needs this public no-argument
     * constructor.
     */
    public ObjectFactory() {
    }

    public Consulta createConsulta() {
        return new Consulta();
    }

    /**
     * The null scope argument to JAXBElement marks CnpjEmpresa as a global element rather than one
     * local to a single type, so it can also appear on its own at document level.
     */
    @XmlElementDecl(namespace = "", name = "CnpjEmpresa")
    public JAXBElement<String> createCnpjEmpresa(final String value) {
        return new JAXBElement<String>(_CnpjEmpresa_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "DataEmissaoInicial")
    public JAXBElement<XMLGregorianCalendar> createDataEmissaoInicial(final XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(_DataEmissaoInicial_QNAME, XMLGregorianCalendar.class, null, value);
    }

    /**
     * Versao is wrapped as a BigDecimal, so a value such as 1.00 keeps its two-digit scale when
     * written as a decimal.
     */
    @XmlElementDecl(namespace = "", name = "Versao")
    public JAXBElement<BigDecimal> createVersao(final BigDecimal value) {
        return new JAXBElement<BigDecimal>(_Versao_QNAME, BigDecimal.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ChaveAcesso")
    public JAXBElement<String> createChaveAcesso(final String value) {
        return new JAXBElement<String>(_ChaveAcesso_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "tpAmb")
    public JAXBElement<BigInteger> createTpAmb(final BigInteger value) {
        return new JAXBElement<BigInteger>(_TpAmb_QNAME, BigInteger.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "CnpjEmissor")
    public JAXBElement<String> createCnpjEmissor(final String value) {
        return new JAXBElement<String>(_CnpjEmissor_QNAME, String.class, null, value);
    }

    /**
     * NumeroInicial and NumeroFinal wrap BigInteger values, matching the unbounded integer fields
     * in Consulta.
     */
    @XmlElementDecl(namespace = "", name = "NumeroInicial")
    public JAXBElement<BigInteger> createNumeroInicial(final BigInteger value) {
        return new JAXBElement<BigInteger>(_NumeroInicial_QNAME, BigInteger.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Serie")
    public JAXBElement<String> createSerie(final String value) {
        return new JAXBElement<String>(_Serie_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "DataEmissaoFinal")
    public JAXBElement<XMLGregorianCalendar> createDataEmissaoFinal(final XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(_DataEmissaoFinal_QNAME, XMLGregorianCalendar.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "ModeloDocumento")
    public JAXBElement<String> createModeloDocumento(final String value) {
        return new JAXBElement<String>(_ModeloDocumento_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "NumeroFinal")
    public JAXBElement<BigInteger> createNumeroFinal(final BigInteger value) {
        return new JAXBElement<BigInteger>(_NumeroFinal_QNAME, BigInteger.class, null, value);
    }

}
