/*
 * Chooses the financial document type for financing payments whose closing points to an outgoing
 * fiscal document, and supplies a fixed history prefix. The origin document is resolved from the
 * payment's encerramento through FaturamentoPedidoUtil. If the document BO calls it a service
 * note, the branch's NFSe financing type is taken from the fiscal output parameters; otherwise the
 * superclass decides. Dependencies arrive through named @Resource setters. Each getter throws
 * ConfigurationException while unset, so all three must be injected before getTipoDocumento runs.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.faturamento.impl.FaturamentoFinanciamentoPedidoServiceImpl;
import com.ats.venda.util.FaturamentoPedidoUtil;
import com.sun.faces.config.ConfigurationException;

import javax.annotation.Resource;

public class FaturamentoFinanciamentoDocumentoSaidaService<Pojo extends PagamentoPedidoFinanciamento> extends FaturamentoFinanciamentoPedidoServiceImpl<Pojo> {

    private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private AcessoService<Permissao> acessoService;

    /**
     * Returns the same text on every call, whatever the payment or its document.
     */
    protected String getPrefixoHistorico() {
        return "Ref fin NF";
    }

    @Override
    protected TipoDocumento getTipoDocumento(final Pojo pojo) {
        final Encerramento encerramento = pojo.getEncerramento();
        // The resolved origin is cast to DocumentoSaida in the next check. An encerramento whose
        // document is another DocumentoEncerramentoSaida type therefore raises ClassCastException.
        final DocumentoEncerramentoSaida documentoOrigem = FaturamentoPedidoUtil.documentoSaida(encerramento);
        TipoDocumento tipoDocumento = null;
        if ( getDocumentoSaidaBO().isNotaServico((DocumentoSaida) documentoOrigem) ) {
            tipoDocumento = getParametroDocumentoFiscalSaida().getTipoDocumentoFinanciamentoNFSe(getAcessoService().getFilial());
        }
        // Null here means either a non-service document or a branch with no NFSe financing type
        // configured. In both cases the inherited type is used.
        return tipoDocumento == null ? super.getTipoDocumento(pojo) : tipoDocumento;
    }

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

    /**
     * The logged branch returned by this service keys the per-branch parameter lookup in
     * getTipoDocumento.
     */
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
