/*
 * Emission dialog used from the NFe management queue, where each dialog sends a single fiscal
 * document. disparaTarefa looks the document up through the injected DocumentoFiscalBO and stores
 * the task number. On confirmation or error, the inherited handling runs and the task number is
 * cleared. The outcome then comes from rerunning the query on the management bean, so that bean
 * must be set before either path.
 */
package com.ats.jnfe.view.bean.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.filtro.GestaoNFeFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.jnfe.view.bean.EmissaoNFeDialogoBean;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmissaoNFeFilaDialogoBeanImpl<Pojo extends DocumentoFiscal, Filtro extends GestaoNFeFilter> extends AbstractPedidoNFeDialogoBean
        implements EmissaoNFeDialogoBean {

    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

    private GenericPesquisaSemLuceneManutencaoBean<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl;

    private static final Logger logger = LoggerFactory.getLogger(EmissaoNFeFilaDialogoBeanImpl.class);

    /**
     * @see com.ats.jnfe.view.bean.impl.AbstractPedidoNFeDialogoBean#disparaTarefa()
     */
    @Override
    protected void disparaTarefa() {
        // A probe that holds only the id is passed to busca, and the returned instance replaces
        // it.
        DocumentoFiscal doc = new DocumentoFiscal();
        doc.setId(getIdDocumento());
        doc = getDocumentoFiscalBO().busca(doc);
        // Only this one document is sent, unlike the outgoing-invoice dialog, which sends a whole
        // encerramento.
        final long tarefa = getNFeTaskManager().enviaNFe(Collections.singleton(doc));
        setNumero(tarefa);
    }

    /**
     * @see com.ats.jnfe.view.bean.impl.AbstractPedidoNFeDialogoBean#executaConfirmacao()
     */
    @Override
    protected String executaConfirmacao() {
        logger.debug("Entrando em executaConfirmacao()");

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
        // The inherited outcome is discarded. numero is reset to -1 so a stale task number is not
        // reused, and the refreshed query decides the next view.
        super.executaConfirmacao();
        setNumero(-1L);

        return getGestaoNFeBeanImpl().executaConsulta();
    }

    @Override
    public String retornarErro() {
        // As in executaConfirmacao, the inherited outcome is ignored in favour of refreshing the
        // management list.
        super.retornarErro();
        setNumero(-1L);
        return getGestaoNFeBeanImpl().executaConsulta();
    }

    public String retornarErroJavaNaoInstalado() {
        return retornarErro();
    }

    public GenericPesquisaSemLuceneManutencaoBean<DocumentoFiscal, GestaoNFeFilter> getGestaoNFeBeanImpl() {
        return gestaoNFeBeanImpl;
    }

    public void setGestaoNFeBeanImpl(final GenericPesquisaSemLuceneManutencaoBean<DocumentoFiscal, GestaoNFeFilter> gestaoNFeBeanImpl) {
        this.gestaoNFeBeanImpl = gestaoNFeBeanImpl;
    }

    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        // Throws ConfigurationException when no BO was injected.
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documentos fiscais não informado.");
        }
        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(final DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }
}
