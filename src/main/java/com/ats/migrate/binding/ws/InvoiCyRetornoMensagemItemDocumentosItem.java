/*
 * Represents one document entry in a reply message as a single Documento string element. Entries
 * live in the list of InvoiCyRetornoMensagemItem.Documentos or of
 * ArrayOfInvoiCyRetornoMensagemItemDocumentosItem.
 */
package com.ats.migrate.binding.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for InvoiCyRetorno.MensagemItem.DocumentosItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiCyRetorno.MensagemItem.DocumentosItem"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Documento" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiCyRetorno.MensagemItem.DocumentosItem", propOrder = {
    "documento"
})
public class InvoiCyRetornoMensagemItemDocumentosItem {

    // After reading, this holds the element text with entities resolved. It is null when the
    // element was absent, despite being marked required.
    @XmlElement(name = "Documento", required = true)
    protected String documento;

    /**
     * Gets the value of the documento property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDocumento() {
        // Returns the stored reference directly, with no copy or conversion.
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
        // No content check is made; null and empty strings are both stored.
        this.documento = value;
    }

}
