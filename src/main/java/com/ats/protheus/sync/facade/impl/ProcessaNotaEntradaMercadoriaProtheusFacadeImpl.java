/*
 * Maps an incoming-goods invoice (NotaEntradaMercadoria) onto a flat NotaEntradaProtheus record
 * for synchronisation. buscaItensSincronizar fetches the invoices to send, using the last
 * synchronised version as the cut-off. converteProtheus then turns each one into a fresh record.
 * Most fields come from the invoice's branch, supplier and NF totals through the inherited
 * ultimos, limitaTamanho, formatDate and roundedDouble helpers. The rest are fixed constants. The
 * converter keeps no state between calls, so invoices can be converted in any order.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.protheus.sync.pojo.entity.NotaEntradaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.Date;
import java.util.List;

/**
 * Implementacao do Facade.
 */
public class ProcessaNotaEntradaMercadoriaProtheusFacadeImpl<Entity extends NotaEntradaProtheus, Pojo extends NotaEntradaMercadoria>
        extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

    /**
     * The unchecked cast relies on the utility BO returning NotaEntradaMercadoria instances that
     * fit the Pojo bound.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
        return (List<Pojo>)this.getUtilityBO().buscaNotasEntradaMercadoriaSincronizar(ultimoVersion);
    }

    @Override
    public Entity converteProtheus(Pojo t) {

        // A new record is built on every call, and id and version are copied so the synced row can
        // be matched back to the source invoice.
        Entity nota = (Entity)new NotaEntradaProtheus();
        nota.setIdPojo(t.getId());
        nota.setVersionPojo(t.getVersion());

        String filial = this.ultimos(t.getFilial().getCodigoFilial(), 2);
        nota.setFilial(filial);

        String numeroNota = this.ultimos(t.getNumero(), 9);
        nota.setNumeroNota(numeroNota);

        String serieNota = this.ultimos(t.getSerie(), 3);
        nota.setSerieNota(serieNota);

        String codigoFornecedor = this.ultimos(t.getPessoa().getCodigo(), 6);
        nota.setCodigoFornecedor(codigoFornecedor);

        // The supplier store is filled from the receiving branch code, the same value used for
        // filial, not from any supplier data.
        String lojaFornecedor = this.ultimos(t.getFilial().getCodigoFilial(), 2);
        nota.setLojaFornecedor(lojaFornecedor);
        
        // A supplier whose person type is Fisica sends its CPF. Any other type is cast to Juridica
        // and sends its CNPJ.
        String cgcCpfFornecedor = (t.getPessoa().getTipoPessoa() instanceof Fisica) ? ((Fisica)t.getPessoa().getTipoPessoa()).getCpf() : ((Juridica)t.getPessoa().getTipoPessoa()).getCnpj();
        nota.setCgcCpfFornecedor(cgcCpfFornecedor);

        BoolAlfaProtheus formularioProprio = BoolAlfaProtheus.NAO;
        nota.setFormularioProprio(formularioProprio);

        String dataMovimento = this.formatDate(t.getDataEmissao());
        nota.setDataMovimento(dataMovimento);

        // A missing entry time becomes an empty string rather than null.
        String horaEmissao = t.getHoraEntrada() == null ? "" : t.getHoraEntrada();
        nota.setHoraEmissao(horaEmissao);

        // The entry date feeds both dataDigitacao and dataRecebimentoMercadoria.
        String dataDigitacao = this.formatDate(t.getDataEntrada());
        nota.setDataDigitacao(dataDigitacao);

        String dataRecebimentoMercadoria = this.formatDate(t.getDataEntrada());
        nota.setDataRecebimentoMercadoria(dataRecebimentoMercadoria);

        String codigoCondicaoPagamento = "";
        // Each link of the payment chain is checked, so an invoice without payment, condition or
        // condition code keeps the empty default instead of failing.
        if (t.getPagamento() != null && t.getPagamento().getCondicaoPagamento() != null && t.getPagamento().getCondicaoPagamento().getCodigo() != null) {
            codigoCondicaoPagamento = this.ultimos(t.getPagamento().getCondicaoPagamento().getCodigo().toString(), 3);
        }
        nota.setCodigoCondicaoPagamento(codigoCondicaoPagamento);

        // The title number reuses the invoice number with the same width of 9.
        String numeroTitulo = this.ultimos(t.getNumero(), 9);
        nota.setNumeroTitulo(numeroTitulo);

        Cidade cidade = t.getPessoa().getEndereco().getCidade();
        // A supplier address without a city gives an empty state. The UF is otherwise passed
        // through limitaTamanho with width 2.
        String estadoOrigemMercadoria = (cidade == null) ? "" : this.limitaTamanho(cidade.getEstado().getUf(), 2);
        nota.setEstadoOrigemMercadoria(estadoOrigemMercadoria);

        // Freight, accessory expenses and discount are optional blocks on the NF totals. When a
        // block is absent, its value is 0.0 instead of being read.
        Double valorFrete = t.getValorNF().getFrete() == null ? 0.0 : this.roundedDouble(t.getValorNF().getFrete().getValorTotalFrete());
        nota.setValorFrete(valorFrete);

        String tipoFrete = "";
        nota.setTipoFrete(tipoFrete);

        // Merchandise value is the items total and gross value is the full note total, both taken
        // from the same totalNF block.
        Double valorMercadoria = this.roundedDouble(t.getValorNF().getTotalNF().getValorTotalItens());
        nota.setValorMercadoria(valorMercadoria);

        Double valorDespesaAcessoria = t.getValorNF().getDespesaAcessoria() == null ? 0.0 : this.roundedDouble(t.getValorNF().getDespesaAcessoria().getValorForaNF());
        nota.setValorDespesaAcessoria(valorDespesaAcessoria);

        Double valorDesconto = t.getValorNF().getDesconto() == null ? 0.0 : this.roundedDouble(t.getValorNF().getDesconto().getTotalGeral());
        nota.setValorDesconto(valorDesconto);

        Double valorBruto = this.roundedDouble(t.getValorNF().getTotalNF().getValorTotalNota());
        nota.setValorBruto(valorBruto);

        // ICMS, IPI, PIS and COFINS are read without null checks, so these tax blocks must be
        // present on every invoice.
        Double valorIcms = this.roundedDouble(t.getValorNF().getIcms().getValor());
        nota.setValorIcms(valorIcms);

        Double baseIcms = this.roundedDouble(t.getValorNF().getIcms().getBase());
        nota.setBaseIcms(baseIcms);

        Double valorIpi = this.roundedDouble(t.getValorNF().getIpi().getValor());
        nota.setValorIpi(valorIpi);

        Double baseIpi = this.roundedDouble(t.getValorNF().getIpi().getBase());
        nota.setBaseIpi(baseIpi);

        TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
        nota.setTipoDocumento(tipoDocumento);

        String especieDocumento = "NFE";
        nota.setEspecieDocumento(especieDocumento);

        Double basePis = this.roundedDouble(t.getValorNF().getPis().getBase());
        nota.setBasePis(basePis);

        Double baseCofins = this.roundedDouble(t.getValorNF().getCofins().getBase());
        nota.setBaseCofins(baseCofins);

        Double aliquotaPis = this.roundedDouble(t.getValorNF().getPis().getAliquota());
        nota.setAliquotaPis(aliquotaPis);

        Double aliquotaCofins = this.roundedDouble(t.getValorNF().getCofins().getAliquota());
        nota.setAliquotaCofins(aliquotaCofins);

        Double valorPis = this.roundedDouble(t.getValorNF().getPis().getValor());
        nota.setValorPis(valorPis);

        Double valorCofins = this.roundedDouble(t.getValorNF().getCofins().getValor());
        nota.setValorCofins(valorCofins);

        // The remaining fields are fixed for every incoming invoice: prefix, status, flags, an
        // empty NFe key and currency 1.0.
        String prefixo = "NEM";
        nota.setPrefixo(prefixo);

        String status = "A";
        nota.setStatus(status);

        BoolAlfaProtheus recolheIss = BoolAlfaProtheus.NAO;
        nota.setRecolheIss(recolheIss);

        BoolAlfaProtheus flagImpressao = BoolAlfaProtheus.NAO;
        nota.setFlagImpressao(flagImpressao);

        String chaveNfe = "";
        nota.setChaveNfe(chaveNfe);

        Double moeda = 1.0;
        nota.setMoeda(moeda);

        return nota;
    }
}
