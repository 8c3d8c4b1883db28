/*
 * The three free attributes (IMEI, colour...) typed along with a serial number; their labels and
 * whether they are required come from ParametroSerialService.
 */
package com.ats.estoque.model.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SerialAtributos implements Serializable {

	private static final long serialVersionUID = 138493226208794331L;

	private String atr1;
	private String atr2;
	private String atr3;

	@Column(length = 100)
	public String getAtr1() {
		return atr1;
	}

	public void setAtr1(String atr1) {
		this.atr1 = atr1;
	}

	@Column(length = 100)
	public String getAtr2() {
		return atr2;
	}

	public void setAtr2(String atr2) {
		this.atr2 = atr2;
	}

	@Column(length = 100)
	public String getAtr3() {
		return atr3;
	}

	public void setAtr3(String atr3) {
		this.atr3 = atr3;
	}

}
