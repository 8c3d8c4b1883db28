/*
 * Builds the deletion record that is sent to Protheus for an inbound goods note
 * (NotaEntradaMercadoria). Only the branch, note number, series and the supplier's CPF or CNPJ are
 * read from the note. Every other field gets a fixed empty, zero or NAO value, and the deleted
 * field is set to "*". getAcao tags this conversion with AcaoSync.EXLCLUSAO, which separates it
 * from the other converters that extend ProcessaEntityProtheusFacadeImpl.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.protheus.sync.pojo.entity.NotaEntradaProtheus;
import com.ats.protheus.sync.pojo.enumeration.AcaoSync;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

public class ProcessaExclusaoNotaEntradaMercadoriaProtheusFacadeImpl<Entity extends NotaEntradaProtheus,Pojo extends NotaEntradaMercadoria> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

    /*
     * Conversao da Nota de Entrada de Mercadoria para o formato para Exportação
     * para o Sistema Protheus
     */
    @Override
    public Entity converteProtheus(Pojo pojo) {

        // Entity is erased at runtime, so this cast is unchecked and the object created is always
        // a plain NotaEntradaProtheus, whatever subtype Entity names.
        Entity entity = (Entity) new NotaEntradaProtheus();

        // Copying the source id and version is what links the exported record back to the note it
        // came from.
        entity.setIdPojo(pojo.getId());
        entity.setVersionPojo(pojo.getVersion());

        // PersistentUtil.inicializa runs on the filial before getCodigoFilial is read below.
        PersistentUtil.inicializa(pojo.getFilial());

        // The instanceof Fisica test further down inspects the value returned by deproxy, not the
        // raw getter result. Any type that is not Fisica is then cast to Juridica.
        TipoPessoa tipoPessoa = PersistentUtil.deproxy(pojo.getPessoa().getTipoPessoa(), TipoPessoa.class);

        // Código da Filial da Nota de Entrada
        String filial = this.ultimos(pojo.getFilial().getCodigoFilial(), 2);
        // Filial, number and series go through ultimos with widths 2, 9 and 3. Together with the
        // supplier document, these are the only values taken from the note.
        entity.setFilial(filial);

        // Numero da Nota de Entrada
        String numeroNota = this.ultimos(pojo.getNumero(), 9);
        entity.setNumeroNota(numeroNota);

        // Serie da Nota de Entrada
        String serieNota = this.ultimos(pojo.getSerie(), 3);
        entity.setSerieNota(serieNota);

        // Codigo do Fornecedor
        String codigoFornecedor = "";
        // Supplier code and store are left blank, so the supplier is identified here only by CPF
        // or CNPJ.
        entity.setCodigoFornecedor(codigoFornecedor);

        // Loja do Fornecedor
        String lojaFornecedor = "";
        entity.setLojaFornecedor(lojaFornecedor);

        // Número do CPF do Fornecedor
        String cgcCpfFornecedor = (tipoPessoa instanceof Fisica ? ((Fisica) tipoPessoa).getCpf() : ((Juridica) tipoPessoa).getCnpj());
        // Holds the CPF for a Fisica and the CNPJ otherwise. Unlike the supplier conversion, no
        // width limit is applied to this value.
        entity.setCgcCpfFornecedor(cgcCpfFornecedor);

        // Formulario Proprio ?
        BoolAlfaProtheus formularioProprio = BoolAlfaProtheus.NAO;
        entity.setFormularioProprio(formularioProprio);

        // Data do Movimento
        String dataMovimento = "";
        // The date and time fields are all blank, so nothing about when the note was issued or
        // received is carried into the deletion record.
        entity.setDataMovimento(dataMovimento);

        // Hora de Emissao
        String horaEmissao = "";
        entity.setHoraEmissao(horaEmissao);

        // Data de Digitacao
        String dataDigitacao = "";
        entity.setDataDigitacao(dataDigitacao);

        // Data de recebimento da mercadoria
        String dataRecebimentoMercadoria = "";
        entity.setDataRecebimentoMercadoria(dataRecebimentoMercadoria);

        // Codigo da Condicao de Pagamento
        String codigoCondicaoPagamento = "";
        entity.setCodigoCondicaoPagamento(codigoCondicaoPagamento);

        // Numero do Titulo a Pagar
        // nao é preenchido
        String numeroTitulo = "";
        entity.setNumeroTitulo(numeroTitulo);

        // Estado de Origem
        String estadoOrigemMercadoria = "";
        entity.setEstadoOrigemMercadoria(estadoOrigemMercadoria);

        // Valor de Frete
        Double valorFrete = 0.0d;
        // Freight, merchandise, expense, discount, gross, ICMS and IPI values are all fixed at
        // 0.0, whatever the note actually holds.
        entity.setValorFrete(valorFrete);

        // Tipo de Frete
        String tipoFrete = "";
        entity.setTipoFrete(tipoFrete);

        // Valor da Mercadoria
        Double valorMercadoria = 0.0d;
        entity.setValorMercadoria(valorMercadoria);

        // Valor de Despesa Acessoria
        Double valorDespesaAcessoria = 0.0d;
        entity.setValorDespesaAcessoria(valorDespesaAcessoria);

        // Valor de Desconto
        Double valorDesconto = 0.0d;
        entity.setValorDesconto(valorDesconto);

        // Valor Bruto
        Double valorBruto = 0.0d;
        entity.setValorBruto(valorBruto);

        // Valor do ICMS
        Double valorIcms = 0.0d;
        entity.setValorIcms(valorIcms);

        // Base do ICMS
        Double baseIcms = 0.0d;
        entity.setBaseIcms(baseIcms);

        // Valor do IPI
        Double valorIpi = 0.0d;
        entity.setValorIpi(valorIpi);

        // Base do IPI
        Double baseIpi = 0.0d;
        entity.setBaseIpi(baseIpi);

        // Tipo de Documento
        TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
        // The document type is always NOTA_FISCAL, regardless of the note's own type.
        entity.setTipoDocumento(tipoDocumento);

        // Especie do Documento
        String especieDocumento = "";
        entity.setEspecieDocumento(especieDocumento);

        // Base Pis
        Double basePis = 0.0d;
        // PIS and COFINS bases, rates and values are also fixed at 0.0.
        entity.setBasePis(basePis);

        // Base Cofins
        Double baseCofins = 0.0d;
        entity.setBaseCofins(baseCofins);

        // Aliquota de Pis
        Double aliquotaPis = 0.0d;
        entity.setAliquotaPis(aliquotaPis);

        // Aliquota de Cofins
        Double aliquotaCofins = 0.0d;
        entity.setAliquotaCofins(aliquotaCofins);

        // Valor de Pis
        Double valorPis = 0.0d;
        entity.setValorPis(valorPis);

        // Valor de Cofins
        Double valorCofins = 0.0d;
        entity.setValorCofins(valorCofins);

        // Prefixo
        String prefixo = "";
        entity.setPrefixo(prefixo);

        // Status
        String status = "";
        entity.setStatus(status);

        // Recolhe ISS ?
        BoolAlfaProtheus recolheIss = BoolAlfaProtheus.NAO;
        // The ISS and print flags are constant NAO, just like formularioProprio.
        entity.setRecolheIss(recolheIss);

        // Flag Impressão?
        BoolAlfaProtheus flagImpressao = BoolAlfaProtheus.NAO;
        entity.setFlagImpressao(flagImpressao);

        // Chave da Nota de Entrada
        String chaveNfe = "";
        entity.setChaveNfe(chaveNfe);

        // Moeda
        Double moeda = 0.0d;
        entity.setMoeda(moeda);

        // Exclusao
        String deleted = "*";
        // "*" in the deleted field is the only field here that is not a blank, zero or NAO
        // default, and it marks this record as an exclusion.
        entity.setDeleted(deleted);

        return entity;

    }

    @Override
    public AcaoSync getAcao() {
        // The action constant is used exactly as it is spelled in AcaoSync.
        return AcaoSync.EXLCLUSAO;
    }
}
