/*
 * Stand-in for the ObjectFactory of the NF-e JAXB bindings: the registry through which
 * JAXBContext.newInstance("br.inf.portalfiscal.nfe") finds the bound classes.
 */
package br.inf.portalfiscal.nfe;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public TNfeProc createTNfeProc() {
		return new TNfeProc();
	}
}
