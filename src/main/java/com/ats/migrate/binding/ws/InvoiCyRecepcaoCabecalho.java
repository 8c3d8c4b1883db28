/*
 * Holds the header of a request as three string elements, EmpPK, EmpCK and EmpCO, and is placed
 * into InvoiCy through setCabecalho. Each value is a plain field with a getter and setter and no
 * checks. The elements are always written in the propOrder sequence, whatever order the setters
 * were called in.
 */
package com.ats.migrate.binding.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;


/**
 * <p>Java class for InvoiCyRecepcao.Cabecalho complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiCyRecepcao.Cabecalho"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="EmpPK" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="EmpCK" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="EmpCO" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiCyRecepcao.Cabecalho", propOrder = {
    "empPK",
    "empCK",
    "empCO"
})
public class InvoiCyRecepcaoCabecalho {

    // Field names differ from element names in the case of the leading letter, so each element
    // name is stated explicitly. XML element matching is case-sensitive, so elements with other
    // casing will not fill these fields.
    @XmlElement(name = "EmpPK", required = true)
    protected String empPK;
    @XmlElement(name = "EmpCK", required = true)
    protected String empCK;
    @XmlElement(name = "EmpCO", required = true)
    protected String empCO;

    /**
     * Gets the value of the empPK property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmpPK() {
        return empPK;
    }

    /**
     * Sets the value of the empPK property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmpPK(String value) {
        // Any string, including null or empty, is accepted as is. The schema marks the element
        // required, but nothing here enforces it.
        this.empPK = value;
    }

    /**
     * Gets the value of the empCK property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmpCK() {
        return empCK;
    }

    /**
     * Sets the value of the empCK property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmpCK(String value) {
        // Values are kept as given, with no trimming or length limit.
        this.empCK = value;
    }

    /**
     * Gets the value of the empCO property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmpCO() {
        return empCO;
    }

    /**
     * Sets the value of the empCO property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmpCO(String value) {
        this.empCO = value;
    }

}
