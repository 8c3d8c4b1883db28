/*
 * Turns every user returned by the user facade into a JSF SelectItem whose label and description
 * are the login and whose value is the id as text, for a selection list; the bean and processing
 * hooks do nothing.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.view.helper.SelecaoUsuarioHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.UsuarioCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class SelecaoUsuarioHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo,SelecaoUsuarioHelper<DialogoManutencaoBean, Usuario>>, Pojo extends Usuario> implements SelecaoUsuarioHelper<Bean,Pojo>{

	private UsuarioCadastroFacade<Usuario> usuarioFacade;
	
	public Collection<SelectItem> getListaUsuarios(){
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Usuario> usuarios = getUsuarioFacade().buscaTodos();
		for (Usuario usu : usuarios) {
			SelectItem item = new SelectItem();
			item.setDescription(usu.getLogin().toString());
			item.setLabel(usu.getLogin().toString());
			item.setValue(usu.getId().toString());
			retorno.add(item);
		}
		// The cast holds because retorno is always the ArrayList built above; the list goes
		// through SelectItemUtil.normalizaOrdemDescricao before being returned.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
	
	@Override
	public void setBean(Bean bean) {
		
	}

	@Override
	public void processaParaExibicao() {
		
	}

	public void processaParaGravacao() {
		
	}
	
	public void setUsuarioFacade(UsuarioCadastroFacade<Usuario> usuarioFacade) {
		this.usuarioFacade = usuarioFacade;
	}
	
	public UsuarioCadastroFacade<Usuario> getUsuarioFacade() {
		// Throws ConfigurationException when no facade was set through setUsuarioFacade, so
		// getListaUsuarios cannot run without one.
		if(usuarioFacade == null){
			throw new ConfigurationException("Fachada de Usuário não configurada.");
		}
		return usuarioFacade;
	}

}
