/*
 * Records each step of issuing a document through the Migrate integration on the
 * NotaFiscalEletronica of a DocumentoFiscal: initial setup, the XML sent, the raw replies, the
 * cancellation XML and a communication-failure status. Every public method reloads the document
 * through documentoFiscalBO.busca, changes the reloaded instance, then saves and flushes it at
 * once. The two reply handlers serialize the RecepcaoExecuteResponse, keep the raw XML, store any
 * returned PDF and turn the reply codes into a StatusInternoNFe. gravacaoInicial must run first,
 * because the other methods expect the NotaFiscalEletronica to exist already. Both collaborators
 * must be set before use, and the BO must also be a FlushingBO.
 */
package com.ats.jnfe.applet.server.impl;

import br.com.talteno.base.TpAmb;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.MecanismoIntegracaoNotaEletronica;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlMigrate;
import com.ats.documentofiscal.model.pojo.xml.XmlMigrateConteudo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.impl.ArquivoBinario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.applet.server.MigrateGravacaoService;
import com.ats.migrate.binding.v0.enumeration.StatusNfseMigrate;
import com.ats.migrate.binding.v0.enumeration.StatusRpsMigrate;
import com.ats.migrate.binding.v0.retorno.documento.Documento;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItem;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItemDocumentosItem;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.ats.migrate.service.comunicacao.MigrateXmlService;

import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação do serviço de gravação do processo de entrega dos
 * documentos via Migrate.
 *
 */
public class MigrateGravacaoServiceImpl implements MigrateGravacaoService {

    private static final Logger logger = LoggerFactory.getLogger(MigrateGravacaoServiceImpl.class);

    /**
     * Matches replies saying a cancellation request is already open or has just been accepted and
     * is awaiting the city's approval; the wildcards stand in for the accented letters. It is
     * applied with find, so the text may appear anywhere in the description.
     */
    private static final Pattern REGEX_CANCELAMENTO_EM_ABERTO = Pattern.compile(
            "\\[17\\] - J.* existe uma requisi.* de cancelamento em aberto para a NFe. Aguarde a autoriza.* da prefeitura"
            + "|\\[15\\] - Requisi.*o de cancelamento inclu.*da com sucesso. Aguarde a autoriza.*o da prefeitura");

    /**
     * Set only through the setter; also cast to FlushingBO in flush, so a BO that does not
     * implement it fails on the first save.
     */
    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

    private MigrateXmlService migrateXmlService;

    @Override
    public void gravacaoInicial(DocumentoFiscal nota, TpAmb ambiente) {
        logger.debug("Entrando em gravacaoInicial({}, {})", nota, ambiente);
        // From here on the method works on the instance busca returns, and that instance is what
        // gets saved.
        nota = getDocumentoFiscalBO().busca(nota);
        // An existing NotaFiscalEletronica keeps its email, DANFE and correction-letter flags;
        // only a new one starts with them false and its status CRIADA.
        if (nota.getNotaFiscalEletronica() == null) {
            NotaFiscalEletronica notaFiscalEletronica = new NotaFiscalEletronica();
            notaFiscalEletronica.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
            notaFiscalEletronica.setStatusInterno(StatusInternoNFe.CRIADA);
            notaFiscalEletronica.setEnviouCartaCorrecao(false);
            notaFiscalEletronica.setEnviouEmail(false);
            notaFiscalEletronica.setImprimiuDanfe(false);
            nota.setNotaFiscalEletronica(notaFiscalEletronica);
        }
        NotaFiscalEletronica dadoNFe = nota.getNotaFiscalEletronica();
        dadoNFe.setChaveAcesso(null);
        // Maps by constant name, so a TpAmb constant with no AmbienteNFe counterpart throws
        // IllegalArgumentException before anything is saved.
        dadoNFe.setAmbiente(AmbienteNFe.valueOf(ambiente.name()));
        dadoNFe.setFalhaComunicacao(false);
        dadoNFe.setMecanismoIntegracao(MecanismoIntegracaoNotaEletronica.MIGRATE);
        salvaNFe(nota);
    }

    @Override
    public void gravacaoXmlEnvio(DocumentoFiscal nota, String xml) {
        logger.debug("Entrando em gravacaoXmlEnvio({}, {})", nota, xml);
        nota = getDocumentoFiscalBO().busca(nota);
        // Throws NullPointerException if gravacaoInicial has not created the NotaFiscalEletronica
        // yet; an earlier sent XML is overwritten.
        XmlMigrate xmlMigrate = xmlNeoGrid(nota.getNotaFiscalEletronica());
        if (xmlMigrate.getXmlMigrateRpsEnvio() == null) {
            xmlMigrate.setXmlMigrateRpsEnvio(new XmlMigrateConteudo());
        }
        xmlMigrate.getXmlMigrateRpsEnvio().setDocXml(xml);
        salvaNFe(nota);
    }

