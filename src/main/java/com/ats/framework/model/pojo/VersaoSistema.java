/*
 * Version of the running system, set in the Spring configuration: the acronym of the product
 * edition, the major and minor version numbers and the revision code.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class VersaoSistema implements Serializable {

	private static final long serialVersionUID = -5590861766829434375L;

	private String sigla;

	private int versaoMaior;

	private int versaoMenor;

	private String codigoRevisao;

	public String getSigla() {
		return sigla;
	}

	public void setSigla(final String sigla) {
		this.sigla = sigla;
	}

	public int getVersaoMaior() {
		return versaoMaior;
	}

	public void setVersaoMaior(final int versaoMaior) {
		this.versaoMaior = versaoMaior;
	}

	public int getVersaoMenor() {
		return versaoMenor;
	}

	public void setVersaoMenor(final int versaoMenor) {
		this.versaoMenor = versaoMenor;
	}

	public String getCodigoRevisao() {
		return codigoRevisao;
	}

	public void setCodigoRevisao(final String codigoRevisao) {
		this.codigoRevisao = codigoRevisao;
	}

}
