/*
 * Shows an attachment in the browser: the bytes of the attachment are written to the HTTP
 * response with the content type that the file name implies, shown inline under its own name, and
 * the JSF life cycle is then ended so no page is rendered over it.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLConnection;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class AnexoViewBean implements Serializable {

	private static final long serialVersionUID = -2587304469914802166L;

	private static final String TIPO_PADRAO = "application/octet-stream";

	public void exibirAnexo(Anexo anexo) throws IOException {
		if (anexo == null || anexo.getBytes() == null) {
			throw new ValidationException("O anexo não possui conteúdo para exibir.");
		}
		String nome = NullUtil.isEmpty(anexo.getName()) ? "anexo" : anexo.getName();
		String tipo = URLConnection.guessContentTypeFromName(nome);

		FacesContext contexto = FacesContext.getCurrentInstance();
		ExternalContext externo = contexto.getExternalContext();
		externo.responseReset();
		externo.setResponseContentType(tipo == null ? TIPO_PADRAO : tipo);
		externo.setResponseContentLength(anexo.getBytes().length);
		externo.setResponseHeader("Content-Disposition", "inline; filename=\"" + nome.replace("\"", "") + "\"");

		OutputStream saida = externo.getResponseOutputStream();
		saida.write(anexo.getBytes());
		saida.flush();
		contexto.responseComplete();
	}
}
