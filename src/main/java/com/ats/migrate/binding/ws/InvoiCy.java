/*
 * Models the request body sent to the recepcao service: a Cabecalho header, an Informacoes block
 * and a Dados element holding zero or more data items, written in that order as fixed by
 * propOrder. RecepcaoExecute carries one InvoiCy as its Invoicyrecepcao element. To build a
 * request, a caller sets the header and the information block, creates and sets an InvoiCy.Dados,
 * then adds items through getDados().getDadosItem(). Only the inner item list is created on
 * demand; the three top-level fields stay null until set.
 */
package com.ats.migrate.binding.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for InvoiCy complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiCy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Cabecalho" type="{InvoiCy}InvoiCyRecepcao.Cabecalho"/&gt;
 *         &lt;element name="Informacoes" type="{InvoiCy}InvoiCyRecepcao.Informacoes"/&gt;
 *         &lt;element name="Dados"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="DadosItem" type="{InvoiCy}InvoiCyRecepcao.DadosItem" maxOccurs="unbounded" minOccurs="0"/&gt;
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
@XmlType(name = "InvoiCy", propOrder = {
    "cabecalho",
    "informacoes",
    "dados"
})
public class InvoiCy {

    // All three elements are marked required in the schema, but none of the setters checks for
    // null. Filling them before sending is up to the caller.
    @XmlElement(name = "Cabecalho", required = true)
    protected InvoiCyRecepcaoCabecalho cabecalho;
    @XmlElement(name = "Informacoes", required = true)
    protected InvoiCyRecepcaoInformacoes informacoes;
    // Unlike the item list, this holder is never created by its getter. getDados() returns null
    // until setDados is called with an instance, for example one from
    // ObjectFactory.createInvoiCyDados.
    @XmlElement(name = "Dados", required = true)
    protected InvoiCy.Dados dados;

    /**
     * Gets the value of the cabecalho property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiCyRecepcaoCabecalho }
     *     
     */
    public InvoiCyRecepcaoCabecalho getCabecalho() {
        return cabecalho;
    }

    /**
     * Sets the value of the cabecalho property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiCyRecepcaoCabecalho }
     *     
     */
    public void setCabecalho(InvoiCyRecepcaoCabecalho value) {
        // Stores the reference as given, so later changes to that header object show up in this
        // request when it is written out.
        this.cabecalho = value;
    }

    /**
     * Gets the value of the informacoes property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiCyRecepcaoInformacoes }
     *     
     */
    public InvoiCyRecepcaoInformacoes getInformacoes() {
        return informacoes;
    }

    /**
     * Sets the value of the informacoes property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiCyRecepcaoInformacoes }
     *     
     */
    public void setInformacoes(InvoiCyRecepcaoInformacoes value) {
        this.informacoes = value;
    }

    /**
     * Gets the value of the dados property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiCy.Dados }
     *     
     */
    public InvoiCy.Dados getDados() {
        return dados;
    }

    /**
     * Sets the value of the dados property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiCy.Dados }
     *     
     */
    public void setDados(InvoiCy.Dados value) {
        // Replacing the holder drops any items already added to the list of the previous holder.
        this.dados = value;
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
     *         &lt;element name="DadosItem" type="{InvoiCy}InvoiCyRecepcao.DadosItem" maxOccurs="unbounded" minOccurs="0"/&gt;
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
        "dadosItem"
    })
    public static class Dados {

        // Items here are written as DadosItem elements inside the Dados element.
        // ArrayOfInvoiCyRecepcaoDadosItem writes the same item type under a dotted element name,
        // so the two holders produce different XML.
        @XmlElement(name = "DadosItem")
        protected List<InvoiCyRecepcaoDadosItem> dadosItem;

        /**
         * Gets the value of the dadosItem property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the dadosItem property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDadosItem().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link InvoiCyRecepcaoDadosItem }
         * 
         * 
         */
        public List<InvoiCyRecepcaoDadosItem> getDadosItem() {
            // Creates the list on first access, so adding to a fresh Dados works. An empty list
            // writes a Dados element with no children.
            if (dadosItem == null) {
                dadosItem = new ArrayList<InvoiCyRecepcaoDadosItem>();
            }
            return this.dadosItem;
        }

    }

}
