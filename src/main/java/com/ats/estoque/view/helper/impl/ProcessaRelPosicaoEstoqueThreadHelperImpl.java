/*
 * Generates a stock-position report on a separate thread and exposes the result for polling.
 * Before the thread starts, the caller must set the facade, translator, report, filter, format,
 * option, report name, request attributes and conversation id. run binds the request context and
 * conversation id to the worker thread, writes the report into a temporary file and then opens an
 * input stream on it. Callers poll getProcessando, then read either getException or
 * getInputStream, and call limpa to drop the file and stream references.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.filtro.PosicaoEstoqueImpressaoFilter;
import com.ats.estoque.view.helper.ProcessaRelPosicaoEstoqueThreadHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class ProcessaRelPosicaoEstoqueThreadHelperImpl implements ProcessaRelPosicaoEstoqueThreadHelper {

    private static final Logger logger = LoggerFactory.getLogger(ProcessaRelPosicaoEstoqueThreadHelperImpl.class);
    private SimplesRelatorioFacadeImpl<PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>>> facade;
    private ExceptionTranslationService translator;
    /**
     * Set to true only after the temporary file exists and back to false in run's finally block,
     * so it also reads false before run has started.
     */
    private volatile boolean processando;
    /**
     * Holds the failure of the last run. Validation errors are kept as thrown; any other error is
     * wrapped after translation into messages.
     */
    private volatile ValidationException exception;
    private String conversationContextId;
    private RequestAttributes requestAttrs;
    private PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>> filtro;
    private FormatoRelatorio formato;
    private OpcaoAdicional opcao;
    private Relatorio relatorio;
    private volatile InputStream inputStream;
    private String nomeRelatorio;
    private File file;

    @Override
    public void run() {
        try {
            TenantUtil.changeThreadName();
            // The report name becomes the temp-file prefix. File.createTempFile throws
            // IllegalArgumentException when the prefix is shorter than three characters, and the
            // generic catch below turns that into a ValidationException.
            File file = File.createTempFile(getNomeRelatorio(), "temp");
            OutputStream out = new FileOutputStream(file);
            setFile(file);
            // The file is removed only when the JVM exits, not when limpa runs.
            file.deleteOnExit();

            setProcessando(true);
            // The worker thread has no request of its own, so the caller's attributes are bound
            // here. Passing true makes them inheritable by threads the facade may start.
            RequestContextHolder.setRequestAttributes(requestAttrs, true);
            ConversationContextUtil.setConversationContextId(conversationContextId);
            // Writes the whole report into the temporary file through out before any reader is
            // offered a stream.
            try {
                getFacade().imprime(getRelatorio(), getFiltro(), getFormato(), getOpcao(), out);
            } finally {
                out.close();
            }
            // The input stream is published only after printing finishes, so a non-null
            // getInputStream means the report is complete.
            InputStream in = new FileInputStream(file);
            setInputStream(in);

        } catch (ValidationException e) {
            logger.warn("Ocorreu um problema durante a geração do relatório.", e);
            setException(e);
        } catch (Exception e) {
            logger.warn("Ocorreu um problema durante a geração do relatório.", e);
            ListaMensagens msg = getTranslator().toListaMensagens(e);
            setException(new ValidationException(msg, e));
        } finally{
            setProcessando(false);
        }
    }

    @Override
    public void setConversationContextId(String conversationContextId) {
        this.conversationContextId = conversationContextId;
    }

    @Override
    public void setRequestAttrs(RequestAttributes requestAttrs){
        this.requestAttrs = requestAttrs;
    }

    @Override
    public boolean getProcessando() {
        return processando;
    }

    public void setProcessando(boolean processando) {
        this.processando = processando;
    }

    public PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>> getFiltro() {
        return filtro;
    }

    @Override
    public void setFiltro(PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>> filtro) {
        this.filtro = filtro;
    }

    @Override
    public ValidationException getException() {
        return exception;
    }

    @Override
    public void setException(ValidationException exception) {
        this.exception = exception;
    }

    public SimplesRelatorioFacadeImpl<PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>>> getFacade() {
        if(facade == null){
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(SimplesRelatorioFacadeImpl<PosicaoEstoqueImpressaoFilter<MestreDetalhe<?, ?>>> facade) {
        this.facade = facade;
    }

    @Override
    public FormatoRelatorio getFormato(){
        return formato;
    }

    public OpcaoAdicional getOpcao(){
        return opcao;
    }

    public Relatorio getRelatorio(){
        return relatorio;
    }

    @Override
    public void setFormato(FormatoRelatorio formato){
        this.formato = formato;
    }

    @Override
    public void setOpcao(OpcaoAdicional opcao){
        this.opcao = opcao;
    }

    @Override
    public void setRelatorio(Relatorio relatorio){
        this.relatorio = relatorio;
    }

    public void setInputStream(InputStream inputStream){
        this.inputStream = inputStream;
    }

    @Override
    public InputStream getInputStream(){
        return inputStream;
    }

    public String getNomeRelatorio() {
        return nomeRelatorio;
    }

    @Override
    public void setNomeRelatorio(String nomeRelatorio) {
        this.nomeRelatorio = nomeRelatorio;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public void limpa(){
        setFile(null);
        setInputStream(null);
    }

    public ExceptionTranslationService getTranslator() {
        if(translator == null){
            throw new ConfigurationException("Serviço de tradução de exceções não informado.");
        }
        return translator;
    }

    public void setTranslator(ExceptionTranslationService translator) {
        this.translator = translator;
    }

}
