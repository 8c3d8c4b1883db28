/*
 * Drives the dialog that emits an outgoing invoice through the NFe task manager and handles its
 * confirmation and failure. disparaTarefa and disparaTarefaAtualizacao start a task and store its
 * number with setNumero. retornarErro later uses that number to abort the task and revert billing
 * through the injected NFeTaskService. executaConfirmacao reloads the document, and for a São
 * Paulo city-hall invoice still awaiting its result it starts a status update instead of
 * finishing. carregaDocumento is the shared loader and fails validation when the document or its
 * encerramento is missing.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.ValidationDSL;
import com.ats.jnfe.applet.server.NFeTaskService;
import com.ats.jnfe.view.bean.EmissaoNFeDialogoBean;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmissaoNFeDialogoBeanImpl extends AbstractPedidoNFeDialogoBean implements EmissaoNFeDialogoBean {

    private static final long serialVersionUID = -918970022012800464L;

    private static final Logger logger = LoggerFactory.getLogger(EmissaoNFeDialogoBeanImpl.class);

    private NFeTaskService nfeTaskService;

    /**
     * Set by retornarErroJavaNaoInstalado before the error path runs, so the view can show the
     * missing-Java message.
     */
    private boolean exibirMensagemJavaNaoInstalado;

    /**
     * IBGE code of São Paulo, compared with the city of the issuing branch in deveAtualizarNfseSp.
     */
    private static final Integer COD_MUN_SP = CidadePadrao.SAO_PAULO.getCodigoIbge();

    /**
     * @see com.ats.jnfe.view.bean.impl.AbstractPedidoNFeDialogoBean#disparaTarefa()
     */
    @Override
    protected void disparaTarefa() {
        final DocumentoSaida doc = carregaDocumento();
        logger.info("Documento {} carregado. Pronto para disparar a tarefa...", getIdDocumento());
        // Every document attached to the loaded document's encerramento is copied into a new list
        // and sent in one task. The returned task number is what retornarErro aborts later.
        final long tarefa = getNFeTaskManager().enviaNFe(new ArrayList<>(doc.getEncerramento().getDocumentos()));
        setNumero(tarefa);
    }

    protected void disparaTarefaAtualizacao() {
        final long tarefa = getNFeTaskManager().atualizaStatusNFe(getIdDocumento());
        setNumero(tarefa);
    }

    private Boolean deveAtualizarNfseSp(final DocumentoSaida doc) {
        // Returns true only when all of these hold: the note is of type PREFEITURA, the branch
        // city code equals COD_MUN_SP, the internal status is EM_PROCESSAMENTO and the status code
        // is "ENV". Each nullable value is tested before equals, so a missing note, type, address,
        // status or code gives false.
        if (doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getTipoNotaEletronica() != null
                && doc.getNotaFiscalEletronica().getTipoNotaEletronica().equals(TipoNotaEletronica.PREFEITURA) && doc.getFilial().getEndereco()
                != null && doc.getFilial().getEndereco().getCidade()
                                                                                                                                           .getCodigoIBGE().equals
                        (COD_MUN_SP)
                && doc.getNotaFiscalEletronica().getStatusInterno() != null && doc.getNotaFiscalEletronica().getStatusInterno().equals
                        (StatusInternoNFe.EM_PROCESSAMENTO) && doc.getNotaFiscalEletronica().getCodigoStatus() != null && doc
                        .getNotaFiscalEletronica
                                                                                                                                           ().getCodigoStatus().equals("ENV")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see com.ats.jnfe.view.bean.impl.AbstractPedidoNFeDialogoBean#executaConfirmacao()
     */
    @Override
    protected String executaConfirmacao() {
        final DocumentoSaida doc = carregaDocumento();
        // In the São Paulo pending case, a status update task starts and "nfe.enviar" is returned,
        // which skips the email warning and the inherited confirmation.
        if (deveAtualizarNfseSp(doc)) {
            disparaTarefaAtualizacao();
            return "nfe.enviar";
        } else {
            logger.debug("Entrando em executaConfirmacao()");

            // An id of zero or less skips the email check and is only logged.
            if (getIdDocumento() > 0L) {
                // Avisa caso nao tenha sido possivel enviar o email referente ao documento de saida
                if (!getDocumentoSaidaBO().foiEnviadoEmail(getIdDocumento())) {
                    logger.debug("Email não foi enviado.");
                    getMsgService().warn("Não foi possível enviar esta nota fiscal para o email do cliente.");
                } else {
                    logger.debug("Email foi enviado.");
                }
            } else {
                logger.debug("ID do documento não informado.");
            }

            return super.executaConfirmacao();
        }
    }

    @Override
    public String retornarErro() {
        logger.debug("Entrando em retornarErro()");

        // A number of zero or less means no task was started, so nothing is aborted.
        if (getNumero() > 0L) {
            if (getNFeTaskManager().existeTarefa(getNumero())) {
                try {
                    logger.debug("Abortando tarefa {}", getNumero());
                    getNFeTaskManager().abortaTarefa(getNumero());
                    // After the abort, the encerramento documents are handed over so billing can
                    // be reverted. Any failure here becomes an error message, and
                    // super.retornarErro still runs.
                    getNfeTaskService().trataErroInicializacaoAppletEnvioNFe(new ArrayList<>(carregaDocumento().getEncerramento()
                            .getDocumentos()));
                } catch (Exception e) {
                    getMsgService().error("Ocorreu um problema ao reverter o faturamento da nota.");
                    getMsgService().exception(e);
                }
            }
        } else {
            logger.debug("Nada a cancelar");
        }

        return super.retornarErro();
    }

    public String retornarErroJavaNaoInstalado() {
        setExibirMensagemJavaNaoInstalado(true);
        return retornarErro();
    }

    private DocumentoSaida carregaDocumento() {
        final long idDocumento = getIdDocumento();
        logger.info("Tentando carregar o documento de id={}...", idDocumento);
        final DocumentoSaida doc = getDocumentoSaidaBO().buscaPeloId(idDocumento);

        // validação
        new ValidationDSL().verdadeiro("O documento informado não foi encontrado.", doc != null) //
                .valida().naoNulo("encerramento", doc.getEncerramento()) //
                .valida();

        return doc;
    }

    public boolean isExibirMensagemJavaNaoInstalado() {
        return exibirMensagemJavaNaoInstalado;
    }

    public void setExibirMensagemJavaNaoInstalado(final boolean exibirMensagemJavaNaoInstalado) {
        this.exibirMensagemJavaNaoInstalado = exibirMensagemJavaNaoInstalado;
    }

    public NFeTaskService getNfeTaskService() {
        // Throws ConfigurationException when nothing was injected through setNfeTaskService.
        if (nfeTaskService == null) {
            throw new ConfigurationException("Serviço de tarefas de NFe não informado.");
        }
        return nfeTaskService;
    }

    @Resource(name = "nfeTaskService")
    public void setNfeTaskService(NFeTaskService nFeTaskService) {
        nfeTaskService = nFeTaskService;
    }
}
