/*
 * Identification of the machine a user session was opened from, as the machine information tool
 * (JwsInformacaoMaquina) sends it: the hardware addresses of its network interfaces. The session
 * keeps it as given.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

public class InformacoesMaquinaUsuario implements Serializable {

	private static final long serialVersionUID = -4260474180516431915L;

	/** Endereços MAC das interfaces de rede da máquina. */
	private List<String> macAddresses;

	public List<String> getMacAddresses() {
		return macAddresses;
	}

	public void setMacAddresses(List<String> macAddresses) {
		this.macAddresses = macAddresses;
	}

}
