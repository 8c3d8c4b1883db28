/*
 * Base of the popups that receive a file: the page binds the uploaded file to upload, and
 * confirmar hands it to efetuaConfirmacao, then hides the popup and drops the file. A missing file
 * is refused with a warning, and any failure is reported through the message service while the
 * popup stays open.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.helper.PopupUploadHelper;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Implementação base dos popups de envio de arquivo.
 */
public abstract class AbstractPopupUploadHelper extends AbstractPopupHelper implements PopupUploadHelper {

	private static final long serialVersionUID = 5690853916210151622L;

	private transient UploadedFile upload;

	/**
	 * Processa o arquivo enviado.
	 */
	protected abstract void efetuaConfirmacao();

	/**
	 * @return Serviço de mensagens para os avisos do popup.
	 */
	protected abstract MessageService getMsgService();

	@Override
	public String exibir() {
		upload = null;
		return super.exibir();
	}

	@Override
	public String confirmar() {
		if (upload == null) {
			getMsgService().warn("Selecione o arquivo a ser enviado.");
			return null;
		}
		try {
			efetuaConfirmacao();
			upload = null;
			ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public UploadedFile getUpload() {
		return upload;
	}

	@Override
	public void setUpload(UploadedFile upload) {
		this.upload = upload;
	}
}
