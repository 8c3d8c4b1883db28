/*
 * Models the reply body of the recepcao service: a single Mensagem element that groups zero or
 * more MensagemItem entries. RecepcaoExecuteResponse carries one Invoicyretorno, so a reader calls
 * getInvoicyretorno(), then getMensagem(), then getMensagemItem(), and for each item reads its
 * code, description and documents. Only the innermost list is created on demand. The Mensagem
 * holder may be null when read from a reply that lacks it.
 */
package com.ats.migrate.binding.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for Invoicyretorno complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Invoicyretorno"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Mensagem"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="MensagemItem" type="{InvoiCy}InvoiCyRetorno.MensagemItem" maxOccurs="unbounded" minOccurs="0"/&gt;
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
@XmlType(name = "Invoicyretorno", propOrder = {
    "mensagem"
})
public class Invoicyretorno {

    // Required in the schema, but the unmarshaller does not enforce that without schema
    // validation. getMensagem() can therefore return null, and callers should check it.
    @XmlElement(name = "Mensagem", required = true)
    protected Invoicyretorno.Mensagem mensagem;

    /**
     * Gets the value of the mensagem property.
     * 
     * @return
     *     possible object is
     *     {@link Invoicyretorno.Mensagem }
     *     
     */
    public Invoicyretorno.Mensagem getMensagem() {
        // Returns the stored holder with no lazy creation, unlike the list getter inside it.
        return mensagem;
    }

    /**
     * Sets the value of the mensagem property.
     * 
     * @param value
     *     allowed object is
     *     {@link Invoicyretorno.Mensagem }
     *     
     */
    public void setMensagem(Invoicyretorno.Mensagem value) {
        // Stores the reference as given. Building a reply in code needs a Mensagem, such as one
        // from ObjectFactory.createInvoicyretornoMensagem, set here before items can be added.
        this.mensagem = value;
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
     *         &lt;element name="MensagemItem" type="{InvoiCy}InvoiCyRetorno.MensagemItem" maxOccurs="unbounded" minOccurs="0"/&gt;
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
        "mensagemItem"
    })
    public static class Mensagem {

        // Each entry is written as a MensagemItem element inside Mensagem, in list order.
        // ArrayOfInvoiCyRetornoMensagemItem holds the same type under a dotted element name
        // instead.
        @XmlElement(name = "MensagemItem")
        protected List<InvoiCyRetornoMensagemItem> mensagemItem;

        /**
         * Gets the value of the mensagemItem property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the mensagemItem property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMensagemItem().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link InvoiCyRetornoMensagemItem }
         * 
         * 
         */
        public List<InvoiCyRetornoMensagemItem> getMensagemItem() {
            // Guarantees a list even when Mensagem held no items, so an empty reply yields an
            // empty list rather than null.
            if (mensagemItem == null) {
                mensagemItem = new ArrayList<InvoiCyRetornoMensagemItem>();
            }
            return this.mensagemItem;
        }

    }

}
