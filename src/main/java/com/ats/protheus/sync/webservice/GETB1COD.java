/*
 * Request wrapper of the GETB1COD operation of the Protheus integration service, which takes no
 * values.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "GETB1COD")
public class GETB1COD {

}
