/*
 * Serves a master-detail grid of payment-method wrappers for order billing and keeps the rows' ids
 * as the sequence 1..n. Each time getColecao reads the parent's collection, it checks the ids. If
 * they break the sequence, it sorts and renumbers that same collection in place, so later readers
 * such as the total calculation see the new ids. A separate dialog entry point takes a serialized
 * collection from the caller and returns the target of the row that has a given id.
 */
package com.ats.venda.view.dwr;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class PedidoFaturamentoMestreDetalhe<Pojo extends FormaPagamentoWrapper, Validacao extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validacao> {

    private SimpleLookupFacade<Cliente> clienteLookup;

    @Override
    protected Collection<Pojo> getColecao() {
        Collection<Pojo> colecao = super.getColecao();
        if (!confereOrdenacao(colecao)) {
            reordena(colecao);
        }
        return colecao;
    }

    /**
     * Returns true only when the ids run 1, 2, 3... in iteration order, so ids 1, 2, 4 fail at the
     * third row. An empty collection also returns false, which makes getColecao call reordena on
     * it; that call leaves the collection empty.
     */
    protected boolean confereOrdenacao(Collection<Pojo> colecao) {
        if (NullUtil.isEmpty(colecao)) {
            return false;
        }
        long esperado = 1;
        for (Pojo pojo : colecao) {
            if (pojo.getId() != esperado) {
                return false;
            }
            esperado++;
        }
        return true;
    }

    // Ordena a coleção pela ordem natural e renumera os ids a partir de 1
    protected void reordena(Collection<Pojo> colecao) {
        // TreeSet sorts by the wrappers' natural ordering. Its add returns false for an element
        // that compares equal to one already added, and the throw comes before clear, so the
        // caller's collection is left unchanged.
        Collection<Pojo> ordenada = new TreeSet<Pojo>();
        for (Pojo pojo : colecao) {
            if (!ordenada.add(pojo)) {
                throw new ValidationException("Problema ao reordenar a coleção. Entre em contato com o suporte técnico.");
            }
        }
        // Example: rows with ids 5 and 3, where natural order puts id 3 first, come back in that
        // order with ids 1 and 2.
        colecao.clear();
        long numero = 1;
        for (Pojo pojo : ordenada) {
            pojo.setId(numero);
            colecao.add(pojo);
            numero++;
        }
    }

    public Map<String, Object> processaInvocacaoDialogo(String modo, Long chave, String colecaoSerializada) {
        Map<String, Object> retorno = new HashMap<String, Object>();
        Collection<FormaPagamentoWrapper> colecao = (Collection<FormaPagamentoWrapper>) ClassUtil.stringParaObjeto(colecaoSerializada);
        String alvo = null;
        // If several rows share the id, the last one's target wins. With no match, alvo stays null
        // and is still put in the map.
        for (FormaPagamentoWrapper wr : colecao) {
            if (chave.equals(wr.getId())) {
                alvo = wr.getAlvo();
            }
        }
        retorno.put("modo", modo);
        retorno.put("chave", chave);
        retorno.put("alvo", alvo);
        return retorno;
    }

    @Override
    public void populaObjeto() {
        super.populaObjeto();
    }

    @Override
    protected Map<String, Object> getRetornosAdicionais() {
        Map<String, Object> params = super.getRetornosAdicionais();
        // Going through getColecao may renumber rows as a side effect. Values add as doubles, so
        // rows of 10.0 and 25.5 give a totalPago of 35.5.
        double totalPago = 0.0;
        for(Pojo pojo : getColecao()) {
            totalPago += pojo.getForma().getValor();
        }
        params.put("totalPago", totalPago);
        return params;
    }

    public SimpleLookupFacade<Cliente> getClienteLookup() {
        return clienteLookup;
    }

    public void setClienteLookup(SimpleLookupFacade<Cliente> clienteLookup) {
        this.clienteLookup = clienteLookup;
    }
}
