/*
 * Runnable that renders a report into a temporary file on a worker thread and exposes the result
 * for polling. Before the thread starts, the caller sets the report, filter, format, option, name,
 * request attributes and conversation id. run copies the request attributes and conversation id
 * onto the worker thread, has the facade write the report into the file, and then opens an input
 * stream on that file. A caller learns the outcome from processando, exception and inputStream,
 * and limpa drops the file and stream references.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.ItemPrecoGeralDialogoManutencaoFilter;
import com.ats.basico.view.helper.ProcessaRelItemPrecoGeralThreadHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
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

public class ProcessaRelItemPrecoGeralThreadHelperImpl
        implements ProcessaRelItemPrecoGeralThreadHelper {

    private final static Logger logger = LoggerFactory
            .getLogger(ProcessaRelItemPrecoGeralThreadHelperImpl.class);

    private SimplesRelatorioFacadeImpl<ItemPrecoGeralDialogoManutencaoFilter> facade;

    private ExceptionTranslationService translator;

    /**
     * Set to true once the temporary file exists and back to false in run's finally block,
     * whatever the outcome.
     */
    private volatile boolean processando;
    
    /**
     * Stays null on success. It holds either the ValidationException thrown during generation or
     * one built from the translated messages of any other exception.
     */
    private volatile ValidationException exception;
    
    /**
     * Captured on the request thread by the caller; run installs it on the worker thread, whose
     * context would otherwise lack it.
     */
    private String conversationContextId;
    
    private RequestAttributes requestAttributes;

    private ItemPrecoGeralDialogoManutencaoFilter filtro;
    
    private FormatoRelatorio formato;

    private OpcaoAdicional opcao;
    
    private Relatorio relatorio;

    /**
     * Assigned only after the facade has finished writing, so it stays null after a failure.
     */
    private volatile InputStream inputStream;

    private String nomeRelatorio;
    
    /**
     * Temporary file holding the rendered report; it is only scheduled for deletion at JVM exit.
     */
    private File file;

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
             //*Muda o nome da thread
            TenantUtil.changeThreadName();
            // The report name is the prefix of the temporary file's name. File.createTempFile
            // throws IllegalArgumentException for a prefix shorter than three characters, and that
            // error ends up in the generic catch below.
            final File file = File.createTempFile(getNomeRelatorio(), "temp");
            final OutputStream out = new FileOutputStream(file);
            setFile(file);
            file.deleteOnExit();
            setProcessando(true);
            // Passing true makes the request attributes inheritable, so threads started from this
            // worker also see them.
            RequestContextHolder.setRequestAttributes(this.requestAttributes, true);
            ConversationContextUtil.setConversationContextId(this.conversationContextId); // Para conseguir buscar os atributos do Spring.
            // Generation happens entirely on this thread. Report, filter, format and option must
            // be set before start, since they are read here without checks.
            try {
                getFacade().imprime(getRelatorio(), getFiltro(), getFormato(), getOpcao(), out);
            } finally {
                out.close();
            }
            // The stream is opened only after the facade returns, so a poller never receives a
            // partly written report.
            final InputStream in = new FileInputStream(file);
            setInputStream(in);
            return;
        } catch(ValidationException e){
            logger.warn("Ocorreu um problema durante a geração do relatório.", e);
            setException(e);
            return;
        } catch (Exception e) {
            logger.warn("Ocorreu um problema durante a geração do relatório.", e);
            final ListaMensagens msg = getTranslator().toListaMensagens(e);
            setException(new ValidationException(msg, e));
            return;
        } finally{ //*Sempre sinaliza o fim do processamento, mesmo em caso de erro.
            // Runs on every path, including the early returns above, so a caller polling
            // processando always sees generation end.
            setProcessando(false);
        }
    }
    
    /**
     * Only the references are cleared. The file on disk remains until its deletion at JVM exit.
     */
    @Override
    public void limpa() {
        setFile(null);
        setInputStream(null);
    }
    
    /**
     * Normal getter of the attribute facade
     * @return facade
     */
    public SimplesRelatorioFacadeImpl<ItemPrecoGeralDialogoManutencaoFilter> getFacade() {
        // Fails at once with ConfigurationException, inside run's try, when no facade was
        // injected, so the problem becomes a translated exception.
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    /**
     * Normal setter of the attribute facade
     * @param facade
     */
    public void setFacade(
            final SimplesRelatorioFacadeImpl<ItemPrecoGeralDialogoManutencaoFilter> facade) {
        this.facade = facade;
    }

    /**
     * Normal getter of the attribute translator
     * @return translator
     */
    public ExceptionTranslationService getTranslator() {
        if (translator == null) {
            throw new ConfigurationException(
                    "Serviço de tradução de exceções não informado.");
        }
        return translator;
    }

    /**
     * Normal setter of the attribute translator
     * @param translator
     */
    public void setTranslator(final ExceptionTranslationService translator) {
        this.translator = translator;
    }

    /**
     * Normal getter of the attribute processando
     * @return processando
     */
    @Override
    public boolean getProcessando() {
        // Read by the polling caller; it is false both before run marks the start and after run
        // finishes.
        return this.processando;
    }

    /**
     * Normal setter of the attribute processando
     * @param processando
     */
    public void setProcessando(final boolean processando) {
        this.processando = processando;
    }

    /**
     * Normal getter of the attribute exception
     * @return exception
     */
    @Override
    public ValidationException getException() {
        return this.exception;
    }
    /**
     * Normal setter of the attribute exception
     * @param exception
     */
    @Override
    public void setException(final ValidationException exception) {
        this.exception = exception;
    }

    /**
     * Normal getter of the attribute conversationContextId
     * @return conversationContextId
     */
    public String getConversationContextId() {
        return this.conversationContextId;
    }

    /**
     * Normal setter of the attribute conversationContextId
     * @param conversationContextId
     */
    @Override
    public void setConversationContextId(final String conversationContextId) {
        this.conversationContextId = conversationContextId;
    }

    /**
     * Normal getter of the attribute requestAttrs
     * @return requestAttrs
     */
    public RequestAttributes getRequestAttrs() {
        return this.requestAttributes;
    }

    /**
     * Normal setter of the attribute requestAttrs
     * @param requestAttrs
     */
    @Override
    public void setRequestAttrs(final RequestAttributes requestAttrs) {
        this.requestAttributes = requestAttrs;
    }

    /**
     * Normal getter of the attribute filtro
     * @return filtro
     */
    public ItemPrecoGeralDialogoManutencaoFilter getFiltro() {
        return this.filtro;
    }

    /**
     * Normal setter of the attribute filtro
     * @param filtro
     */
    @Override
    public void setFiltro(final ItemPrecoGeralDialogoManutencaoFilter filtro) {
        this.filtro = filtro;
    }

    /**
     * Normal getter of the attribute formato
     * @return formato
     */
    @Override
    public FormatoRelatorio getFormato() {
        return this.formato;
    }

    /**
     * Normal setter of the attribute formato
     * @param formato
     */
    @Override
    public void setFormato(final FormatoRelatorio formato) {
        this.formato = formato;
    }

    /**
     * Normal getter of the attribute opcao
     * @return opcao
     */
    public OpcaoAdicional getOpcao() {
        return this.opcao;
    }

    /**
     * Normal setter of the attribute opcao
     * @param opcao
     */
    @Override
    public void setOpcao(final OpcaoAdicional opcao) {
        this.opcao = opcao;
    }

    /**
     * Normal getter of the attribute relatorio
     * @return relatorio
     */
    public Relatorio getRelatorio() {
        return this.relatorio;
    }

    /**
     * Normal setter of the attribute relatorio
     * @param relatorio
     */
    @Override
    public void setRelatorio(final Relatorio relatorio) {
        this.relatorio = relatorio;
    }

    /**
     * Normal getter of the attribute inputStream
     * @return inputStream
     */
    @Override
    public InputStream getInputStream() {
        // Returns null until run has finished successfully and again after limpa.
        return this.inputStream;
    }

    /**
     * Normal setter of the attribute inputStream
     * @param inputStream
     */
    public void setInputStream(final InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Normal getter of the attribute nomeRelatorio
     * @return nomeRelatorio
     */
    public String getNomeRelatorio() {
        return this.nomeRelatorio;
    }

    /**
     * Normal setter of the attribute nomeRelatorio
     * @param nomeRelatorio
     */
    @Override
    public void setNomeRelatorio(final String nomeRelatorio) {
        this.nomeRelatorio = nomeRelatorio;
    }

    /**
     * Normal getter of the attribute file
     * @return file
     */
    public File getFile() {
        return this.file;
    }

    /**
     * Normal setter of the attribute file
     * @param file
     */
    public void setFile(final File file) {
        this.file = file;
    }

}
