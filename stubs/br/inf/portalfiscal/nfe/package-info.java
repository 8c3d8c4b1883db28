/*
 * Stand-in for the JAXB bindings of the NF-e XML schema (br.inf.portalfiscal.nfe, generated from
 * the tax authority's schema and served by no registry): the elements of the NF-e namespace, bound
 * field by field under the element's own name, so that unmarshalling an nfeProc document fills
 * the values that the fiscal import reads. Elements without a field here are skipped.
 */
@XmlSchema(namespace = "http://www.portalfiscal.inf.br/nfe", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlAccessorType(XmlAccessType.FIELD)
package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
