/*
 * Business operations on GadgetUsuario entities, each scoped to an explicit user: listing and
 * replacing the gadget layout of a view, loading and storing a per-gadget parameter object, and
 * converting such parameters to and from text.
 */
package com.ats.dashboard.model.bo;

import com.ats.dashboard.model.pojo.GadgetUsuario;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.List;

public interface GadgetUsuarioBO extends BO<GadgetUsuario> {

    public List<GadgetSelecionado> gadgetsSelecionados(Usuario user, String nomeView);

    public void salva(Usuario user, String nomeView, Collection<GadgetSelecionado> gadgets);

    public <T> T carregaParametro(Class<T> classe, Usuario user, Long gadgetId);

    public void salvaParametro(Object parametro, Usuario user, Long gadgetId);

    public String parametroParaString(Object parametros);

    public <T> T stringParaParametro(Class<T> classe, String texto);

    public Collection<String> listaGadgetsUsuario(Usuario usuario);
}
