/*
 * Picks the financial document type for a convenio payment tied to an outgoing fiscal document. If
 * the document BO says the origin is a service note, the logged branch's NFSe convenio type is
 * read from the fiscal output parameters. If it is not a service note, or that parameter is empty
 * for the branch, the inherited choice applies. Collaborators are injected by name through the
 * setters. Each getter throws ConfigurationException while its collaborator is unset, so injection
 * must happen before any call.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.faturamento.impl.FaturamentoConvenioPedidoServiceImpl;
import com.sun.faces.config.ConfigurationException;

import javax.annotation.Resource;

public class FaturamentoConvenioDocumentoSaidaService<Pojo extends PagamentoPedidoConvenio> extends FaturamentoConvenioPedidoServiceImpl<Pojo> {

    private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private AcessoService<Permissao> acessoService;

    /**
     * The cast assumes the origin is a DocumentoSaida. Any other DocumentoEncerramentoSaida fails
     * with ClassCastException before the service check runs.
     */
    @Override
    protected TipoDocumento getTipoDocumento(final DocumentoEncerramentoSaida origem) {
        TipoDocumento tipoDocumento = null;
        if ( getDocumentoSaidaBO().isNotaServico((DocumentoSaida) origem) ) {
            tipoDocumento = getParametroDocumentoFiscalSaida().getTipoDocumentoConvenioNFSe(getAcessoService().getFilial());
        }
        // A null result covers two cases: a non-service document, and a service note whose branch
        // has no NFSe convenio type configured. Both fall back to the superclass.
        return tipoDocumento == null ? super.getTipoDocumento(origem) : tipoDocumento;
    }

    /**
     * Fails fast instead of returning null, so missing wiring shows up as a configuration error at
     * first use.
     */
    public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
        if ( this.parametroDocumentoFiscalSaida == null ) {
            throw new ConfigurationException("Parâmetros de documento fiscal de saída não informados.");
        }
        return parametroDocumentoFiscalSaida;
    }

    @Resource(name = "parametroDocumentoFiscalSaida")
    public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
        this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if ( this.documentoSaidaBO == null ) {
            throw new ConfigurationException("BO de documento de saída não foi informado.");
        }
        return documentoSaidaBO;
    }

    @Resource(name = "documentoSaidaBO")
    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if ( this.acessoService == null ) {
            throw new ConfigurationException("Serviço de controle de acesso não foi informado.");
        }
        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
