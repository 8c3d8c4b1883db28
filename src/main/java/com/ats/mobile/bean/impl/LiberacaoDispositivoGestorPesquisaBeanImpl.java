/*
 * Search screen for LiberacaoDispositivoGestor where including, deleting and opening a record are
 * restricted to manager users. Opening a record also requires that it belong to the logged-in
 * user, and editing is reported as disabled.
 */
package com.ats.mobile.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;

public class LiberacaoDispositivoGestorPesquisaBeanImpl<Pojo extends LiberacaoDispositivoGestor, Filter extends SearchFilter> extends GenericPesquisaLuceneManutencaoBean<Pojo, Filter> {

	private static final long serialVersionUID = -4743387430640859461L;
	
	@Override
	public String excluir() {
		try {
			// Non-managers get a validation message and a null outcome, which keeps the search
			// view; exceptions are reported and also return null.
			if(!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			} 
			
			return super.excluir();		
		} catch (Exception e) {
			this.getMsgService().exception(e);			
			return null;
		}
	}
	
	@Override
	public String incluir() {
		try {
			if(!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			} 
			
			return super.incluir();
		} catch (Exception e) {
			this.getMsgService().exception(e);			
			return null;
		} 
	}
	
	@Override
	public String consultar() {
		try {
			if(!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			} else 
			
			if(!this.getPojoSelecionado().getUsuario().getId().equals(this.getAcessoService().getIdUsuario())) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente o usuário informado tem acesso para consultar o registro selecionado."));
				return null;
			}
			
			return super.consultar();
		} catch (Exception e) {
			this.getMsgService().exception(e);			
			return null;
		}
	}
	
	public Boolean getAlterarEnabled() {
		return false;
	}

}
