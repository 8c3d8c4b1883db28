/*
 * Recomputes cost prices for a filtered set of note lots and reprocesses the stock movements
 * linked to them, reporting progress through the caller's StatusProcessamento. For each lot from
 * consultaRecalculo, its item-to-stock relations are loaded, and for each relation the item's
 * converted values are filled, the relation's cost price is set and its stock movement is
 * reprocessed. Changes are flushed once per lot, then the lot and its relations go to desanexa
 * before the next lot starts.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.LoteNotaBO;
import com.ats.documentofiscal.model.facade.RecalculoPrecoCustoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.documentofiscal.service.ItemNotaEntradaEstoqueService;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.StatusProcessamento;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecalculoPrecoCustoFacadeImpl implements RecalculoPrecoCustoFacade {

    private static final Logger logger = LoggerFactory.getLogger(RecalculoPrecoCustoFacadeImpl.class);

    private LoteNotaBO<LoteNota> loteNotaBO;
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private ItemNotaValidationService<ItemNota> itemNotaValidationService;
    private ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> itemNotaEntradaEstoqueService;
    
    @Override
    public void recalcular(RecalculoPrecoCustoFilter filtro, StatusProcessamento status) {
        logger.info("Entrando em recalcular(filtro, status)");
        List<LoteNota> lotes = getLoteNotaBO().consultaRecalculo(filtro);
        status.setMaximo(lotes.size());

        // Each iteration handles one lot end to end: calculation, one flush through the lot BO
        // cast to FlushingBO (ClassCastException if the injected BO is not one), desanexa, then
        // the progress step.
        for (LoteNota lote : lotes) {
            logger.debug("Reprocessando o lote {}; posição {}", lote.getId(), status.getPosicao());
            
            logger.debug("Calculando os custos");
            List<ItemNotaEntradaEstoque> relacoesEstoque = getLoteNotaBO().listaMovimentosEstoque(lote);
            for (ItemNotaEntradaEstoque relacao : relacoesEstoque) {
                // For each relation the calls run in a fixed order: converted values on the item,
                // then the cost price for this lot and relation, then the reprocess of the
                // relation's movement.
                getItemNotaValidationService().preencheValoresConvertidos(relacao.getItemNota());
                getItemNotaEntradaEstoqueService().preenchePrecoCusto(lote, relacao);
                getMovimentoEstoqueBO().reprocessaEstoque(relacao.getMovimentoEstoque());
            }

            // Faz o flush das alterações
            logger.debug("Realizando o flush()");
            ((FlushingBO) getLoteNotaBO()).flush();

            // This runs only after the flush above, so the lot and its relations reach desanexa
            // once their changes for this lot have been flushed.
            logger.debug("Descartando objetos desnecessários.");
            getLoteNotaBO().desanexa(lote);
            
            for (ItemNotaEntradaEstoque relacao : relacoesEstoque) {
                getLoteNotaBO().desanexa(relacao);
            }

            // Advanced only after flush and desanexa, so the position counts fully finished lots;
            // an exception partway through a lot leaves it at the last completed one.
            status.setPosicao(status.getPosicao()+1);
        }
    }

    /**
     * Every getter fails fast: a missing injection shows up as ConfigurationException on first
     * use, not as a NullPointerException inside recalcular.
     */
    public LoteNotaBO<LoteNota> getLoteNotaBO() {
        if (loteNotaBO == null)
            throw new ConfigurationException("BO de lote de notas não foi informado.");
        return loteNotaBO;
    }

    @Resource(name = "loteNotaBO")
    public void setLoteNotaBO(LoteNotaBO<LoteNota> loteNotaBO) {
        this.loteNotaBO = loteNotaBO;
    }

    public ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> getItemNotaEntradaEstoqueService() {
        if (itemNotaEntradaEstoqueService == null)
            throw new ConfigurationException("Serviço de estoque de itens de nota de entrada não informado.");
        return itemNotaEntradaEstoqueService;
    }

    @Resource(name = "itemNotaEntradaEstoqueService")
    public void setItemNotaEntradaEstoqueService(ItemNotaEntradaEstoqueService<ItemNotaEntradaEstoque, ItemNota, DocumentoEntrada> itemNotaEntradaEstoqueService) {
        this.itemNotaEntradaEstoqueService = itemNotaEntradaEstoqueService;
    }

    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null)
            throw new ConfigurationException("BO de movimento de estoque não informado.");
        return movimentoEstoqueBO;
    }

    @Resource(name = "movimentoEstoqueBO")
    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
        if (itemNotaValidationService == null)
            throw new ConfigurationException("Serviço de validação de item de nota.");
        return itemNotaValidationService;
    }

    /**
     * The bean injected here is the one named itemNotaEntradaMercadoriaValidationService, not one
     * matching the field name.
     */
    @Resource(name = "itemNotaEntradaMercadoriaValidationService")
    public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
        this.itemNotaValidationService = itemNotaValidationService;
    }
}
