/*
 * Maps each line item (ItemNota) of an outgoing invoice onto a flat NotaSaidaItemProtheus record
 * for synchronisation. buscaItensSincronizar selects the items newer than the last synced version
 * through a generic query tied to DocumentoSaida. converteProtheus reads invoice header data
 * through t.getNota(), item data directly from t, and extra product data from the injected ItemBO.
 * itemBO must be set through setItemBO before any conversion, or getItemBO throws. Many fields are
 * fixed constants or duplicates of another source value.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisProtheus;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoDadosAdicionais;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.protheus.sync.pojo.entity.NotaSaidaItemProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.Date;
import java.util.List;

/**
 * Implementacao do Facade de itens de nota de saida.
 */
public class ProcessaNotaSaidaItemProtheusFacadeImpl<Entity extends NotaSaidaItemProtheus, Pojo extends ItemNota>
        extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

    /**
     * Injected by setItemBO and used only to look up additional data for the converted item.
     */
    private ItemBO<Item> itemBO;

    @SuppressWarnings("unchecked")
    @Override
    public List<Pojo> buscaItensSincronizar(Date ultimoVersion) {
        // The generic query receives the pojo class, the "nota" path and DocumentoSaida.class, and
        // the unchecked cast assumes it returns Pojo instances.
        return (List<Pojo>)this.getUtilityBO().genericBuscaItensSincronizar(ultimoVersion, this.getClassPojo(), "nota", DocumentoSaida.class);
    }

    @Override
    public Entity converteProtheus(Pojo t) throws Exception {

        Entity item = (Entity)new NotaSaidaItemProtheus();
        item.setIdPojo(t.getId());
        item.setVersionPojo(t.getVersion());

        String filial = this.ultimos(t.getNota().getFilial().getCodigoFilial(), 2);
        item.setFilial(filial);

        String numeroNota = this.ultimos(t.getNota().getNumero(), 9);
        numeroNota = this.strZero(numeroNota, 9);
        item.setNumeroNota(numeroNota);

        // The series is not read from the invoice. It is "0" followed by the two-character branch
        // code result, so "05" becomes "005".
        String serieNota = "0" + this.ultimos(t.getNota().getFilial().getCodigoFilial(), 2);
        item.setSerieNota(serieNota);

        String codigoCliente = this.ultimos(t.getNota().getPessoa().getCodigo(), 6);
        item.setCodigoCliente(codigoCliente);

        // The customer store reuses the branch code, like filial.
        String lojaCliente = this.ultimos(t.getNota().getFilial().getCodigoFilial(), 2);
        item.setLojaCliente(lojaCliente);
        
        // A customer whose person type is Fisica sends its CPF. A customer without a person type
        // sends an empty value. Any other type is cast to Juridica and sends its CNPJ.
        String cgcCpfCliente = (t.getNota().getPessoa().getTipoPessoa() == null) ? "" : (t.getNota().getPessoa().getTipoPessoa() instanceof Fisica) ? ((Fisica)t.getNota().getPessoa().getTipoPessoa()).getCpf() : ((Juridica)t.getNota().getPessoa().getTipoPessoa()).getCnpj();
        item.setCgcCpfCliente(cgcCpfCliente);

        // The line sequence goes through ultimos with width 2, then strZero with width 2, to keep
        // the item number two characters wide.
        String itemNota = this.ultimos(t.getSequencia().toString(), 2);
        itemNota = this.strZero(itemNota, 2);
        item.setItemNota(itemNota);

        String dataMovimento = this.formatDate(t.getNota().getDataEmissao());
        item.setDataMovimento(dataMovimento);

        String codigoProduto = "";
        String tipoSaida = "";
        // This call throws ConfigurationException if itemBO was never set. The result is cast to
        // DadosAdicionaisProtheus because the PROTHEUS type is requested.
        DadosAdicionaisProtheus dados = (DadosAdicionaisProtheus)this.getItemBO().getDadosAdicionais(t.getItem(), TipoDadosAdicionais.PROTHEUS);
        // Without additional data, both product code and exit type stay empty. With it, a null
        // exit type is normalised by NullUtil.stringNotNull.
        if (dados != null) {
            codigoProduto = this.ultimos(dados.getCodigoProtheus(), 15);
            tipoSaida = NullUtil.stringNotNull(dados.getTipoSaida());
        }
        item.setCodigoProduto(codigoProduto);
        item.setTipoSaida(tipoSaida);

        String unidade_1 = this.limitaTamanho(t.getUnidade().getUnidade().getUnidade(), 2);
        item.setUnidade_1(unidade_1);

        // Both unit fields receive the same unit code, since only one unit is read from the item.
        String unidade_2 = this.limitaTamanho(t.getUnidade().getUnidade().getUnidade(), 2);
        item.setUnidade_2(unidade_2);

        Double quantidade = this.roundedDouble(t.getQuantidade());
        item.setQuantidade(quantidade);

        Double precoUnitario = this.roundedDouble(t.getPreco());
        item.setPrecoUnitario(precoUnitario);

        // The unit price also fills the table price, and below, the item total fills both
        // valorTotal and valorBruto.
        Double precoTabela = this.roundedDouble(t.getPreco());
        item.setPrecoTabela(precoTabela);

        Double valorTotal = this.roundedDouble(t.getTotalItem());
        item.setValorTotal(valorTotal);

        Double valorIcms = this.roundedDouble(t.getIcm().getValor());
        item.setValorIcms(valorIcms);

        String cfop = this.limitaTamanho(t.getCfop().getCfop(), 5);
        item.setCfop(cfop);

        Double aliquotaIcms = this.roundedDouble(t.getIcm().getAliquota());
        item.setAliquotaIcms(aliquotaIcms);

        Double descontoPercentual = 0.0;
        item.setDescontoPercentual(descontoPercentual);

        Double descontoItem = this.roundedDouble(t.getDescontoItem().getValor());
        item.setDescontoItem(descontoItem);

        // Only Produto items carry a weight. Any other Item subtype sends 0.0.
        Double pesoLiquido = (t.getItem() instanceof Produto) ? this.roundedDouble(((Produto)t.getItem()).getPeso()) : 0.0;
        item.setPesoLiquido(pesoLiquido);

        // The accounting account, location, group and product type are fixed for every item.
        String contaContabil = "11205001";
        item.setContaContabil(contaContabil);

        String localproduto = "01";
        item.setLocalproduto(localproduto);

        String grupo = "99";
        item.setGrupo(grupo);

        String tipoProduto = "PA";
        item.setTipoProduto(tipoProduto);

        Double custo_1 = 0.0;
        item.setCusto_1(custo_1);

        Double custo_2 = 0.0;
        item.setCusto_2(custo_2);

        Double custoMedio = 0.0;
        item.setCustoMedio(custoMedio);

        // The second quantity repeats the first, matching the duplicated unit fields.
        Double quantidade_2 = this.roundedDouble(t.getQuantidade());
        item.setQuantidade_2(quantidade_2);

        String estadoDestinoMercadoria = "";
        // The endereco, cidade and estado links are each checked, so a customer without a full
        // address gives an empty state instead of failing.
        if (t.getNota().getPessoa().getEndereco() != null && t.getNota().getPessoa().getEndereco().getCidade() != null && t.getNota().getPessoa().getEndereco().getCidade().getEstado() != null) {
            estadoDestinoMercadoria = this.limitaTamanho(t.getNota().getPessoa().getEndereco().getCidade().getEstado().getUf(), 2);
        }        
        item.setEstadoDestinoMercadoria(estadoDestinoMercadoria);

        TipoDocumentoProtheus tipoDocumento = TipoDocumentoProtheus.NOTA_FISCAL;
        item.setTipoDocumento(tipoDocumento);

        String origemLancamento = "LO";
        item.setOrigemLancamento(origemLancamento);

        Double comissaoPercentual = 0.0;
        item.setComissaoPercentual(comissaoPercentual);

        String numeroEcf = "";
        item.setNumeroEcf(numeroEcf);

        String situacaoTributaria = "";
        item.setSituacaoTributaria(situacaoTributaria);

        Double margemVenda = 0.0;
        item.setMargemVenda(margemVenda);

        Double valorBruto = this.roundedDouble(t.getTotalItem());
        item.setValorBruto(valorBruto);

        String situacaoTributariaEcf = "";
        item.setSituacaoTributariaEcf(situacaoTributariaEcf);

        // PIS, COFINS and ICMS blocks are read without null checks, so every item must have them.
        Double basePis = this.roundedDouble(t.getPis().getBaseValor());
        item.setBasePis(basePis);

        Double baseCofins = this.roundedDouble(t.getCofins().getBaseValor());
        item.setBaseCofins(baseCofins);

        Double aliquotaPis = this.roundedDouble(t.getPis().getAliquota());
        item.setAliquotaPis(aliquotaPis);

        Double aliquotaCofins = this.roundedDouble(t.getCofins().getAliquota());
        item.setAliquotaCofins(aliquotaCofins);

        Double valorPis = this.roundedDouble(t.getPis().getValor());
        item.setValorPis(valorPis);

        Double valorCofins = this.roundedDouble(t.getCofins().getValor());
        item.setValorCofins(valorCofins);

        Double aliquotaIcmsSolidario = 0.0;
        item.setAliquotaIcmsSolidario(aliquotaIcmsSolidario);

        Double aliquotaCsllRetencao = 0.0;
        item.setAliquotaCsllRetencao(aliquotaCsllRetencao);

        Double baseIcms = this.roundedDouble(t.getIcm().getBaseValor());
        item.setBaseIcms(baseIcms);

        return item;
    }

    /**
     * @return the itemBO
     */
    public ItemBO<Item> getItemBO() {
        // Conversion fails fast with ConfigurationException when the BO was not injected, rather
        // than with a NullPointerException later.
        if (this.itemBO == null) {
            throw new ConfigurationException("ItemBo nao foi configurado.");
        }
        return this.itemBO;
    }

    /**
     * @param itemBO the itemBO to set
     */
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }
}
