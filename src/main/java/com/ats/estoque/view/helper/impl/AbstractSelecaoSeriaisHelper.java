/*
 * Plugs a SeriaisService into the reconciliation hook. After relations are added and removed,
 * preencheColecao receives the collection, the message list, the pojo's movement type and its
 * item, and its boolean result becomes the hook's result. The service must be set before
 * atualizaSeriais runs with a non-empty string, or getSeriaisService throws.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public abstract class AbstractSelecaoSeriaisHelper<Pojo, Relacao extends RelacaoSerial> extends AbstractSelecaoReferenciaSeriaisHelper<Pojo, Relacao> {

    private SeriaisService<Relacao> seriaisService;

    @Override
    protected boolean preProcessaColecao(Pojo pojo, Collection<Relacao> relacoes, ListaMensagens msg) {
        return getSeriaisService().preencheColecao(relacoes, msg, getTipoMov(pojo), getItem(pojo));
    }
    
    public SeriaisService<Relacao> getSeriaisService() {
        if (seriaisService == null) {
            throw new ConfigurationException("Serviço de seriais não informado.");
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<Relacao> seriaisService) {
        this.seriaisService = seriaisService;
    }

}
