/*
 * A popup in which the user uploads a file and confirms it.
 */
package com.ats.framework.view.helper;

import org.apache.myfaces.custom.fileupload.UploadedFile;

/**
 * Popup de envio de arquivo.
 */
public interface PopupUploadHelper extends PopupHelper {

	UploadedFile getUpload();

	void setUpload(UploadedFile upload);

	/**
	 * Processa o arquivo enviado.
	 * 
	 * @return Destino da navegação; null mantém a tela.
	 */
	String confirmar();
}
