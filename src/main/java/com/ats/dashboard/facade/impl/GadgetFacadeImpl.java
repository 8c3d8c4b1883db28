/*
 * Hands each gadget operation to a GadgetUsuarioBO, adding the user that the access service
 * returns at call time, so callers pass only view names, gadget ids and parameters. Both
 * collaborators are injected by bean name through setters. Each getter throws
 * ConfigurationException when its collaborator was never set, so a missing wiring fails on first
 * use instead of with a NullPointerException.
 */
package com.ats.dashboard.facade.impl;

import com.ats.dashboard.facade.GadgetFacade;
import com.ats.dashboard.model.bo.GadgetUsuarioBO;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

public class GadgetFacadeImpl implements GadgetFacade {

    private GadgetUsuarioBO bo;
    private AcessoService<Permissao> acessoService;

    @Override
    public boolean usuarioTemPermissao() {
        // Without a current user the result is false and the flag is never read; otherwise the
        // result follows the user's dashboard-access flag as read through NullUtil.booleanNotNull.
        Usuario usuario = getAcessoService().getUsuario();
        if (usuario != null && NullUtil.booleanNotNull(usuario.getPossuiAcessoDashboard())) {
            return true;
        }
        return false;
    }

    @Override
    public List<GadgetSelecionado> gadgetsSelecionados(String nomeView) {
        return getBo().gadgetsSelecionados(getUsuario(), nomeView);
    }

    @Override
    public void salva(String nomeView, Collection<GadgetSelecionado> gadgets) {
        getBo().salva(getUsuario(), nomeView, gadgets);
    }

    @Override
    public <T> T carregaParametro(Class<T> classe, Long gadgetId) {
        return getBo().carregaParametro(classe, getUsuario(), gadgetId);
    }

    @Override
    public void salvaParametro(Object parametro, Long gadgetId) {
        getBo().salvaParametro(parametro, getUsuario(), gadgetId);
    }

    @Override
    public Collection<String> listaGadgetsUsuario() {
        return getBo().listaGadgetsUsuario(getUsuario());
    }

    /**
     * The user is fetched again on every call, so each operation uses whoever the access service
     * reports as current at that moment.
     */
    private Usuario getUsuario() {
        return getAcessoService().getUsuario();
    }

    public GadgetUsuarioBO getBo() {
        if (bo == null) {
            throw new ConfigurationException("BO de gadgets de usuário não informado.");
        }
        return bo;
    }

    /**
     * Injected by the bean name gadgetUsuarioBO; the facade test calls this setter directly with a
     * mock.
     */
    @Resource(name = "gadgetUsuarioBO")
    public void setBo(GadgetUsuarioBO bo) {
        this.bo = bo;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    @Resource(name = "acessoService")
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
