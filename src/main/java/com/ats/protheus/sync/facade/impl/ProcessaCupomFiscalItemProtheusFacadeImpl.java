/*
 * Turns each item of a fiscal coupon order into a CupomFiscalItemProtheus record. Rows are fetched
 * by the utility BO's coupon-item query rather than the superclass default. The order is cast to
 * CupomFiscal so that its COO and printer supply the note number and series. The Protheus product
 * code and output type come from the item's additional data through ItemBO. The ICMS base, rate
 * and value are computed only when the item's complement is a ComplementoECFItem.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisProtheus;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.pojo.entity.CupomFiscalItemProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;
import java.util.List;

/**
 * Entity is always built as a plain CupomFiscalItemProtheus and cast unchecked, as in the other
 * Protheus facades.
 */
public class ProcessaCupomFiscalItemProtheusFacadeImpl<Entity extends CupomFiscalItemProtheus, Pojo extends PedidoItem> extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

    private ItemBO<Item> itemBO;

    @Override
    public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
        // Replaces the superclass item query, so only rows from buscaItensCupomSincronizar newer
        // than ultimoVersion are converted.
        return (List<Pojo>) getUtilityBO().buscaItensCupomSincronizar(ultimoVersion);
    }

    @Override
    public Entity converteProtheus(Pojo pojo) {
        Entity entity = (Entity) new CupomFiscalItemProtheus();
        
        entity.setIdPojo(pojo.getId());
        entity.setVersionPojo(pojo.getVersion());

        String filial = ultimos(pojo.getPedido().getFilial().getCodigoFilial(), 2);
        entity.setFilial(filial);

        // The order must actually be a CupomFiscal, because otherwise this cast and the one in the
        // series line throw ClassCastException.
        String numeroNota = ultimos(((CupomFiscal) pojo.getPedido()).getCoo().toString(), 6);
        numeroNota = strZero(numeroNota, 6);
        entity.setNumeroNota(numeroNota);

        String serieNota = "PV" + String.valueOf(((CupomFiscal) pojo.getPedido()).getImpressora().getNumeroMaquina());
        entity.setSerieNota(serieNota);

        String codigoCliente = pojo.getPedido().getPessoa() == null ? "" : ultimos(pojo.getPedido().getPessoa().getCodigo(), 6);
        entity.setCodigoCliente(codigoCliente);

        String lojaCliente = ultimos(pojo.getPedido().getFilial().getCodigoFilial(), 2);
        entity.setLojaCliente(lojaCliente);

        String cgcCpfCliente = pojo.getPedido().getPessoa() == null ? "" : (pojo.getPedido().getPessoa().getTipoPessoa() instanceof Fisica ? ((Fisica) pojo.getPedido().getPessoa().getTipoPessoa()).getCpf() : ((Juridica) pojo.getPedido().getPessoa().getTipoPessoa()).getCnpj());
        entity.setCgcCpfCliente(cgcCpfCliente);

        // The item number is trimmed and then padded to 2 digits.
        String itemNota = ultimos(pojo.getSequencia().toString(), 2);
        itemNota = strZero(itemNota, 2);
        entity.setItemNota(itemNota);

        String dataMovimento = formatDate(pojo.getPedido().getDataPedido());
        entity.setDataMovimento(dataMovimento);

        String codigoProduto = "";
        String tipoSaida = "";
        // Without Protheus additional data for the item, codigoProduto and tipoSaida stay empty
        // strings.
        DadosAdicionaisProtheus dados = (DadosAdicionaisProtheus) getItemBO().getDadosAdicionais(pojo.getItem(), TipoDadosAdicionais.PROTHEUS);
        if (dados != null) {
            codigoProduto = ultimos(dados.getCodigoProtheus(), 15);
            tipoSaida = NullUtil.stringNotNull(dados.getTipoSaida());
        }
        entity.setCodigoProduto(codigoProduto);
        entity.setTipoSaida(tipoSaida);

        // Both unit fields come from the same item unit.
        String unidade_1 = limitaTamanho(pojo.getUnidade().getUnidade(), 2);
        entity.setUnidade_1(unidade_1);

        String unidade_2 = limitaTamanho(pojo.getUnidade().getUnidade(), 2);
        entity.setUnidade_2(unidade_2);

        Double quantidade = roundedDouble(pojo.getQuantidade());
        entity.setQuantidade(quantidade);

        Double precoUnitario = roundedDouble(pojo.getPreco());
        entity.setPrecoUnitario(precoUnitario);

        // The table price is the same sale price used for precoUnitario.
        Double precoTabela = roundedDouble(pojo.getPreco());
        entity.setPrecoTabela(precoTabela);

        Double valorTotal = roundedDouble(pojo.getTotalItem());
        entity.setValorTotal(valorTotal);

        //VALOR DO ICMS!!!!        
        Double valorIcms = 0.0d;
        // Both percentages are divided by 100 and applied to the apportioned total. For example, a
        // totalItemRateado of 100 with baseICMS 80 and rate 18 gives 100 × 0.8 × 0.18 = 14.4
        // before rounding.
        if (pojo.getComplemento() != null && pojo.getComplemento() instanceof ComplementoECFItem) {
            valorIcms = pojo.getTotalItemRateado() * (((ComplementoECFItem) pojo.getComplemento()).getBaseICMS() / 100.0) * (((ComplementoECFItem) pojo.getComplemento()).getAliquotaICMSECF() / 100.0);
            valorIcms = roundedDouble(valorIcms);
        }
        entity.setValorIcms(valorIcms);

        String cfop = "";
        if (pojo.getComplemento() != null && pojo.getComplemento() instanceof ComplementoECFItem) {
            // The complement's CFOP object is dereferenced directly, so an ECF complement must
            // carry a CFOP.
            cfop = ((ComplementoECFItem) pojo.getComplemento()).getCfop().getCfop();
        }
        entity.setCfop(cfop);

        Double aliquotaIcms = 0.0d;
        if (pojo.getComplemento() != null && pojo.getComplemento() instanceof ComplementoECFItem) {
            // The stored rate is the raw ECF percentage, such as 18, not the fraction used in the
            // value calculation.
            aliquotaIcms = ((ComplementoECFItem) pojo.getComplemento()).getAliquotaICMSECF();
            aliquotaIcms = roundedDouble(aliquotaIcms);
        }
        entity.setAliquotaIcms(aliquotaIcms);

        Double descontoPercentual = roundedDouble(pojo.getDescontoPerc());
        entity.setDescontoPercentual(descontoPercentual);

        // Division binds before addition, so the result is descontoValor plus
        // descontoSobreTotalItem per unit. For example, 2 + 6 / 3 gives 4.
        Double descontoItem = roundedDouble(pojo.getDescontoValor()) + roundedDouble(pojo.getDescontoSobreTotalItem()) / roundedDouble(pojo.getQuantidade());
        entity.setDescontoItem(descontoItem);

        // Only a Produto carries a weight, so services and other item types get 0.
        Double pesoLiquido = pojo.getItem() instanceof Produto ? roundedDouble(((Produto) pojo.getItem()).getPeso()) : 0.0d;
        entity.setPesoLiquido(pesoLiquido);

        String contaContabil = "11205001";//@Fixo
        entity.setContaContabil(contaContabil);

        String localproduto = "01"; //@Fixo
        entity.setLocalproduto(localproduto);

        String grupo = "99"; //@Fixo
        entity.setGrupo(grupo);

        String tipoProduto = "PA"; //@Fixo
        entity.setTipoProduto(tipoProduto);

        Double custo_1 = 0.0d; //@Fixo
        entity.setCusto_1(custo_1);

        Double custo_2 = 0.0d; //@Fixo
        entity.setCusto_2(custo_2);

        Double custoMedio = 0.0d; //@Fixo
        entity.setCustoMedio(custoMedio);

        // The second quantity repeats the first one.
        Double quantidade_2 = roundedDouble(pojo.getQuantidade());
        entity.setQuantidade_2(quantidade_2);

        //Relacionado ao destino da mercadoria
        String estadoDestinoMercadoria = "";
        // Each link of the customer, address, city and state chain is checked, and the state stays
        // empty if any link is null.
        if (pojo.getPedido().getPessoa() != null
                && pojo.getPedido().getPessoa().getEndereco() != null
                && pojo.getPedido().getPessoa().getEndereco().getCidade() != null
                && pojo.getPedido().getPessoa().getEndereco().getCidade().getEstado() != null) {
            estadoDestinoMercadoria = limitaTamanho(pojo.getPedido().getPessoa().getEndereco().getCidade().getEstado().getUf(), 2);
        }
        entity.setEstadoDestinoMercadoria(estadoDestinoMercadoria);

        //Origem------------------------------
        TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;//@Atribuindo NotaFiscal
        entity.setTipoDocumento(tipoDocumento);

        String origemLancamento = "LO"; //@Atribuindo LO
        entity.setOrigemLancamento(origemLancamento);

        Double comissaoPercentual = 0d; //@Atribuindo 0
        entity.setComissaoPercentual(comissaoPercentual);

        String numeroEcf = "";
        entity.setNumeroEcf(numeroEcf);

        String situacaoTributaria = "";
        entity.setSituacaoTributaria(situacaoTributaria);

        Double margemVenda = 0d;
        entity.setMargemVenda(margemVenda);

        // The gross value reuses the item total, so it matches valorTotal.
        Double valorBruto = roundedDouble(pojo.getTotalItem());
        entity.setValorBruto(valorBruto);

        String situacaoTributariaEcf = "";
        entity.setSituacaoTributariaEcf(situacaoTributariaEcf);

        Double basePis = 0.0d;
        entity.setBasePis(basePis);

        Double baseCofins = 0.0d;
        entity.setBaseCofins(baseCofins);

        Double aliquotaPis = 0.0d;
        entity.setAliquotaPis(aliquotaPis);

        Double aliquotaCofins = 0.0d;
        entity.setAliquotaCofins(aliquotaCofins);

        Double valorPis = 0.0d;//@Atribuido 0
        entity.setValorPis(valorPis);

        Double valorCofins = 0.0d;//@Atribuido 0
        entity.setValorCofins(valorCofins);

        Double aliquotaIcmsSolidario = 0.0d;
        entity.setAliquotaIcmsSolidario(aliquotaIcmsSolidario);

        Double aliquotaCsllRetencao = 0.0d;
        entity.setAliquotaCsllRetencao(aliquotaCsllRetencao);

        Double baseIcms = 0.0d;
        if (pojo.getComplemento() != null && pojo.getComplemento() instanceof ComplementoECFItem) {
            // This uses the same apportioned-total × base percentage as the ICMS value without the
            // rate: 100 with base 80 gives 80.
            baseIcms = pojo.getTotalItemRateado() * (((ComplementoECFItem) pojo.getComplemento()).getBaseICMS() / 100.0);
            baseIcms = roundedDouble(baseIcms);
        }
        entity.setBaseIcms(baseIcms);
		
		return entity;
    }

    /**
     * Throws ConfigurationException when no ItemBO was injected, which stops the conversion at the
     * first item.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("ItemBo nao foi configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
