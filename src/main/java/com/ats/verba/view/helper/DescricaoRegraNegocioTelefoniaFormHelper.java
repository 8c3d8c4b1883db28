/*
 * Extends FormHelper with an uploaded-file property and a download action for pojos of type
 * DescricaoRegraNegocioTelefoniaCadastravel.
 */
package com.ats.verba.view.helper;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public interface DescricaoRegraNegocioTelefoniaFormHelper<Bean extends DialogoBean, Pojo extends DescricaoRegraNegocioTelefoniaCadastravel> extends FormHelper<Bean, Pojo> {
    public UploadedFile getArquivoConteudo();

    public void setArquivoConteudo(UploadedFile arquivoConteudo);

    /**
     * Writes the stored content to the response; the shown implementation returns null.
     */
    public String baixarArquivo();
}
