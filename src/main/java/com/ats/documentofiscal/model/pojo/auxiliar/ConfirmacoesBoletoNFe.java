/*
 * Answers of the user to the questions asked when a bank slip of an NF-e is issued: whether to
 * issue it on billing and whether to mail it. The same class holds the pending questions.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import java.io.Serializable;

public class ConfirmacoesBoletoNFe implements Serializable {

	private static final long serialVersionUID = 310704071721795937L;

	private Boolean emiteAoFaturar;
	private Boolean enviaEmail;

	public Boolean getEmiteAoFaturar() {
		return emiteAoFaturar;
	}

	public void setEmiteAoFaturar(Boolean emiteAoFaturar) {
		this.emiteAoFaturar = emiteAoFaturar;
	}

	public Boolean getEnviaEmail() {
		return enviaEmail;
	}

	public void setEnviaEmail(Boolean enviaEmail) {
		this.enviaEmail = enviaEmail;
	}
}
