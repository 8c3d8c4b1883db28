/*
 * Adapts receivable document generation for orders billed with outgoing fiscal notes. The
 * receivable document type and the cash account come from per-branch fiscal output parameters.
 * Once the receivable documents exist, it totals the taxes withheld on the closing's service
 * notes. It keeps only the taxes for which the receivables parameters define a cash account or
 * cost center, and spreads that discount over the generated documents through the rateio service.
 * All five collaborators are set through setters, and their getters throw ConfigurationException
 * while unset.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalSaida;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.DescontoDocumentoNFSeAux;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.rateio.RateioService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaDocumentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaMultiplosDocumentosSaida;
import com.ats.venda.service.faturamento.impl.FaturamentoReceberGeracaoDocumentoPedidoService;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class FaturamentoReceberGeracaoDocumentoNotaPedidoService<Pojo extends PagamentoPedidoReceber> extends FaturamentoReceberGeracaoDocumentoPedidoService<Pojo> {

    private ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida;
    private AcessoService<Permissao> acessoService;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private ParametroContasReceber parametroContasReceber;
    /**
     * Spreads a DescontoDocumentoNFSeAux over a collection of Documento. It is called only from
     * finalizaAposGeracaoDocumentos, once withheld taxes qualify.
     */
    private RateioService<DescontoDocumentoNFSeAux,Documento> rateioService;

    /**
     * Unlike the convenio and financing variants, there is no superclass fallback. The result is
     * whatever per-branch type the parameters hold: the NFSe type for service notes, the plain
     * receivable type otherwise. A non-DocumentoSaida origin fails on the cast.
     */
    protected TipoDocumento getTipoDocumento(final DocumentoEncerramentoSaida documentoOrigem) {
        final Filial filial = getAcessoService().getFilial();
        final ParametroDocumentoFiscalSaida param = getParametroDocumentoFiscalSaida();
        final boolean ehNotaServico = getDocumentoSaidaBO().isNotaServico((DocumentoSaida) documentoOrigem);
        return ehNotaServico ? param.getTipoDocumentoReceberNFSe(filial) : param.getTipoDocumentoReceber(filial);
    }

    protected ContaCaixa getContaCaixa() {
        final ContaCaixa contaCx = getParametroDocumentoFiscalSaida().getContaCaixaReceber(getAcessoService().getFilial());
        // The account is enforced only when a default receivable operation exists and requires the
        // cash account always. In every other setting, including no default operation, a null
        // account is returned as is.
        if ( getParametroContasReceber().getOperacaoDefault() != null &&
                getParametroContasReceber().getOperacaoDefault().getInformarContaCaixa() == TipoConfirmacao.SEMPRE ) {
            new ValidationDSL().falso("Nenhuma conta caixa para geração de documentos a receber para a forma de pagamento \"Receber\" foi definida nos parâmetros por filial, aba NF-e.", contaCx == null).valida();
        }
        return contaCx;
    }

    /**
     * Runs after the receivable documents for this payment exist. The notes are read from the
     * encerramento, and the discount target is the documents of the payment's first origin.
     */
    protected void finalizaAposGeracaoDocumentos(Encerramento encerramento, Pagamento pagamento, Pojo pojo) {

        final Collection<DocumentoEncerramentoSaida> notas = retornaNotas(encerramento);
        final DescontoDocumentoNFSeAux descontoValoresRetidos = totalizaDescontosValoresRetidos(notas, pojo);
        // Sum of the five withheld amounts. A zero total, such as no service notes or nothing
        // withheld, ends the method without touching the documents.
        final BigDecimal totalRetido = descontoValoresRetidos.getValorDescontoISS().add(descontoValoresRetidos.getValorDescontoPis())
                .add(descontoValoresRetidos.getValorDescontoCofins()).add(descontoValoresRetidos.getValorDescontoCsll())
                .add(descontoValoresRetidos.getValorDescontoIRRF());

        if ( totalRetido.compareTo(BigDecimal.ZERO) > 0 ) {

            final Filial filialLogada = getAcessoService().getFilial();
            // A tax qualifies only when its amount is positive and the receivables parameters for
            // the logged branch define a cash account or a cost center for it.
            final boolean concederDescontoISS = descontoValoresRetidos.getValorDescontoISS().compareTo(BigDecimal.ZERO) > 0
                    && (getParametroContasReceber().getDescIssContaCx(filialLogada) != null ||
                    getParametroContasReceber().getDescIssCentCusto(filialLogada) != null);
            final boolean concederDescontoPis = descontoValoresRetidos.getValorDescontoPis().compareTo(BigDecimal.ZERO) > 0
                    && (getParametroContasReceber().getDescPisContaCx(filialLogada) != null ||
                    getParametroContasReceber().getDescPisCentCusto(filialLogada) != null);
            final boolean concederDescontoCofins = descontoValoresRetidos.getValorDescontoCofins().compareTo(BigDecimal.ZERO) > 0
                    && (getParametroContasReceber().getDescCofinsContaCx(filialLogada) != null ||
                    getParametroContasReceber().getDescCofinsCentCust(filialLogada) != null);
            final boolean concederDescontoCsll = descontoValoresRetidos.getValorDescontoCsll().compareTo(BigDecimal.ZERO) > 0
                    && (getParametroContasReceber().getDescCsllContaCx(filialLogada) != null ||
                    getParametroContasReceber().getDescCsllCentCusto(filialLogada) != null);
            final boolean concederDescontoIRRF = descontoValoresRetidos.getValorDescontoIRRF().compareTo(BigDecimal.ZERO) > 0
                    && (getParametroContasReceber().getDescIrrfContaCx(filialLogada) != null ||
                    getParametroContasReceber().getDescIrrfCentCusto(filialLogada) != null);

            // If no tax qualifies, nothing is distributed even though taxes were withheld.
            // Example: ISS 10 with an ISS cost center and PIS 5 with neither account nor cost
            // center; PIS is set to 0, and only the 10 of ISS goes to the rateio.
            if ( concederDescontoISS || concederDescontoPis || concederDescontoCofins || concederDescontoCsll || concederDescontoIRRF ) {

                // zera os descontos sem conta caixa ou centro de custo definidos antes do rateio
                if ( ! concederDescontoISS ) {
                    descontoValoresRetidos.setValorDescontoISS(BigDecimal.ZERO);
                }
                if ( ! concederDescontoPis ) {
                    descontoValoresRetidos.setValorDescontoPis(BigDecimal.ZERO);
                }
                if ( ! concederDescontoCofins ) {
                    descontoValoresRetidos.setValorDescontoCofins(BigDecimal.ZERO);
                }
                if ( ! concederDescontoCsll ) {
                    descontoValoresRetidos.setValorDescontoCsll(BigDecimal.ZERO);
                }
                if ( ! concederDescontoIRRF ) {
                    descontoValoresRetidos.setValorDescontoIRRF(BigDecimal.ZERO);
                }

                // Only the documents of the first origin receive the discount. The iterator call
                // throws if the payment has no origins, and that origin must be a NumDocOrig.
                getRateioService().rateia(descontoValoresRetidos, pagamento.getDocumentosOrigem().iterator().next().getDocumentos());
            }
        }
    }

    /**
     * Every tax starts at zero and accumulates across the notes. Only notes that are
     * DocumentoSaida and that the BO calls service notes contribute; other notes are skipped.
     */
    private DescontoDocumentoNFSeAux totalizaDescontosValoresRetidos(final Collection<DocumentoEncerramentoSaida> notas, Pojo pojo) {
        final DescontoDocumentoNFSeAux descontos = new DescontoDocumentoNFSeAux();
        // The document total comes from the payment value, not from the notes, converted through a
        // double into BigDecimal.
        descontos.setTotalDocumentos(BigDecimal.valueOf(NullUtil.doubleNotNull(pojo.getValor())));
        descontos.setValorDescontoISS(BigDecimal.ZERO);
        descontos.setValorDescontoPis(BigDecimal.ZERO);
        descontos.setValorDescontoCofins(BigDecimal.ZERO);
        descontos.setValorDescontoCsll(BigDecimal.ZERO);
        descontos.setValorDescontoIRRF(BigDecimal.ZERO);
        for ( DocumentoEncerramentoSaida doc : NullUtil.collectionNotNull(notas) ) {
            if ( doc instanceof DocumentoSaida && getDocumentoSaidaBO().isNotaServico( (DocumentoSaida ) doc) ) {
                final ValorNF valorNF = ((DocumentoSaida) doc).getValorNF();
                // ISS counts only when the note has an ISS group whose retido flag is true.
                if ( valorNF.getIss() != null && NullUtil.booleanNotNull(valorNF.getIss().getRetido())) {
                    descontos.setValorDescontoISS(descontos.getValorDescontoISS().add(NullUtil.bigDecimalNotNull(valorNF.getIss().getValorRetido())));
                }
                // PIS, COFINS and CSLL each add the amount withheld on this note plus the amount
                // withheld from other notes, with no retido flag check. Example: two service
                // notes, each with PIS withheld 3 and 1 from other notes, give PIS 8.
                descontos.setValorDescontoPis(descontos.getValorDescontoPis().add(NullUtil.bigDecimalNotNull(valorNF.getPis().getValorRetido()).add(NullUtil.bigDecimalNotNull(valorNF.getPis().getValorRetidoOutrasNotas()))));
                descontos.setValorDescontoCofins(descontos.getValorDescontoCofins().add(NullUtil.bigDecimalNotNull(valorNF.getCofins().getValorRetido()).add(NullUtil.bigDecimalNotNull(valorNF.getCofins().getValorRetidoOutrasNotas()))));
                descontos.setValorDescontoCsll(descontos.getValorDescontoCsll().add(NullUtil.bigDecimalNotNull(valorNF.getCsll().getValorRetido()).add(NullUtil.bigDecimalNotNull(valorNF.getCsll().getValorRetidoOutrasNotas()))));
                // IRRF adds only this note's own withheld amount, with no amount from other notes.
                descontos.setValorDescontoIRRF(descontos.getValorDescontoIRRF().add(NullUtil.bigDecimalNotNull(valorNF.getIrrf().getValorRetido())));
            }
        }
        return descontos;
    }

    /**
     * An encerramento that references several documents contributes all of them. Any other
     * encerramento must be a ReferenciaDocumentoSaida and contributes its single document; a type
     * that is neither fails with ClassCastException.
     */
    private Collection<DocumentoEncerramentoSaida> retornaNotas(final Encerramento encerramento) {
        final Collection<DocumentoEncerramentoSaida> notas = new ArrayList<>();
        if ( encerramento instanceof ReferenciaMultiplosDocumentosSaida ) {
            final ReferenciaMultiplosDocumentosSaida<Collection<DocumentoEncerramentoSaida>> ref = (ReferenciaMultiplosDocumentosSaida) encerramento;
            notas.addAll(ref.getDocumentos());
        } else {
            notas.add( ((ReferenciaDocumentoSaida)encerramento).getDocumento() );
        }
        return notas;
    }

    /**
     * Fails fast with ConfigurationException when the setter was never called, so missing wiring
     * surfaces at the first tax or document lookup.
     */
    public ParametroDocumentoFiscalSaida getParametroDocumentoFiscalSaida() {
        if ( this.parametroDocumentoFiscalSaida == null ) {
            throw new ConfigurationException("Parâmetros de documento fiscal de saída não informados.");
        }
        return parametroDocumentoFiscalSaida;
    }

    public void setParametroDocumentoFiscalSaida(ParametroDocumentoFiscalSaida parametroDocumentoFiscalSaida) {
        this.parametroDocumentoFiscalSaida = parametroDocumentoFiscalSaida;
    }

    public AcessoService<Permissao> getAcessoService() {
        if ( this.acessoService == null ) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if ( this.documentoSaidaBO == null ) {
            throw new ConfigurationException("BO de documento de saída não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    /**
     * Supplies the default operation checked in getContaCaixa. It also supplies the per-branch tax
     * discount accounts and cost centers checked in finalizaAposGeracaoDocumentos.
     */
    public ParametroContasReceber getParametroContasReceber() {
        if ( this.parametroContasReceber == null ) {
            throw new ConfigurationException("Parâmetro contas receber não informado.");
        }
        return parametroContasReceber;
    }

    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }

    /**
     * Throws while unset, but it is reached only when some withheld tax qualifies, so missing
     * wiring can go unnoticed until then.
     */
    public RateioService<DescontoDocumentoNFSeAux, Documento> getRateioService() {
        if ( this.rateioService == null ) {
            throw new ConfigurationException("Serviço de rateio não informado.");
        }
        return rateioService;
    }

    public void setRateioService(RateioService<DescontoDocumentoNFSeAux, Documento> rateioService) {
        this.rateioService = rateioService;
    }
}
