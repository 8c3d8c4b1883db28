/*
 * Runnable contract for the ICMS summary report. Setters supply the conversation id, request
 * attributes, filter, format, option, report and name. getProcessando, getException and
 * getInputStream expose progress, a ValidationException and the output, and limpa resets the
 * helper. Because run takes no arguments, everything it needs must be set beforehand.
 */
package com.ats.venda.view.helper;

import com.ats.framework.exception.ValidationException;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilter;

import java.io.InputStream;

import org.springframework.web.context.request.RequestAttributes;

public abstract interface RelatorioResumoApuracaoIcmsThreadHelper extends Runnable {

    public void setConversationContextId(String id);

    /**
     * The request attributes are passed in explicitly because Spring binds them to the request
     * thread. A run on another thread would not see them otherwise.
     */
    public void setRequestAttrs(RequestAttributes attrs);

    public boolean getProcessando();

    public void setFiltro(RelatorioResumoApuracaoIcmsFilter filtro);

    public ValidationException getException();

    public void setException(ValidationException ex);

    public void setFormato(FormatoRelatorio formato);

    public void setOpcao(OpcaoAdicional opcao);

    public void setRelatorio(Relatorio relatorio);

    public FormatoRelatorio getFormato();

    public InputStream getInputStream();

    public void setNomeRelatorio(String nome);

    public void limpa();
}
