/*
 * Dialog for importing a stock spreadsheet. Confirming passes the uploaded file to
 * ImportaPlanilhaEstoqueService, which returns an error map. A non-empty map drives getTemErros
 * and the error report; otherwise the list of imported documents is reloaded. The bean also serves
 * a blank .xls template from WEB-INF, deletes an imported document chosen by a request parameter,
 * and prints the error report as XLS through a DialogoImpressaoBean. Collaborators are injected
 * through setters, and most getters throw ConfigurationException when theirs is missing.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.filtro.ImportacaoPlanilhaEstoqueFilter;
import com.ats.estoque.model.service.impl.ImportaPlanilhaEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.util.ReportFileUtil;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ImportaPlanilhaEstoqueManutencaoBeanImpl extends AbstractDialogoBean {

    private static final long                                                     serialVersionUID             = 7638973407014725196L;

    /**
     * Bound to the uploaded file. Null means no file was selected.
     */
    private UploadedFile                                                          arquivoConteudo;
    private ImportaPlanilhaEstoqueService                                         importaPlanilhaService;
    /**
     * Cached list of imported documents. It is loaded lazily by its getter and reloaded after a
     * clean import or a deletion.
     */
    private Collection<DocumentoEstoqueImportado>                                 planilhasImportadas;
    private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado>            documentoEstoqueImportadoFacade;
    private ExceptionTranslationService                                           exceptionTranslationService;
    private DialogoImpressaoBean<ImportacaoPlanilhaEstoqueFilter>                 erroSeriesImportacaoPlanilha;
    /**
     * Filled from the import service's result. It is null before any import and reset at the start
     * of each confirm, so getTemErros reflects only the latest run.
     */
    private Map<String, String>                                                   mapaErros;    

    @Override
    protected String executaConfirmacao() {
        ImportacaoPlanilhaEstoqueFilter filtro = new ImportacaoPlanilhaEstoqueFilter();

        try {
            // Checked first so a missing upload turns into a validation message through the catch
            // below.
            if (getArquivoConteudo() == null) {
                throw new ValidationException("Não foi selecionado nenhum arquivo para a importação.");
            }
            // Cleared before reading, so if the read throws, errors from an earlier run do not
            // linger.
            setMapaErros(null);
            filtro.setSeriaisInvalidos(null);
            setMapaErros(getImportaPlanilhaService().colecaoItens(arquivoConteudo.getInputStream()));

            // With errors, the document list is not refreshed; the user is pointed to the error
            // report that imprimirRelatorioErros downloads.
            if (!NullUtil.isEmpty(getMapaErros())) {
                getMsgService().info("Alguns erros foram encontrados na planilha, uma tabela em excel foi gerada para relatar os erros.");
            } else {
                atualizaDocumentosImportados();
                getMsgService().info("A planilha de estoque foi importada com sucesso.");

            }
        } catch (ValidationException e) {
            // The validation exception is turned into a message list and handed to ValidationUtil
            // for display.
            ListaMensagens msgs = getExceptionTranslationService().toListaMensagens(e);
            ValidationUtil.trataMensagens(msgs);

        } catch (IOException e) {
            // A read failure of the upload leaves this method as a ValidationException instead of
            // being shown inline.
            throw new ValidationException("Erro na leitura do arquivo.");
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public void baixarTemplateVazio() {

        HSSFWorkbook planilha = null;        
        try {
            // The template path is the web application's real root path followed by
            // "/WEB-INF/excel/templateImportacaoPlanilhaEstoque.xls".
            InputStream inp = new FileInputStream(new StringBuilder(
                String.valueOf(FacesContext.getCurrentInstance().getExternalContext().getRealPath("")))
                .append("/WEB-INF/excel/templateImportacaoPlanilhaEstoque.xls")
                .toString());
            
            try {
                // HSSFWorkbook parses the .xls file. On a read failure an error is shown and the
                // method returns without touching the response.
                planilha = new HSSFWorkbook(inp);
            } catch (IOException e) {
                e.printStackTrace();
                getMsgService().exception(e);
                return;
            }
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            getMsgService().exception(e);
            return;
        }

        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
        try {
            // The MIME type comes from the report utility for XLS, and the file is sent as an
            // attachment with a fixed name.
            response.setContentType(ReportFileUtil.getMime(FormatoRelatorio.XLS));
            response.setHeader("Content-disposition", "attachment; filename=templatePadraoImportacaoEstoque.xls");
            OutputStream escritor = response.getOutputStream();
            planilha.write(escritor);
            escritor.close();
            // Marks the response complete so JSF does not render a page after the workbook bytes.
            context.responseComplete();
        } catch (IOException e) {
            e.printStackTrace();
        }        
    }

    @Override
    protected String executaCancelamento() {
        return null;
    }

    public void excluiImpPlanEstoque() {
        Map<String, String> params = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
        Object param = params.get("documento_id");
        // The id arrives as a string. A missing or non-numeric value makes new Long throw
        // NumberFormatException, which is not caught here.
        Long documento_id = new Long((String) param);
        DocumentoEstoqueImportado doc = getDocumentoEstoqueImportadoFacade().buscaPeloId(documento_id);
        // Only a document that is found and has an id gets deleted; otherwise nothing happens and
        // no message is posted.
        if (doc != null && doc.getId() != null) {
            try {
                getDocumentoEstoqueImportadoFacade().exclui(doc);
                atualizaDocumentosImportados();
                getMsgService().info("Importação de estoque excluída com sucesso.");
            } catch (ValidationException e) {
                getMsgService().exception(e);
            }
        }
    }

    private void atualizaDocumentosImportados() {
        setPlanilhasImportadas(getDocumentoEstoqueImportadoFacade().buscaTodos());
    }

    public void imprimirRelatorioErros() {
        // A new filter carries the current error map to the report bean, which is set to XLS and
        // told to download with baixarZipado(false).
        ImportacaoPlanilhaEstoqueFilter filtro = new ImportacaoPlanilhaEstoqueFilter();
        filtro.setSeriaisInvalidos(getMapaErros());
        getErroSeriesImportacaoPlanilha().setFiltro(filtro);
        getErroSeriesImportacaoPlanilha().setFormato("XLS");
        getErroSeriesImportacaoPlanilha().baixarZipado(false);
    }
    
    public boolean getTemErros() {
    	// True only when the map is non-null and non-empty.
    	return !NullUtil.isEmpty(getMapaErros());
    }
    
    /**
     * The value is ignored; the flag is always derived from mapaErros.
     */
    public void setTemErros(boolean temRelatorio) {}

    public UploadedFile getArquivoConteudo() {
        return arquivoConteudo;
    }

    public void setArquivoConteudo(UploadedFile arquivoConteudo) {
        this.arquivoConteudo = arquivoConteudo;
    }

    public ImportaPlanilhaEstoqueService getImportaPlanilhaService() {
        if (importaPlanilhaService == null) {
            throw new ConfigurationException("O serviço de importação de planilha de estoque não foi configurado.");
        }
        return importaPlanilhaService;
    }

    public void setImportaPlanilhaService(ImportaPlanilhaEstoqueService importaPlanilhaService) {
        this.importaPlanilhaService = importaPlanilhaService;
    }

    public Collection<DocumentoEstoqueImportado> getPlanilhasImportadas() {
        // First access loads the list from the facade; later calls return the cached list until an
        // import or deletion reloads it.
        if (planilhasImportadas == null) {
            atualizaDocumentosImportados();
        }
        return planilhasImportadas;
    }

    public void setPlanilhasImportadas(Collection<DocumentoEstoqueImportado> planilhasImportadas) {
        this.planilhasImportadas = planilhasImportadas;
    }

    public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
        if (documentoEstoqueImportadoFacade == null) {
            throw new ConfigurationException("A fachada de planilhas importadas não foi configurada.");
        }
        return documentoEstoqueImportadoFacade;
    }

    public void setDocumentoEstoqueImportadoFacade(DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
        this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
    }

    public ExceptionTranslationService getExceptionTranslationService() {
        if (exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de tradução de mensagens não foi configurado.");
        }
        return exceptionTranslationService;
    }

    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }

    public DialogoImpressaoBean<ImportacaoPlanilhaEstoqueFilter> getErroSeriesImportacaoPlanilha() {
        if (erroSeriesImportacaoPlanilha == null) {
            throw new ConfigurationException("O Bean do relatório não foi configurado corretamente.");
        }
        return erroSeriesImportacaoPlanilha;
    }

    public void setErroSeriesImportacaoPlanilha(DialogoImpressaoBean<ImportacaoPlanilhaEstoqueFilter> erroSeriesImportacaoPlanilha) {
        this.erroSeriesImportacaoPlanilha = erroSeriesImportacaoPlanilha;
    }


    public Map<String, String> getMapaErros() {
        return mapaErros;
    }


    public void setMapaErros(Map<String, String> mapaErros) {
        this.mapaErros = mapaErros;
    }

}
