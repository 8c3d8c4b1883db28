/*
 * Body of the sync service's answer to a post: its message. Other fields of the answer are
 * ignored.
 */
package com.ats.magentosync.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MagentoSyncResponseBody implements Serializable {

	private static final long serialVersionUID = -1217096338440633245L;

	private String mensagem;

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

}
