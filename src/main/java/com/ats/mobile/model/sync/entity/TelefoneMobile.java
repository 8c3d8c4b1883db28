/*
 * A phone number as synced to the mobile devices: area code and number.
 */
package com.ats.mobile.model.sync.entity;

import com.ats.basico.model.pojo.Telefone;

public class TelefoneMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = -7049562470367015394L;

	private String ddd;
	private String fone;

	/**
	 * @return o telefone no modelo do mobile, ou null sem telefone
	 */
	public static TelefoneMobile parseMobile(Telefone pojo) {
		if (pojo == null) {
			return null;
		}
		TelefoneMobile mobile = new TelefoneMobile();
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		mobile.setDdd(pojo.getDdd());
		mobile.setFone(pojo.getFone());
		return mobile;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String fone) {
		this.fone = fone;
	}
}
