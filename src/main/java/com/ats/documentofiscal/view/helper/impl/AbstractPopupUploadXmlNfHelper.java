/*
 * Popup for choosing an NF-e XML file: confirming requires a file, runs the subclass's
 * efetuaConfirmacao and closes. Any error, including a missing file, is shown through the message
 * service and keeps the popup open.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.view.helper.PopupUploadXmlNfHelper;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public abstract class AbstractPopupUploadXmlNfHelper extends AbstractPopupHelper implements PopupUploadXmlNfHelper {

	private UploadedFile xmlNota;
	
	@Override
	public void limpa() {
		xmlNota = null;
	}
	
	@Override
	public UploadedFile getXmlNota() {
		return xmlNota;
	}
	
	@Override
	public void setXmlNota(UploadedFile xmlNota) {
		this.xmlNota = xmlNota;
	}
	
	@Override
	public String confirmar() {
		try {
			// The check runs before efetuaConfirmacao, so subclasses can rely on getXmlNota()
			// being non-null.
			new ValidationDSL()
					.falso("Favor informar qual arquivo será enviado.", getXmlNota() == null)
					.valida();
			efetuaConfirmacao();
			ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String cancelar() {
		limpa();
		ocultar();
		return null;
	}
	
	public abstract void efetuaConfirmacao();
	public abstract MessageService getMsgService();
}
