/*
 * Base class for gadget beans. It keeps the computed value in a RequestReference and computes it
 * again whenever that reference yields null. It loads the settings object lazily from the gadget
 * facade by gadget id, falling back to a subclass default. Subclasses supply carregaValor,
 * criaParametro and getClasseParametro. Saving settings validates them, persists them, then clears
 * both caches so the next read reloads.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.dashboard.facade.GadgetFacade;
import com.ats.dashboard.view.bean.GadgetBean;
import com.ats.framework.util.RequestReference;
import com.sun.faces.config.ConfigurationException;

import javax.annotation.Resource;

public abstract class AbstractGadgetBean<T, P> implements GadgetBean<T, P> {

    private GadgetFacade gadgetFacade;
    
    private Long gadgetId;
    
    private RequestReference<T> valor;
    
    private P parametro;
    
    @Override
    public void setGadgetId(Long id) {
        this.gadgetId = id;
    }
    
    @Override
    public T getValor() {
        // A missing reference, or one whose get returns null, sends control to carregaValor.
        T valor = this.valor == null ? null : this.valor.get();
        
        if (valor == null) {
            valor = this.carregaValor();
            this.valor = new RequestReference<T>(valor);
        }
        
        return valor;
    }
    
    @Override
    public P getParametro() {
        // If the facade returns null, the criaParametro default is used and cached but not saved.
        if (this.parametro == null) {
            P carregado = this.carregaParametro();
            this.parametro = carregado != null ? carregado : this.criaParametro();
        }
        
        return this.parametro;
    }
    
    @Override
    public void setParametro(P parametro) {
        // A null argument skips saving but still refreshes, so it works as a plain reset.
        if (parametro != null) {
            this.salvaParametro(parametro);
        }        
        
        this.refresh();
    }
    
    protected void salvaParametro(P parametro) {
        // valida runs before the facade save, so an override that throws stops the settings from
        // being saved.
        this.valida(parametro);
        this.getGadgetFacade().salvaParametro(parametro, this.gadgetId);
    }
    
    /**
     * Clearing both fields makes the next getValor and getParametro reload from scratch.
     */
    @Override
    public void refresh() {
        this.valor = null;
        this.parametro = null;
    }
    
    protected void valida(P parametro) { }
    
    protected P carregaParametro() {
        return this.getGadgetFacade().carregaParametro(getClasseParametro(), gadgetId);
    }

    public abstract T carregaValor();
    
    public abstract P criaParametro();
    
    public abstract Class<P> getClasseParametro();
    
    /**
     * Fails with a ConfigurationException when no facade was injected, instead of a
     * NullPointerException later on.
     */
    public GadgetFacade getGadgetFacade() {
        if (this.gadgetFacade == null) {
            throw new ConfigurationException("Fachada de gadgets não informada.");
        }
        
        return this.gadgetFacade;
    }

    @Resource(name="gadgetFacade")
    public void setGadgetFacade(GadgetFacade fachada) {
        this.gadgetFacade = fachada;
    }
    
}
