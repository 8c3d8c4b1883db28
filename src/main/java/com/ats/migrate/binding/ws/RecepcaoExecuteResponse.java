/*
 * Binds the recepcao.ExecuteResponse root element returned by RecepcaoSoapPort.execute, holding
 * one Invoicyretorno reply under the Invoicyretorno element.
 */
package com.ats.migrate.binding.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;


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
 *         &lt;element name="Invoicyretorno" type="{InvoiCy}Invoicyretorno"/&gt;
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
    "invoicyretorno"
})
@XmlRootElement(name = "recepcao.ExecuteResponse")
public class RecepcaoExecuteResponse {

    // Read from the reply without validation, so it may be null if the element is missing. Check
    // it before calling getMensagem().
    @XmlElement(name = "Invoicyretorno", required = true)
    protected Invoicyretorno invoicyretorno;

    /**
     * Gets the value of the invoicyretorno property.
     * 
     * @return
     *     possible object is
     *     {@link Invoicyretorno }
     *     
     */
    public Invoicyretorno getInvoicyretorno() {
        return invoicyretorno;
    }

    /**
     * Sets the value of the invoicyretorno property.
     * 
     * @param value
     *     allowed object is
     *     {@link Invoicyretorno }
     *     
     */
    public void setInvoicyretorno(Invoicyretorno value) {
        // Not needed when reading a reply, since JAXB fills the field directly through field
        // access.
        this.invoicyretorno = value;
    }

}
