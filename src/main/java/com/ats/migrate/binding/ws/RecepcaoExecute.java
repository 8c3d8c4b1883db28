/*
 * Wraps one InvoiCy request as the recepcao.Execute root element, which forms the whole SOAP body
 * part sent by RecepcaoSoapPort.execute.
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
 *         &lt;element name="Invoicyrecepcao" type="{InvoiCy}InvoiCy"/&gt;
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
    "invoicyrecepcao"
})
@XmlRootElement(name = "recepcao.Execute")
public class RecepcaoExecute {

    // Null on a new instance. An InvoiCy must be set here before the call, since the schema
    // requires the Invoicyrecepcao element.
    @XmlElement(name = "Invoicyrecepcao", required = true)
    protected InvoiCy invoicyrecepcao;

    /**
     * Gets the value of the invoicyrecepcao property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiCy }
     *     
     */
    public InvoiCy getInvoicyrecepcao() {
        return invoicyrecepcao;
    }

    /**
     * Sets the value of the invoicyrecepcao property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiCy }
     *     
     */
    public void setInvoicyrecepcao(InvoiCy value) {
        // Keeps the reference, so any changes made to that InvoiCy before the call are what get
        // sent.
        this.invoicyrecepcao = value;
    }

}
