/*
 * Bills card payments like the parent card billing service, changing only which financial document
 * type is used. When the encerramento's outgoing document is a service note, the card type
 * configured for NFS-e on the current user's branch is used. If that document is not a service
 * note, or no type is configured, the parent's choice applies. Missing collaborators raise the
 * JavaServer Faces ConfigurationException that is imported here.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.service.faturamento.impl.FaturamentoCartaoPedidoServiceImpl;
import com.ats.venda.util.FaturamentoPedidoUtil;
import com.sun.faces.config.ConfigurationException;

import javax.annotation.Resource;

/**
 * Serviço de faturamento de pagamentos em cartão que usa o tipo de documento parametrizado para nota de serviço
 * (NFS-e).
 */
public class FaturamentoCartaoDocumentoSaidaService<Pojo extends PagamentoPedidoCartao>
                extends FaturamentoCartaoPedidoServiceImpl<Pojo> {

    private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private AcessoService<Permissao> acessoService;

    /**
     * Fixed prefix this subclass supplies for card billing history text.
     */
    protected String getPrefixoHistorico() {
        return "Ref crt NF";
    }

    @Override
    protected TipoDocumento getTipoDocumento(Pojo pojo) {
        // Verifica se deve utilizar o tipo de documento do cartão parametrizado ou da forma de pagamento
        Encerramento encerramento = pojo.getEncerramento();
        // The origin document is cast to DocumentoSaida on the next line, so a
        // DocumentoEncerramentoSaida of another type fails there with ClassCastException.
        DocumentoEncerramentoSaida documentoOrigem = FaturamentoPedidoUtil.documentoSaida(encerramento);
        TipoDocumento tipoDocumento = null;

        if (getDocumentoSaidaBO().isNotaServico((DocumentoSaida) documentoOrigem)) {
            // The lookup is per branch, taken from the access service's current branch, so two
            // branches can get different card types for service notes.
            tipoDocumento = getParametroDocumentoFiscalSaida()
                            .getTipoDocumentoCartaoNFSe(getAcessoService().getFilial());
        }

        // A null result, either because the document is not a service note or because the branch
        // has no type set, falls back to the parent's document type for the same payment.
        return (tipoDocumento == null) ? super.getTipoDocumento(pojo) : tipoDocumento;
    }

    public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
        if (parametroDocumentoFiscalSaida == null) {
            throw new ConfigurationException("Parâmetros de documento fiscal de saída não informados.");
        }
        return parametroDocumentoFiscalSaida;
    }

    /**
     * Injected by resource name; if it is never injected, the getter throws when the type is first
     * resolved.
     */
    @Resource(name = "parametroDocumentoFiscalSaida")
    public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
        this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documento de saída não foi informado.");
        }
        return documentoSaidaBO;
    }

    @Resource(name = "documentoSaidaBO")
    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não foi informado.");
        }
        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
