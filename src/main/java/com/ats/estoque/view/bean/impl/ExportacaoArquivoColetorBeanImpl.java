/*
 * Item search bean that exports its current results as a collector file with one
 * "reference,description" line per row. impressao turns the results into ArquivoColetor records,
 * has TempFileService build a temporary download from them, and streams that download to the HTTP
 * response before marking the response complete. tbl and csv both go through impressao and differ
 * only in the file extension; the MIME type is text/plain in both cases. Resetting the search
 * clears the manufacturer, group, subgroup and location filters first.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.filtro.ExportacaoArquivoColetorFilter;
import com.ats.estoque.model.pojo.auxiliar.ArquivoColetor;
import com.ats.estoque.model.pojo.auxiliar.ExportacaoArquivoColetorAux;
import com.ats.estoque.view.bean.ExportacaoArquivoColetorBean;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.io.OutputCallback;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

public class ExportacaoArquivoColetorBeanImpl<Pojo extends ExportacaoArquivoColetorAux, Filtro extends ExportacaoArquivoColetorFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements ExportacaoArquivoColetorBean<Pojo, Filtro> {

    private static final long serialVersionUID = -9085652081710145733L;

    /**
     * Injected through the setter. geraArquivo uses it with no null check, so it must be set
     * before any export.
     */
    private TempFileService   tempFileService;

    @Override
    public String executaConsulta() {
        super.executaConsulta();
        // listNotNull makes a null result list count as empty, so the info message also appears
        // when there are no results at all.
        if (NullUtil.listNotNull(getDadosPesquisa()).size() == 0) {
            getMsgService().info("Não há resultados para os filtros informados.");
        }
        return null;
    }

    @Override
    public String reiniciaConsulta() {
        // These filter fields are cleared here before the superclass reset handles the rest.
        getFiltro().setFabricante(null);
        getFiltro().setGrupo(null);
        getFiltro().setSubGrupo(null);
        getFiltro().setLocalizacao(null);
        return super.reiniciaConsulta();
    }

    public int getDefaultMaximoLinhas() {
        return 19;
    }

    @Override
    public void tbl() {
        impressao("tbl");
    }

    @Override
    public void csv() {
        impressao("csv");
    }

    @Override
    public void impressao(String formato) {
        // The list is built before the checks below, so when there are no results it is empty and
        // goes unused.
        List<ArquivoColetor> dadosColetors = processandoArquivoColetors();
        // Export needs a query that has run and at least one result row; otherwise only an error
        // message is posted.
        if (getConsultou() && !NullUtil.isEmpty(getDadosPesquisa()) && getDadosPesquisa().size() > 0) {
            try {
                InformacaoDownload download = geraArquivo(dadosColetors, formato);
                FacesContext context = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
                OutputStream out = response.getOutputStream();
                InputStream in = download.getConteudo().getInputStream();
                try {
                    response.setContentType(download.getMime());
                    // The file name comes from the download info, for example
                    // "arquivo-Coletor-<date>.csv".
                    response.setHeader("Content-disposition", new StringBuilder("attachment; filename=").append(download.getNomeArquivo()).toString());
                    IOUtil.copiaStreams(in, out);
                } finally {
                    try {
                        in.close();
                    } finally {
                        out.close();
                    }
                }
                // Tells JSF the response was already written, so no page is rendered after the
                // file.
                context.responseComplete();
            } catch (IOException e) {
                getMsgService().exception(e);
            }
        } else {
            getMsgService().error("Não existem dados consultados a serem exportados. Efetue uma consulta válida e tente novamente.");
        }
    }

    @Override
    public List<ArquivoColetor> processandoArquivoColetors() {
        List<ArquivoColetor> dados = new ArrayList<>();
        for (Pojo pojo : NullUtil.listNotNull(getDadosPesquisa())) {
            final ArquivoColetor arquivoColetor = new ArquivoColetor();

            arquivoColetor.setDescricao(pojo.getDescricao());
            // References are tried in this order: main, manufacturer, old, grid. The first
            // non-empty one wins; for example, an empty main and a manufacturer value of "ABC"
            // give "ABC". If all are empty, the reference stays unset and is written as an empty
            // string.
            if (!NullUtil.isEmpty(pojo.getReferenciaPrincipal())) {
                arquivoColetor.setReferencia(pojo.getReferenciaPrincipal());
            } else if (!NullUtil.isEmpty(pojo.getReferenciaFabricante())) {
                arquivoColetor.setReferencia(pojo.getReferenciaFabricante());
            } else if (!NullUtil.isEmpty(pojo.getReferenciaAntiga())) {
                arquivoColetor.setReferencia(pojo.getReferenciaAntiga());
            } else if (!NullUtil.isEmpty(pojo.getReferenciaGrade())) {
                arquivoColetor.setReferencia(pojo.getReferenciaGrade());
            }

            dados.add(arquivoColetor);
        }
        return dados;
    }

    public InformacaoDownload geraArquivo(final List<ArquivoColetor> arquivos, final String formato) {

        // In the file name, {0} is the current date formatted for file names and {1} is the
        // format, so "csv" yields "arquivo-Coletor-<date>.csv". The callback runs when the service
        // produces the file content.
        return getTempFileService().geraDownloadTemporario(MessageFormat.format("arquivo-Coletor-{0}.{1}", DateUtil.dataParaFileName(new Date()), formato), "text/plain", new OutputCallback() {

            @Override
            public void produzConteudo(OutputStream out) throws IOException {
                // The writer encodes UTF-8 and is flushed but not closed, so the underlying stream
                // stays with the temp file service.
                Writer writer = new OutputStreamWriter(out, "UTF-8");
                geraArquivoColetor(arquivos, writer);
                writer.flush();
            }

        });

    }

    public void geraArquivoColetor(List<ArquivoColetor> arquivos, Writer writer) {

        try {

            for (ArquivoColetor registro : arquivos) {
                // Each line is the reference (null becomes empty), a comma and the description as
                // it stands, ended by "\n" on every platform.
                writer.write(new StringBuilder(NullUtil.stringNotNull(registro.getReferencia())).append(",").append(registro.getDescricao()).toString());
                writer.write("\n");
            }

            writer.flush();

        } catch (IOException e) {
            // Write errors are reported as a message rather than propagated, so the callback
            // returns normally.
            getMsgService().exception(e);
        }
    }

    public TempFileService getTempFileService() {
        return tempFileService;
    }

    public void setTempFileService(TempFileService tempFileService) {
        this.tempFileService = tempFileService;
    }

}
