/*
 * Represents one data item of a request as a pair of string elements, Documento followed by
 * Parametros. Items are collected in the lists of InvoiCy.Dados or ArrayOfInvoiCyRecepcaoDadosItem
 * and written in list order. Each string is carried as element text, so the marshaller escapes any
 * markup characters in it rather than nesting them as XML.
 */
package com.ats.migrate.binding.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for InvoiCyRecepcao.DadosItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiCyRecepcao.DadosItem"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Documento" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Parametros" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiCyRecepcao.DadosItem", propOrder = {
    "documento",
    "parametros"
})
public class InvoiCyRecepcaoDadosItem {

    // Both elements are required by the schema, yet the fields start null. A new item must have
    // both set before it is sent.
    @XmlElement(name = "Documento", required = true)
    protected String documento;
    @XmlElement(name = "Parametros", required = true)
    protected String parametros;

    /**
     * Gets the value of the documento property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocumento() {
        return documento;
    }

    /**
     * Sets the value of the documento property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDocumento(String value) {
        this.documento = value;
    }

    /**
     * Gets the value of the parametros property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParametros() {
        return parametros;
    }

    /**
     * Sets the value of the parametros property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParametros(String value) {
        // Stored without any parsing or check, so the format of its content is left entirely to
        // the caller.
        this.parametros = value;
    }

}
