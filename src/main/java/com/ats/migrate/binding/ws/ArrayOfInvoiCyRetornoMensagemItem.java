/*
 * Carries a repeated run of InvoiCyRetornoMensagemItem values as one named XML type, mapping zero
 * or more sibling elements to a single Java list. JAXB fills and reads the field directly, while
 * code goes through the getter, which creates the list when first needed.
 */
package com.ats.migrate.binding.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ArrayOfInvoiCyRetorno.MensagemItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfInvoiCyRetorno.MensagemItem"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="InvoiCyRetorno.MensagemItem" type="{InvoiCy}InvoiCyRetorno.MensagemItem" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfInvoiCyRetorno.MensagemItem", propOrder = {
    "invoiCyRetornoMensagemItem"
})
public class ArrayOfInvoiCyRetornoMensagemItem {

    // Each entry is written as its own element with this dotted name, in list order. A list with
    // one entry produces exactly one element, and an empty list produces none.
    @XmlElement(name = "InvoiCyRetorno.MensagemItem")
    protected List<InvoiCyRetornoMensagemItem> invoiCyRetornoMensagemItem;

    /**
     * Gets the value of the invoiCyRetornoMensagemItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the invoiCyRetornoMensagemItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInvoiCyRetornoMensagemItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvoiCyRetornoMensagemItem }
     * 
     * 
     */
    public List<InvoiCyRetornoMensagemItem> getInvoiCyRetornoMensagemItem() {
        // Without this check, reading an object whose XML had no matching element would give null.
        // After the first call, the same list instance is kept and returned every time.
        if (invoiCyRetornoMensagemItem == null) {
            invoiCyRetornoMensagemItem = new ArrayList<InvoiCyRetornoMensagemItem>();
        }
        return this.invoiCyRetornoMensagemItem;
    }

}
