/*
 * Backs the report-download dialog for the general item-price listing, running report generation
 * on a background thread held by a ProcessaRelItemPrecoGeralThreadHelper and streaming the
 * finished file to the browser. The expected order is exportar, which resets the helper, loads it
 * with the request context, filter and format, and starts the thread; then repeated reads of
 * getProcessandoArquivo and getTemRelatorio; then baixaRelatorio once a stream is ready. All
 * progress, result and error state lives in the shared helper, not in this bean.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.ItemPrecoGeralDialogoManutencaoFilter;
import com.ats.basico.view.bean.ItemPrecoGeralDialogoImpressaoBean;
import com.ats.basico.view.helper.ProcessaRelItemPrecoGeralThreadHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.OutputStream;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class ItemPrecoGeralDialogoImpressaoBeanImpl<Filtro extends ItemPrecoGeralDialogoManutencaoFilter>
        extends GenericDialogoImpressaoBean<Filtro> implements ItemPrecoGeralDialogoImpressaoBean<Filtro> {
    private static final long serialVersionUID = -3034964343184230863L;

    /**
     * Injected helper that both runs the generation and holds its result stream, chosen format and
     * any exception; it is read by every method here.
     */
    private ProcessaRelItemPrecoGeralThreadHelper service;

    /**
     * Narrows the parent's filter to the type parameter; erasure means no runtime check happens
     * here, so a mismatch only fails where the caller uses it.
     */
    @Override
    public Filtro getFiltro() {
        return super.getFiltro();
    }

    public String baixaRelatorio() {

        // An error raised on the worker thread is shown to the user here instead of sending a
        // partial or empty file.
        if (getService().getException() != null) {
            getMsgService().exception(getService().getException());
            return null;
        }

        try {

            FacesContext context = FacesContext.getCurrentInstance();
            HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();

            OutputStream out = response.getOutputStream();
            // The MIME type comes from the facade for this report and the format stored by
            // exportar, so it matches what the thread produced.
            response.setContentType(getFacade().getMimeRelatorio(getRelatorio(), getService().getFormato()));
            response.setHeader("Content-disposition", new StringBuilder("attachment; filename=").append(nomeArquivoRelatorio(false)).toString());

            try {
                IOUtil.copiaStreams(getService().getInputStream(), out);
            } finally {
                try {
                    getService().getInputStream().close();
                } finally {
                    out.close();
                }
            }
            // Marks the JSF response complete so the lifecycle skips rendering a view over the
            // bytes already written.
            context.responseComplete();

        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    @Override
    public String exportar(FormatoExportacao formato, Filtro filtro) {
        // Clears the previous run's result and exception first, so the status getters do not
        // report a stale file while the new thread starts.
        limpa();

        // Request attributes and the conversation id are captured on the request thread because
        // Spring's RequestContextHolder is thread-bound and the new thread would not see them.
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        String conversationContextId = ConversationContextUtil.getConversationContextId();
        try {

            getService().setRequestAttrs(requestAttributes);
            getService().setConversationContextId(conversationContextId);
            getService().setNomeRelatorio(nomeArquivoRelatorio(false));
            // The export format is converted by constant name; an identifier with no matching
            // FormatoRelatorio constant throws IllegalArgumentException, which this catch block
            // does not handle.
            getService().setFormato(FormatoRelatorio.valueOf(formato.getIdentificador()));
            getService().setFiltro(filtro);
            getService().setOpcao(getOpcao());
            getService().setRelatorio(getRelatorio());

            // Execute the long run async operation
            new Thread(TenantUtil.bind(getService()), getNomeView()).start();

        } catch (ValidationException e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public boolean getProcessandoArquivo() {

        // True only while the helper reports it is running, has no stream yet and has no error; an
        // error ends the "processing" state even if the flag stays set.
        if (getService().getProcessando() && (getService().getInputStream() == null) && (getService().getException() == null)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Processing state is always derived from the helper, so a value passed here is discarded.
     */
    public void setProcessandoArquivo(boolean processandoArquivo) {

    }

    public boolean getTemRelatorio() {

        // A report is available once processing has ended and the helper holds a stream.
        if (!NullUtil.booleanNotNull(this.getProcessandoArquivo()) && getService().getInputStream() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like setProcessandoArquivo, the value is always derived and this setter ignores it.
     */
    public void setTemRelatorio(boolean temRelatorio) {

    }

    public void limpa() {

        getService().setConversationContextId(null);
        getService().setException(null);
        getService().setFiltro(null);
        getService().setFormato(null);
        getService().setNomeRelatorio(null);
        getService().setOpcao(null);
        getService().setRelatorio(null);
        getService().setRequestAttrs(null);
        getService().limpa();
    }

    public ProcessaRelItemPrecoGeralThreadHelper getService() {
        if (service == null) {
            throw new ConfigurationException("Service da Thread não informada.");
        }
        // Throws ConfigurationException instead of returning null, so a missing injection fails at
        // the first use.
        return service;
    }

    public void setService(ProcessaRelItemPrecoGeralThreadHelper service) {
        this.service = service;
    }

}