    @Override
    public void gravacaoXmlRetornoEnvio(DocumentoFiscal nota, RecepcaoExecuteResponse retorno) {
        nota = getDocumentoFiscalBO().busca(nota);
        // The raw reply is stored before the status is worked out, and a single save at the end
        // persists both.
        preencheXmlRetornoEnvio(nota, XMLUtil.toJaxbStringGenerico(retorno));
        atualizaStatusNota(nota, retorno);
        salvaNFe(nota);
    }

    @Override
    public void gravacaoXmlCancelamento(DocumentoFiscal nota, String xml) {
        logger.debug("Entrando em gravacaoXmlCancelamento({}, {})", nota, xml);
        nota = getDocumentoFiscalBO().busca(nota);
        XmlMigrate xmlMigrate = xmlNeoGrid(nota.getNotaFiscalEletronica());
        if (xmlMigrate.getXmlMigrateCancelamento() == null) {
            xmlMigrate.setXmlMigrateCancelamento(new XmlMigrateConteudo());
        }
        xmlMigrate.getXmlMigrateCancelamento().setDocXml(xml);
        salvaNFe(nota);
    }

    @Override
    public void gravacaoXmlRetornoCancelamento(DocumentoFiscal nota, RecepcaoExecuteResponse retorno) {
        logger.debug("Entrando em gravacaoXmlRetornoCancelamento({}, {})", nota, retorno);
        nota = getDocumentoFiscalBO().busca(nota);
        String xml = XMLUtil.toJaxbStringGenerico(retorno);
        preencheXmlRetornoCancelamento(nota, xml);
        // Uses the same status logic as the submission reply, so a cancellation reply can also set
        // REJEITADA or, through the pattern, EM_PROCESSAMENTO.
        atualizaStatusNota(nota, retorno);
        salvaNFe(nota);
    }

    private void atualizaStatusNota(DocumentoFiscal nota, RecepcaoExecuteResponse retorno) {
        NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
        // Each message item overwrites the same status fields, so when a reply carries several
        // items the last one processed decides the final status.
        for (InvoiCyRetornoMensagemItem mensagemItem : retorno.getInvoicyretorno().getMensagem().getMensagemItem()) {
            if (mensagemItem.getCodigo() == StatusNfseMigrate.EFETIVADO.codigo()) {
                for (InvoiCyRetornoMensagemItemDocumentosItem documentoItem : mensagemItem.getDocumentos().getDocumentosItem()) {
                    // Every document overwrites the single return-XML slot, so only the last
                    // document's XML is kept.
                    preencheXmlRetornoDocumento(nota, documentoItem.getDocumento());
                    Documento docRetorno = getMigrateXmlService().unmarshalDocumentoRetorno(documentoItem.getDocumento());
                    //
                    // Atualiza o PDF, se houver.
                    //
                    String docPDFBase64 = StringUtil.coalesce(docRetorno.getDocPDF(), docRetorno.getDocPDFBase64());
                    if (!NullUtil.isEmpty(docPDFBase64)) {
                        byte[] bytesPDF = Base64.decodeBase64(docPDFBase64);
                        // getXmlMigrate cannot be null here, because preencheXmlRetornoDocumento
                        // created it just above.
                        if (nfe.getXmlMigrate().getMigratePDF() == null) {
                            nfe.getXmlMigrate().setMigratePDF(new ArquivoBinario());
                        }
                        nfe.getXmlMigrate().getMigratePDF().setBytes(bytesPDF);
                        nfe.getXmlMigrate().getMigratePDF().setMime("application/pdf");
                    }
                    //
                    // Atualiza o status.
                    //
                    if (docRetorno.getSituacao() == null) {
                        // Falls back to the flat docSit fields when the reply has no situacao
                        // element.
                        registraNovoStatus(nfe, docRetorno.getDocSitCodigo(), docRetorno.getDocSitDescricao());
                    } else {
                        registraNovoStatus(nfe, docRetorno.getSituacao().getSitCodigo(), docRetorno.getSituacao().getSitDescricao());
                    }
                }
            } else {
                // Any code other than EFETIVADO stores the message's own code and description and
                // always marks the note REJEITADA, whatever the code.
                nfe.setCodigoStatus(String.valueOf(mensagemItem.getCodigo()));
                nfe.setStatus(mensagemItem.getDescricao());
                nfe.setStatusInterno(StatusInternoNFe.REJEITADA);
            }
        }
    }

