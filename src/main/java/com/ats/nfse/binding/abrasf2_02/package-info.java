/*
 * Binding of the ABRASF 2.02 NFS-e layout: every element is qualified by the ABRASF namespace.
 */
@XmlSchema(namespace = "http://www.abrasf.org.br/nfse.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
