/*
 * JAXB root of the NeoGrid answer to a cancellation request; the reason is shown to the user.
 */
package com.ats.neogrid.binding.retorno;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "motivo" })
@XmlRootElement(name = "RetornoCancelamento")
public class RetornoCancelamento {

	@XmlElement(name = "Motivo")
	protected String motivo;

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String value) {
		this.motivo = value;
	}

}