    /**
     * Resolves the code first as an NFS-e status, then as an RPS status, and otherwise uses
     * REJEITADA. A description matching the pending-cancellation pattern overrides this: "[15] -
     * Requisição de cancelamento incluída com sucesso. Aguarde a autorização da prefeitura" yields
     * EM_PROCESSAMENTO whatever the code.
     */
    private void registraNovoStatus(NotaFiscalEletronica nfe, long codigo, String descricao) {
        nfe.setCodigoStatus(String.valueOf(codigo));
        nfe.setStatus(descricao);
        StatusNfseMigrate statusNfse = StatusNfseMigrate.peloCodigo(codigo);
        StatusRpsMigrate statusRps = StatusRpsMigrate.peloCodigo(codigo);
        StatusInternoNFe statusInterno = statusNfse != null ? statusNfse.getStatusInterno()
                : statusRps != null ? statusRps.getStatusInterno()
                : StatusInternoNFe.REJEITADA;
        // The null check keeps a reply with no description on the mapped status instead of failing
        // in the matcher.
        if (descricao != null && REGEX_CANCELAMENTO_EM_ABERTO.matcher(descricao).find()) {
            statusInterno = StatusInternoNFe.EM_PROCESSAMENTO;
        }
        nfe.setStatusInterno(statusInterno);
    }

    private void preencheXmlRetornoEnvio(DocumentoFiscal nota, String xml) {
        logger.debug("Entrando em preencheXmlRetornoEnvio({}, {})", nota, xml);
        XmlMigrate xmlMigrate = xmlNeoGrid(nota.getNotaFiscalEletronica());
        if (xmlMigrate.getXmlMigrateRetornoEnvio() == null) {
            xmlMigrate.setXmlMigrateRetornoEnvio(new XmlMigrateConteudo());
        }
        xmlMigrate.getXmlMigrateRetornoEnvio().setDocXml(xml);
    }

    private void preencheXmlRetornoCancelamento(DocumentoFiscal nota, String xml) {
        XmlMigrate xmlMigrate = xmlNeoGrid(nota.getNotaFiscalEletronica());
        if (xmlMigrate.getXmlMigrateRetornoCancelamento() == null) {
            xmlMigrate.setXmlMigrateRetornoCancelamento(new XmlMigrateConteudo());
        }
        xmlMigrate.getXmlMigrateRetornoCancelamento().setDocXml(xml);
    }

    private void preencheXmlRetornoDocumento(DocumentoFiscal nota, String xml) {
        logger.debug("Entrando em preencheXmlRetornoDocumento({}, {})", nota, xml);
        XmlMigrate xmlMigrate = xmlNeoGrid(nota.getNotaFiscalEletronica());
        if (xmlMigrate.getXmlMigrateRetorno() == null) {
            xmlMigrate.setXmlMigrateRetorno(new XmlMigrateConteudo());
        }
        xmlMigrate.getXmlMigrateRetorno().setDocXml(xml);
    }

    /**
     * Creates the XmlMigrate on demand and attaches it to the note, so it is saved along with the
     * note; the note itself must not be null.
     */
    private XmlMigrate xmlNeoGrid(NotaFiscalEletronica notaEletronica) {
        XmlMigrate xmlNeoGrid = notaEletronica.getXmlMigrate();
        if (xmlNeoGrid == null) {
            xmlNeoGrid = new XmlMigrate();
            notaEletronica.setXmlMigrate(xmlNeoGrid);
        }
        return xmlNeoGrid;
    }

    private void salvaNFe(DocumentoFiscal doc) {
        // Flushing straight after each save writes the change immediately rather than leaving it
        // pending in the session.
        getDocumentoFiscalBO().salvaNFe(doc);
        flush();
    }

    private void flush() {
        ((FlushingBO) getDocumentoFiscalBO()).flush();
    }

    /**
     * Grava o status de que houve erro de comunicação do servidor com o
     * webservice.
     *
     * @param nota Informações de entrada.
     */
    @Override
    public void gravacaoStatusDeFalha(DocumentoFiscal nota) {
        nota = getDocumentoFiscalBO().busca(nota);
        NotaFiscalEletronica nfe = nota.getNotaFiscalEletronica();
        // Overwrites any earlier reply status with a fixed code and message, using NAO_CATALOGADO
        // rather than REJEITADA.
        nfe.setCodigoStatus(String.valueOf(999));
        nfe.setStatus("Tempo limite de retorno excedido.");
        nfe.setStatusInterno(StatusInternoNFe.NAO_CATALOGADO);
        nfe.setFalhaComunicacao(true);
        salvaNFe(nota);
    }

    // GETTERS, SETTERS E INJEÇÕES.
    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        // Every public method comes through here, so a missing BO fails with a
        // ConfigurationException before any work is done, not with a NullPointerException halfway
        // through.
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documento fiscal não foi informado.");
        }
        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }

    public MigrateXmlService getMigrateXmlService() {
        // Reached only from atualizaStatusNota, so a missing service fails only once an EFETIVADO
        // reply arrives, after the raw reply XML has already been set on the note.
        if (migrateXmlService == null) {
            throw new ConfigurationException("Serviço de configuração da Migrate não foi informado.");
        }
        return migrateXmlService;
    }

    /**
     * The container injects the bean registered under this name; wiring by hand must call the
     * setter directly.
     */
    @Resource(name = "migrateXmlService")
    public void setMigrateXmlService(MigrateXmlService migrateXmlService) {
        this.migrateXmlService = migrateXmlService;
    }

}
