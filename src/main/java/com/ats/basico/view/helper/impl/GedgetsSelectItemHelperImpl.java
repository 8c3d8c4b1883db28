/*
 * Supplies the fixed list of dashboard widget choices for a selection component, pairing each
 * internal key with its display label in a set order.
 */
package com.ats.basico.view.helper.impl;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class GedgetsSelectItemHelperImpl {

    /**
     * Builds a new list on every call, so a caller may change it without affecting later calls;
     * each of the 13 items holds the key as value and the text as label.
     */
    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<>();

        retorno.add(new SelectItem("noticiasAts", "Notícias EXEMPLO"));
        retorno.add(new SelectItem("tendenciaVendas", "Tendências de vendas"));
        retorno.add(new SelectItem("vendaHora", "Vendas por hora"));
        retorno.add(new SelectItem("rankingGrupo", "Grupo top 10"));
        retorno.add(new SelectItem("rankingProduto", "Produto top 10"));
        retorno.add(new SelectItem("rankingCliente", "Cliente top 10"));
        retorno.add(new SelectItem("rankingVendedor", "Vendedor top 10"));
        retorno.add(new SelectItem("rankingVendedorSimplificado", "Vendedor top 10 - Simplificado"));
        retorno.add(new SelectItem("indiceInadimplencia", "Índice de inadimplência"));
        retorno.add(new SelectItem("documentoPagar", "Documentos a pagar"));
        retorno.add(new SelectItem("documentoReceber", "Documentos a receber"));
        retorno.add(new SelectItem("saldoCirculante", "Saldo disponível/circulante"));
        retorno.add(new SelectItem("estoqueMinimo", "Produtos no estoque mínimo"));

        return retorno;
    }

}
