/*
 * Moves file content between an uploaded file and the form's pojo, and streams stored content back
 * as a download. Setting the uploaded file and preparing for saving both copy its name and bytes
 * into the pojo, or clear the pojo's data when no file or an empty name is held. Downloading asks
 * the bean's facade for the pojo's content and writes it straight to the servlet response, then
 * ends the JSF response. Preparing for display does nothing.
 */
package com.ats.verba.view.helper.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.verba.facade.DescricaoRegraNegocioTelefoniaCadastroFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;
import com.ats.verba.view.helper.DescricaoRegraNegocioTelefoniaFormHelper;

import java.io.IOException;
import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.custom.fileupload.UploadedFile;

public class DescricaoRegraNegocioTelefoniaFormHelperImpl<Bean extends DialogoBean, Pojo extends DescricaoRegraNegocioTelefoniaCadastravel> extends AbstractFormHelper<Bean, Pojo> implements DescricaoRegraNegocioTelefoniaFormHelper<Bean, Pojo> {
    private static final Logger logger = Logger.getLogger(DescricaoRegraNegocioTelefoniaFormHelperImpl.class);

    private UploadedFile arquivoConteudo;

    public UploadedFile getArquivoConteudo() {
        return this.arquivoConteudo;
    }

    public void setArquivoConteudo(UploadedFile arquivoConteudo) {
        if (DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.isDebugEnabled()) {
            DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.debug("Entrando em setArquivoConteudo(" + arquivoConteudo + ")");
        }

        this.arquivoConteudo = arquivoConteudo;

        // Copies into the pojo right away, so the pojo reflects the upload as soon as the value is
        // set; a null argument clears the pojo's data.
        processaUploadArquivoConteudo();
    }

    public void processaParaExibicao() {
    }

    public void processaParaGravacao() {
        if (DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.isDebugEnabled()) {
            DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.debug("Entrando em processaParaGravacao()");
        }

        // Repeats the copy before saving, so the pojo matches the held file; with no file held,
        // this sets the pojo's data to null.
        processaUploadArquivoConteudo();
    }

    public String baixarArquivo() {
        if (DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.isDebugEnabled()) {
            DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.debug("Entrando em baixarArquivo()");
        }

        // The cast requires the bean's facade to be a
        // DescricaoRegraNegocioTelefoniaCadastroFacade, otherwise a ClassCastException is thrown.
        DescricaoRegraNegocioTelefoniaCadastroFacade facade = (DescricaoRegraNegocioTelefoniaCadastroFacade)this.getBeanFacade();
        byte[] dados = facade.getConteudo((DescricaoRegraNegocioTelefoniaCadastravel)this.getPojo());
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();
            OutputStream out = response.getOutputStream();

            // The pojo's name becomes the suggested download filename.
            response.setHeader("Content-disposition", ViewUtil.cabecalhoAnexo(this.getPojo().getNome()));
            out.write(dados);
            out.close();
            // Tells JSF the response is already written, so no view is rendered afterward.
            context.responseComplete();
        }
        catch (IOException e) {
            // I/O failures surface as ValidationException with a user-facing message, keeping the
            // cause.
            throw new ValidationException("Ocorreu um erro ao baixar o arquivo. Verifique o que está errado, e tente novamente.", e);
        }

        // A null outcome keeps navigation on the current view.
        return null;
    }

    protected void processaUploadArquivoConteudo() {
        if (DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.isDebugEnabled()) {
            DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.debug("Entrando em processaUploadArquivoConteudo()");
        }

        try {
            UploadedFile arquivoConteudo = this.getArquivoConteudo();
            // A null file and an empty file name both count as no upload.
            if ((arquivoConteudo == null) || (NullUtil.isEmpty(arquivoConteudo.getName()))) {
                if (DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.isDebugEnabled()) {
                    DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.debug("Nenhum arquivo informado para upload (arquivoConteudo = " + arquivoConteudo + ")");
                }
                // The pojo's name is left unchanged; only its data are cleared.
                this.getPojo().setDados(null);
            }
            else {
                if (DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.isDebugEnabled()) {
                    DescricaoRegraNegocioTelefoniaFormHelperImpl.logger.debug("Arquivo informado: " + arquivoConteudo.getName() + " (" + arquivoConteudo.getSize() + " bytes)");
                }
                this.getPojo().setNome(arquivoConteudo.getName());
                this.getPojo().setDados(arquivoConteudo.getBytes());
            }
        }
        catch (IOException e) {
            throw new ValidationException("Ocorreu um erro durante o processamento do upload do arquivo. Verifique o que está errado, e tente novamente.", e);
        }
    }
}
