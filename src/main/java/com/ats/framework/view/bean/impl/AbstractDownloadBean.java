/*
 * Base of the dialogs that generate a file and hand it to the user. Subclasses tell whether a file
 * is ready and supply it; download writes it into the JSF response as an attachment and completes
 * the response. The filter hooks (inicializaFiltro and the preserved-filter pair) do nothing
 * unless a subclass keeps a filter.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.view.bean.DownloadBean;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.InputStream;
import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.StreamUtils;

/**
 * Base dos diálogos que geram arquivo para download.
 */
public abstract class AbstractDownloadBean extends AbstractDialogoBean implements DownloadBean {

	private static final long serialVersionUID = -1052339924883740402L;

	/**
	 * @return Há arquivo pronto para ser baixado?
	 */
	protected abstract boolean possuiDadosABaixar();

	/**
	 * @return O arquivo pronto para ser baixado.
	 */
	protected abstract InformacaoDownload obtemDownload();

	public boolean getPossuiDadosABaixar() {
		return possuiDadosABaixar();
	}

	@Override
	public String download() {
		try {
			if (!possuiDadosABaixar()) {
				getMsgService().warn("Não há arquivo gerado para ser baixado.");
				return null;
			}
			InformacaoDownload download = obtemDownload();
			FacesContext contexto = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) contexto.getExternalContext().getResponse();
			response.setContentType(download.getMime());
			response.setHeader("Content-disposition", ViewUtil.cabecalhoAnexo(download.getNomeArquivo()));
			OutputStream out = response.getOutputStream();
			InputStream in = download.getConteudo().getInputStream();
			try {
				StreamUtils.copy(in, out);
			} finally {
				in.close();
			}
			out.flush();
			contexto.responseComplete();
		} catch (Exception exception) {
			trataExcecao(exception);
		}
		return null;
	}

	@Override
	public String prepararNovaConsulta() {
		return null;
	}

	/**
	 * Prepara o filtro da geração; nada a preparar por padrão.
	 */
	public void inicializaFiltro() {
	}

	/**
	 * Recupera o filtro preservado do usuário; nada a recuperar por padrão.
	 */
	public void inicializaFiltroPreservado() {
	}

	/**
	 * Preserva o filtro do usuário; nada a preservar por padrão.
	 */
	public void gravaFiltroPreservado() {
	}
}
