/*
 * Converts between a pojo's serial relations and a string form. serializaSeriais collects each
 * relation's Serial and turns the collection into a string with ClassUtil. atualizaSeriais reads
 * such a string back and reconciles the pojo's relation collection in place. Relations are matched
 * by serial number string: new numbers get relations from criaRelacao, and relations whose numbers
 * are gone are removed. The preProcessaColecao hook then runs, and its messages are passed to
 * ValidationUtil.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.ReferenciaSerial;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSelecaoReferenciaSeriaisHelper<Pojo, Relacao extends ReferenciaSerial> implements SelecaoSeriaisHelper<Pojo>, Serializable {

    @Override
    public String serializaSeriais(Pojo pojo) {
        Collection<Serial> colecao = new ArrayList<Serial>();
        Collection<Relacao> seriais = getSeriais(pojo);
        if (!NullUtil.isEmpty(seriais)) {
            for (Relacao relacao : seriais) {
                colecao.add(relacao.getSerial());
            }
        }
        return ClassUtil.objetoParaString(colecao);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void atualizaSeriais(Pojo pojo, String serializado) {
        Collection<Relacao> relacoes = getSeriais(pojo);
        // An empty string removes every existing relation.
        if (!NullUtil.isEmpty(serializado)) {
            Map<String, Relacao> mapa = mapeiaSeriais(relacoes);

            // Deserializa os números do serial
            Collection<Serial> seriais = (Collection<Serial>) ClassUtil.stringParaObjeto(serializado);

            for (Serial serial : seriais) {
                // For example, with existing relations for A and B and a string holding B and C,
                // only C gets a new relation here, and A is removed below.
                if (mapa.get(serial.getSerial()) == null) {
                    Relacao relacao = criaRelacao();
                    relacao.setSerial(serial);
                    relacoes.add(relacao);
                }
            }

            Collection<String> numeros = montaListaNumerosSerie(seriais);
            // mapa holds only the relations that existed before this call, so relations just added
            // are never removed here.
            for (Map.Entry<String, Relacao> entry : mapa.entrySet()) {
                if (!numeros.contains(entry.getKey())) {
                    relacoes.remove(entry.getValue());
                }
            }

            ListaMensagens msg = new ListaMensagens();
            preProcessaColecao(pojo, relacoes, msg);

            // Messages added by the hook are handled here, after the collection has been changed.
            ValidationUtil.trataMensagens(msg);
        } else {
            if (relacoes != null) {
                relacoes.clear();
            }
        }
    }

    /**
     * Default hook: it adds no messages and reports success.
     */
    protected boolean preProcessaColecao(Pojo pojo, Collection<Relacao> relacoes, ListaMensagens msg) {
        return true;
    }

    // Métodos auxiliares

    protected Collection<String> montaListaNumerosSerie(Collection<Serial> seriais) {
        Collection<String> lista = new ArrayList<String>();
        for (Serial serial : seriais) {
            lista.add(serial.getSerial());
        }
        return lista;
    }

    protected Map<String, Relacao> mapeiaSeriais(Collection<Relacao> relacoes) {
        Map<String, Relacao> mapa = new HashMap<String, Relacao>();
        if (!NullUtil.isEmpty(relacoes)) {
            for (Relacao relacao : relacoes) {
                // If two relations share a serial number, the later one replaces the earlier in
                // the map, and only that one can be removed below.
                mapa.put(relacao.getSerial().getSerial(), relacao);
            }
            return mapa;
        }
        return mapa;
    }

    // Métodos abstratos

    protected abstract Collection<Relacao> getSeriais(Pojo pojo);

    protected abstract Relacao criaRelacao();

    /**
     * Not used here; subclasses can pass it to preProcessaColecao, as AbstractSelecaoSeriaisHelper
     * does along with getItem.
     */
    protected abstract int getTipoMov(Pojo pojo);

    protected abstract Item getItem(Pojo pojo);

}
