/*
 * Maps a repeated run of InvoiCyRetornoMensagemItemDocumentosItem values to one named XML type, so
 * zero or more sibling elements become one Java list. InvoiCyRetornoMensagemItem.Documentos holds
 * the same item type under a different element name. The two holders therefore write different XML
 * and are not interchangeable.
 */
package com.ats.migrate.binding.ws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for ArrayOfInvoiCyRetorno.MensagemItem.DocumentosItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfInvoiCyRetorno.MensagemItem.DocumentosItem"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="InvoiCyRetorno.MensagemItem.DocumentosItem" type="{InvoiCy}InvoiCyRetorno.MensagemItem.DocumentosItem" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfInvoiCyRetorno.MensagemItem.DocumentosItem", propOrder = {
    "invoiCyRetornoMensagemItemDocumentosItem"
})
public class ArrayOfInvoiCyRetornoMensagemItemDocumentosItem {

    // The dotted element name is given here because it cannot come from the Java field name.
    // Entries keep their list order when written and when read back.
    @XmlElement(name = "InvoiCyRetorno.MensagemItem.DocumentosItem")
    protected List<InvoiCyRetornoMensagemItemDocumentosItem> invoiCyRetornoMensagemItemDocumentosItem;

    /**
     * Gets the value of the invoiCyRetornoMensagemItemDocumentosItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the invoiCyRetornoMensagemItemDocumentosItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInvoiCyRetornoMensagemItemDocumentosItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InvoiCyRetornoMensagemItemDocumentosItem }
     * 
     * 
     */
    public List<InvoiCyRetornoMensagemItemDocumentosItem> getInvoiCyRetornoMensagemItemDocumentosItem() {
        // Lazy creation keeps the getter from returning null, whether the object was built in code
        // or filled from XML with no matching elements. Because of this, callers cannot tell an
        // absent run from an empty one through this getter.
        if (invoiCyRetornoMensagemItemDocumentosItem == null) {
            invoiCyRetornoMensagemItemDocumentosItem = new ArrayList<InvoiCyRetornoMensagemItemDocumentosItem>();
        }
        return this.invoiCyRetornoMensagemItemDocumentosItem;
    }

}
