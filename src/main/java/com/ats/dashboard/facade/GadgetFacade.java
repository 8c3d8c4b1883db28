/*
 * Service contract for a user's dashboard gadgets, transactional and read-only by default; only
 * the two save methods open a writable transaction, joining one already in progress or starting
 * one. No method takes a user, so implementations must resolve the current user themselves.
 */
package com.ats.dashboard.facade;

import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface GadgetFacade {

    public boolean usuarioTemPermissao();

    public List<GadgetSelecionado> gadgetsSelecionados(String view);
            
    @Transactional(readOnly = false, propagation=Propagation.REQUIRED)
    public void salva(String view, Collection<GadgetSelecionado> gadgets);

    public <T> T carregaParametro(Class<T> classe, Long gadgetId);

    @Transactional(readOnly = false, propagation=Propagation.REQUIRED)
    public void salvaParametro(Object parametro, Long gadgetId);
    
    public Collection<String> listaGadgetsUsuario();
}
