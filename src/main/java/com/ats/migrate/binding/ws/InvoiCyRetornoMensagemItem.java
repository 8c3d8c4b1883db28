/*
 * Models one message of a reply: an int Codigo, a Descricao string, and a Documentos element that
 * groups zero or more document items, read and written in that order. Instances sit in the item
 * list of Invoicyretorno.Mensagem. A reader walks getDocumentos().getDocumentosItem() to reach the
 * documents tied to the message. The Documentos holder is set only by JAXB or by setDocumentos,
 * while its inner list is created on demand.
 */
package com.ats.migrate.binding.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for InvoiCyRetorno.MensagemItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiCyRetorno.MensagemItem"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Codigo" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="Descricao" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Documentos"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="DocumentosItem" type="{InvoiCy}InvoiCyRetorno.MensagemItem.DocumentosItem" maxOccurs="unbounded" minOccurs="0"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiCyRetorno.MensagemItem", propOrder = {
    "codigo",
    "descricao",
    "documentos"
})
public class InvoiCyRetornoMensagemItem {

    // Being a primitive int, this field is always written, even when never set. It reads as 0 from
    // XML that lacks Codigo, so 0 cannot be told apart from a missing element.
    @XmlElement(name = "Codigo")
    protected int codigo;
    @XmlElement(name = "Descricao", required = true)
    protected String descricao;
    // getDocumentos() returns null until this holder is set or read from XML, so callers must
    // check it before reaching the item list.
    @XmlElement(name = "Documentos", required = true)
    protected InvoiCyRetornoMensagemItem.Documentos documentos;

    /**
     * Gets the value of the codigo property.
     * 
     */
    public int getCodigo() {
        return codigo;
    }

    /**
     * Sets the value of the codigo property.
     * 
     */
    public void setCodigo(int value) {
        // Any int is accepted, including negative values; no range is checked.
        this.codigo = value;
    }

    /**
     * Gets the value of the descricao property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * Sets the value of the descricao property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescricao(String value) {
        // Accepts null without a check, even though the schema marks Descricao required.
        this.descricao = value;
    }

    /**
     * Gets the value of the documentos property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiCyRetornoMensagemItem.Documentos }
     *     
     */
    public InvoiCyRetornoMensagemItem.Documentos getDocumentos() {
        return documentos;
    }

    /**
     * Sets the value of the documentos property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiCyRetornoMensagemItem.Documentos }
     *     
     */
    public void setDocumentos(InvoiCyRetornoMensagemItem.Documentos value) {
        // Replacing the holder discards the list of the previous one; its items are not carried
        // over.
        this.documentos = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="DocumentosItem" type="{InvoiCy}InvoiCyRetorno.MensagemItem.DocumentosItem" maxOccurs="unbounded" minOccurs="0"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "documentosItem"
    })
    public static class Documentos {

        // Entries are written as DocumentosItem elements inside Documentos.
        // ArrayOfInvoiCyRetornoMensagemItemDocumentosItem uses a dotted element name for the same
        // type, so the two holders are not interchangeable in XML.
        @XmlElement(name = "DocumentosItem")
        protected List<InvoiCyRetornoMensagemItemDocumentosItem> documentosItem;

        /**
         * Gets the value of the documentosItem property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the documentosItem property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDocumentosItem().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link InvoiCyRetornoMensagemItemDocumentosItem }
         * 
         * 
         */
        public List<InvoiCyRetornoMensagemItemDocumentosItem> getDocumentosItem() {
            // Ensures a non-null list even when the Documentos element was empty in the reply, so
            // a loop over it simply does nothing.
            if (documentosItem == null) {
                documentosItem = new ArrayList<InvoiCyRetornoMensagemItemDocumentosItem>();
            }
            return this.documentosItem;
        }

    }

}
