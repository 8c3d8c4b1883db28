/*
 * Generates the telephony sales-by-seller report on a thread of its own; the screen polls it and
 * downloads the file once it is ready.
 */
package com.ats.telefonia.view.helper;

import com.ats.framework.exception.ValidationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;

import java.io.InputStream;

import org.springframework.web.context.request.RequestAttributes;

/**
 * The caller sets every input through the setters, runs the helper on another thread, then polls
 * getProcessando. When polling ends, it reads either getInputStream or getException. Being a
 * Runnable, the helper carries no other way to pass arguments into run.
 */
public interface RelatorioVendasVendedorThreadHelper extends Runnable {

    /**
     * The conversation id and the request attributes are taken on the request thread. The
     * implementation installs them in the worker thread, because these contexts are held per
     * thread.
     */
    public void setConversationContextId(String id);

    public void setRequestAttrs(RequestAttributes attrs);

    /**
     * Polled by the screen. In the implementation shown, it stays true from the moment a report
     * name is set until a stream or an exception exists.
     */
    public boolean getProcessando();

    public void setFiltro(RelatorioVendasVendedorFilter filtro);

    /**
     * Any failure comes back as this one type, so the screen deals with a single exception class.
     */
    public ValidationException getException();

    public void setException(ValidationException ex);

    public void setFormato(FormatoRelatorio formato);

    public void setOpcao(OpcaoAdicional opcao);

    public void setRelatorio(Relatorio relatorio);

    public FormatoRelatorio getFormato();

    public InputStream getInputStream();

    public void setNomeRelatorio(String nome);

    /**
     * Drops the generated result so the helper can be reused for another request.
     */
    public void limpa();
}
