/*
 * Declares a clearable popup that holds an uploaded note XML as a MyFaces UploadedFile property
 * and then confirms or cancels.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

public interface PopupUploadXmlNfHelper extends PopupHelper , LimpavelHelper {

	public org.apache.myfaces.custom.fileupload.UploadedFile getXmlNota();
	public void setXmlNota(final org.apache.myfaces.custom.fileupload.UploadedFile xmlNota);
	public String confirmar();
	public String cancelar();

}
