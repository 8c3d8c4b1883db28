/*
 * Supplies the entry-note details that the parent EFD document builder asks for through its hook
 * methods. It fixes the issuer as a third party and the operation as inbound, and selects which
 * note models are read. It also maps payment terms to an indicator, and decides how ICMS, ST and
 * IPI amounts on the C170 item and C100 header records are zeroed or folded into totals. The
 * parent drives the run and calls these hooks per note and per item. The header hooks work either
 * from the list of C170 records or from the note's ValorNF totals.
 */
package com.ats.efd.service.conteudo.mercadoria.nf;

import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorPagamentoEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class NotaEntradaMercadoriaConteudoArquivoEFDService extends AbstractDocumentoFiscalConteudoArquivoEFDService<NotaEntradaMercadoria> {
    
    /**
     * Entry notes are always reported as issued by a third party, whatever note is passed in.
     */
    @Override
    protected IndicadorEmitenteEFD getIndicadorEmitente(DocumentoFiscal nf) {
        return IndicadorEmitenteEFD.TERCEIRO;
    }
    
    @Override
    protected IndicadorOperacaoEFD getIndicadorOperacao(DocumentoFiscal nf) {
        return IndicadorOperacaoEFD.ENTRADA;
    }
    
    /**
     * The nature code is the id of the note's operation as text, so the note must carry an
     * operation with an id.
     */
    @Override
    protected String getCodigoNatureza(NotaEntradaMercadoria nf) {
        return nf.getOperacao().getId().toString();
    }

    @Override
    protected Date getDataEntradaSaida(NotaEntradaMercadoria nf) {
        return nf.getDataEntrada();
    }
    
    @Override
    protected Collection<ItemNota> listaItens(NotaEntradaMercadoria nf) { 
        return nf.getItens();
    }
    
    /**
     * Generated accounts come from the entry-note BO, reached by casting the parent's document BO
     * in getNotaEntradaMercadoriaBO.
     */
    @Override
    protected Collection<Documento> listaContasGeradas(NotaEntradaMercadoria pojo) {
        return getNotaEntradaMercadoriaBO().listaContasGeradas(pojo);
    }
    
    /**
     * Only notes of these four Sintegra models are handled by this builder.
     */
    @Override
    protected TipoModeloDocumentoFiscalSintegra[] tiposModeloNota() {
        return new TipoModeloDocumentoFiscalSintegra[] {
            TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL,           
            TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AVULSA,
            TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_PRODUTOR,
            TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA
        };
    }
    
    /**
     * Unchecked cast: the parent's BO must have been configured as a NotaEntradaMercadoriaBO, or
     * callers of this method get a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
        return (NotaEntradaMercadoriaBO<NotaEntradaMercadoria>) getDocumentoFiscalBO();
    }

    /**
     * A note with no electronic-note link yields a null key instead of failing.
     */
    @Override
    protected String getChaveNFe(NotaEntradaMercadoria nf) {
        return nf.getNotaFiscalEletronica() == null ? null : nf.getNotaFiscalEletronica().getChaveAcesso(); 
    }

    @Override
    protected boolean isCancelado(NotaEntradaMercadoria nf) {
        return false;
    }

    @Override
    protected OperacaoMovimentacao getOperacao(NotaEntradaMercadoria nf) {
        return nf.getOperacao();
    }
    
    @Override
    protected IndicadorPagamentoEFDContribuicao getIndicadorPagamento(NotaEntradaMercadoria nf) {
        // The outer test requires a payment that has either a condition or parcels, and, when
        // there is a condition, a non-null term type. That guarantees the equals calls below never
        // meet a null term type. Anything failing it is OUTROS.
        if (nf.getPagamento() != null
                && (nf.getPagamento().getCondicaoPagamento() != null || !NullUtil.isEmpty(nf.getPagamento().getParcelas()))
                && (nf.getPagamento().getCondicaoPagamento() == null || nf.getPagamento().getCondicaoPagamento().getTipoPrazoCondPag() != null)) {
            // The condition wins over parcels: A_VISTA gives VISTA even with several parcels.
            // Otherwise PRAZO covers an A_PRAZO condition, more than one parcel, or a first parcel
            // due after the entry date. E.g. with no condition, one parcel due on the entry date
            // gives OUTROS, while the same parcel due a day later gives PRAZO. The first parcel is
            // whatever the collection's iterator returns first.
            if (nf.getPagamento().getCondicaoPagamento() != null && nf.getPagamento().getCondicaoPagamento().getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_VISTA)) {
                return IndicadorPagamentoEFDContribuicao.VISTA;
            } else if ((nf.getPagamento().getCondicaoPagamento() != null && nf.getPagamento().getCondicaoPagamento().getTipoPrazoCondPag().equals(TipoPrazoCondPag.A_PRAZO)) 
                    || (!NullUtil.isEmpty(nf.getPagamento().getParcelas()) && nf.getPagamento().getParcelas().size() > 1)
                    || (!NullUtil.isEmpty(nf.getPagamento().getParcelas()) && nf.getPagamento().getParcelas().iterator().next().getDataVencimento().compareTo(nf.getDataEntrada()) > 0)) {
                return IndicadorPagamentoEFDContribuicao.PRAZO;
            } else {
                return IndicadorPagamentoEFDContribuicao.OUTROS;
            }
        }
        return IndicadorPagamentoEFDContribuicao.OUTROS;
    }
    
    @Override
    protected String getModeloNotaFiscal(NotaEntradaMercadoria nf) {
        return nf.getModeloNotaFiscal().getModeloSintegra().getValorArquivoFiscal();
    }

    /**
     * Items whose CST ends in 10, 60 or 70 get their ICMS base, rate and value zeroed, e.g. "060"
     * is zeroed and "000" is kept. The ST fields are zeroed for the same CSTs only when the
     * ZeraSTNotaEntrada parameter is true. A null CST code is read as empty and matches no suffix.
     */
    @Override
    protected void ajustaImpostos(RegistroC170RegistroEFD reg, ItemNota item, ParametroSpedLivrosFiscais param) {
        String codigoCST = NullUtil.stringNotNull(item.getCst().getCodigoCST());
        if (!NullUtil.isEmpty(codigoCST) && codigoCST.endsWith("10")
                || codigoCST.endsWith("60") || codigoCST.endsWith("70")) {
                reg.setValorBaseIcms(0d);
                reg.setAliquotaIcms(0d);
                reg.setValorIcms(0d);
        }
        if (NullUtil.booleanNotNull(param.getGeral().getZeraSTNotaEntrada())) {
            if (!NullUtil.isEmpty(codigoCST) && codigoCST.endsWith("10") 
                    || codigoCST.endsWith("60") || codigoCST.endsWith("70")) {
                reg.setAliquotaST(0d);
                reg.setValorBaseST(0d);
                reg.setValorST(0d);
            }
        }
    }
    
    /**
     * Header ICMS and ST totals are rebuilt from zero as the sums of the item records, discarding
     * earlier header values; an empty list leaves all four at zero. E.g. items with ICMS 18.0 and
     * 7.2 give a header ICMS of 25.2, summed as double.
     */
    @Override
    protected void ajustaImpostosCabecalho(List<RegistroC170RegistroEFD> listItem,RegistroC100RegistroEFD reg) {

        // Junta os valores de ICMS no cabecalho
        reg.setValorBaseIcms(0d);
        reg.setValorIcms(0d);
        reg.setValorBaseST(0d);
        reg.setValorST(0d);

        for (RegistroC170RegistroEFD item : listItem) {

            reg.setValorBaseIcms(reg.getValorBaseIcms() + item.getValorBaseIcms());
            reg.setValorIcms(reg.getValorIcms() + item.getValorIcms());
            reg.setValorBaseST(reg.getValorBaseST() + item.getValorBaseST());
            reg.setValorST(reg.getValorST() + item.getValorST());
        }
    }
    
    /**
     * When the filter's ST revenue code is empty, a positive item ST value is added to the item
     * total and the item's ST value, base and rate are zeroed. When ContribuiIPI is true, a
     * positive IPI value is handled the same way. Both can apply to one item. E.g. a total of
     * 100.00 with ST 15.00 becomes 115.00 with ST 0. Zero or null tax values leave the record
     * unchanged.
     */
    @Override
    protected void ajustaInformacoesICMSSTeIPI(ConteudoArquivoEFD conteudo, RegistroC170RegistroEFD reg, ItemNota item, ParametroSpedLivrosFiscais param) {

        if (NullUtil.isEmpty(conteudo.getFiltro().getStRecolher().getCodigoReceita()) 
                || NullUtil.booleanNotNull(param.getGeral().getContribuiIPI())) {

            if (NullUtil.isEmpty(conteudo.getFiltro().getStRecolher().getCodigoReceita())
                    && NullUtil.bigDecimalNotNull(item.getSt().getValor()).compareTo(BigDecimalUtil.ZERO) > 0) {

                reg.setTotalItem(reg.getTotalItem() + BigDecimalUtil.currency(item.getSt().getValor()).doubleValue());
                reg.setValorST(0d);
                reg.setValorBaseST(0d);
                reg.setAliquotaST(0d);
            }

            if (NullUtil.booleanNotNull(param.getGeral().getContribuiIPI())
                    && NullUtil.bigDecimalNotNull(item.getIpi().getValor()).compareTo(BigDecimalUtil.ZERO) > 0) {

                reg.setTotalItem(reg.getTotalItem() + BigDecimalUtil.currency(item.getIpi().getValor()).doubleValue());
                reg.setValorIpi(0d);
                reg.setValorBaseIpi(0d);
                reg.setAliquotaIpi(0d);
            }
        }
    }

    /**
     * Header counterpart of the item rule, using the note-level ValorNF totals under the same
     * filter and parameter conditions. Positive ST and IPI totals are added to the goods total,
     * and only the header ST and IPI values are zeroed; their bases stay as they are.
     */
    @Override
    protected void ajustaInformacoesICMSSTeIPICabecalho(ConteudoArquivoEFD conteudo, RegistroC100RegistroEFD reg, NotaEntradaMercadoria nf, ParametroSpedLivrosFiscais param) {

        if (NullUtil.isEmpty(conteudo.getFiltro().getStRecolher().getCodigoReceita()) 
                || NullUtil.booleanNotNull(param.getGeral().getContribuiIPI())) {

            ValorNF vnf = nf.getValorNF();

            if (NullUtil.isEmpty(conteudo.getFiltro().getStRecolher().getCodigoReceita())
                    && NullUtil.bigDecimalNotNull(vnf.getIcmsST().getValor()).compareTo(BigDecimalUtil.ZERO) > 0) {

                reg.setTotalMercadorias(reg.getTotalMercadorias() + BigDecimalUtil.currency(vnf.getIcmsST().getValor()).doubleValue());
                reg.setValorST(0d);
            }

            if (NullUtil.booleanNotNull(param.getGeral().getContribuiIPI())
                    && NullUtil.bigDecimalNotNull(vnf.getIpi().getValor()).compareTo(BigDecimalUtil.ZERO) > 0) {

                reg.setTotalMercadorias(reg.getTotalMercadorias() + BigDecimalUtil.currency(vnf.getIpi().getValor()).doubleValue());
                reg.setValorIpi(0d);
            }
        }
    }

    /**
     * Entry notes contribute no import tax here; the result is always zero.
     */
    @Override
    protected BigDecimal getValoresImpostoNotaImportacao(NotaEntradaMercadoria nf, ItemNota itemNota, CalcTotal calcTotal) {
        return BigDecimal.ZERO;
    }
    
    /**
     * Entry notes reference no returned documents; this and the two methods below return null
     * rather than an empty collection.
     */
    @Override
    protected Collection<DocumentoFiscal> getNotasDevolvidasReferenciadas(NotaEntradaMercadoria nf) {
        return null;
    }
    
    @Override
    protected Collection<CupomFiscal> getCuponssDevolvidosReferenciados(NotaEntradaMercadoria nf) {
        return null;
    }
    
    @Override
    protected Collection<CupomFiscalEletronico> getCfesDevolvidosReferenciados(NotaEntradaMercadoria nf) {
        return null;
    }
    
}
