/*
 * Answers a remote lookup that takes the key of a stock movement and describes the fiscal entry
 * note behind it. pesquisaDocumento chains three lookups: the movement by id, the entry-stock
 * items linked to that movement, and then the note item by id. It flattens the note's fields into
 * a list of strings. The business objects are injected through setters and read through getters.
 * Two of those getters throw ConfigurationException when their object was never set.
 */
package com.ats.estoque.view.dwr;

import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.facade.NotaEntradaMercadoriaCadastroFacade;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.estoque.model.bo.ItemNotaEntradaEstoqueBO;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

import java.util.ArrayList;

public class PesquisaDocumentoMovimentoEstoqueDWR {

    private ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO;
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private NotaEntradaMercadoriaCadastroFacade<NotaEntradaMercadoria> notaFiscalFacade;
    private ItemNotaBO<ItemNota> itemNotaBO;

    /**
     * Fails fast with ConfigurationException when no BO was injected, so missing wiring shows up
     * as a configuration error before pesquisaDocumento reaches its third lookup.
     */
    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de itens de nota não informado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }

    /**
     * Uses the same guard as getItemNotaBO; pesquisaDocumento calls this getter first.
     */
    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null) {
            throw new ConfigurationException("BO de movimento de estoque não informado.");
        }
        return movimentoEstoqueBO;
    }

    public NotaEntradaMercadoriaCadastroFacade<NotaEntradaMercadoria> getNotaFiscalFacade() {
        return notaFiscalFacade;
    }

    public void setNotaFiscalFacade(NotaEntradaMercadoriaCadastroFacade<NotaEntradaMercadoria> notaFiscalFacade) {
        this.notaFiscalFacade = notaFiscalFacade;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    /**
     * Unlike the two guarded getters, this one has no check and returns the field as it is, null
     * included.
     */
    public ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> getItemNotaEntradaEstoqueBO() {
        return itemNotaEntradaEstoqueBO;
    }

    public void setItemNotaEntradaEstoqueBO(ItemNotaEntradaEstoqueBO<ItemNotaEntradaEstoque> itemNotaEntradaEstoqueBO) {
        this.itemNotaEntradaEstoqueBO = itemNotaEntradaEstoqueBO;
    }

    /**
     * When the note item is found, returns five strings in a fixed order: the literal ENTRADA, the
     * note's emission date, the note's total value (both via toString), the note number, and an
     * empty string. Callers read the list by position.
     */
    public ArrayList<String> pesquisaDocumento(Long chave) {

        ArrayList<String> retorno = new ArrayList<String>();

        // A blank entry-stock item carries a probe movement that holds only chave. busca then
        // replaces the probe with the stored movement, which becomes the value matched by field
        // name on the next line.
        ItemNotaEntradaEstoque iEstoque = new ItemNotaEntradaEstoque();
        iEstoque.setMovimentoEstoque(new MovimentoEstoque());
        iEstoque.getMovimentoEstoque().setId(chave);
        iEstoque.setMovimentoEstoque(getMovimentoEstoqueBO().busca(iEstoque.getMovimentoEstoque()));
        ArrayList<ItemNotaEntradaEstoque> resultados = new ArrayList<ItemNotaEntradaEstoque>(getItemNotaEntradaEstoqueBO().buscaPorCampo("movimentoEstoque", iEstoque.getMovimentoEstoque()));
        // Only the first matching entry-stock item is used. An empty result raises the same
        // ValidationException as a missing note item.
        if (resultados.isEmpty()) {
            throw new ValidationException("Como os documentos de saída ainda não foram implementados, deixei esta parte do método a ser implementada no futuro");
        }
        iEstoque = resultados.get(0);
        ItemNota itemNota = new ItemNota();
        // A fresh ItemNota that holds only the id serves as the lookup key.
        itemNota.setId(iEstoque.getItemNota().getId());
        itemNota = getItemNotaBO().busca(itemNota);
        if (itemNota != null) {
            retorno.add("ENTRADA");
            retorno.add(itemNota.getNota().getDataEmissao().toString());
            retorno.add(itemNota.getNota().getValorNF().getTotalNF().getValorTotalNota().toString());
            retorno.add(itemNota.getNota().getNumero());
            retorno.add("");
        } else {
            throw new ValidationException("Como os documentos de saída ainda não foram implementados, deixei esta parte do método a ser implementada no futuro");
        }
        return retorno;
    }
}
