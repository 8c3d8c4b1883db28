/*
 * Wraps a repeated run of InvoiCyRecepcaoDadosItem values as one named XML type, so a list of
 * items can be read from or written to XML as zero or more sibling elements. The only state is the
 * list field, which JAXB reads and writes directly through field access. Java callers reach it
 * through the getter, which creates it on first use.
 */
package com.ats.migrate.binding.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ArrayOfInvoiCyRecepcao.DadosItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfInvoiCyRecepcao.DadosItem"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="InvoiCyRecepcao.DadosItem" type="{InvoiCy}InvoiCyRecepcao.DadosItem" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfInvoiCyRecepcao.DadosItem", propOrder = {
    "invoiCyRecepcaoDadosItem"
})
public class ArrayOfInvoiCyRecepcaoDadosItem {

    // The element name contains a dot, so it is spelled out here. Each list entry becomes one such
    // element, in list order, with no extra wrapper element around the run.
    @XmlElement(name = "InvoiCyRecepcao.DadosItem")
    protected List<InvoiCyRecepcaoDadosItem> invoiCyRecepcaoDadosItem;

    /**
     * Gets the value of the invoiCyRecepcaoDadosItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the invoiCyRecepcaoDadosItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInvoiCyRecepcaoDadosItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvoiCyRecepcaoDadosItem }
     * 
     * 
     */
    public List<InvoiCyRecepcaoDadosItem> getInvoiCyRecepcaoDadosItem() {
        // The field can still be null after construction or after reading XML that had no such
        // element. Creating it here means callers never get null, and an empty list writes no
        // elements.
        if (invoiCyRecepcaoDadosItem == null) {
            invoiCyRecepcaoDadosItem = new ArrayList<InvoiCyRecepcaoDadosItem>();
        }
        return this.invoiCyRecepcaoDadosItem;
    }

}
