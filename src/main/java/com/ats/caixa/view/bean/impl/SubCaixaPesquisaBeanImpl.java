/*
 * Search screen for subcashiers with a preserved search string and a delete action. filtrar stores
 * the current search string for this view and user before filtering, and excluir checks
 * permission, deletes, then refreshes the list.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

import org.springframework.dao.DataIntegrityViolationException;

/**
 * @param <Pojo>
 */
public class SubCaixaPesquisaBeanImpl<Pojo extends SubCaixa> extends
		GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilterImpl> {
	private static final long serialVersionUID = 4026808202504264828L;

	/**
	 * Excluir subcaixa.
	 *
	 * @return the string
	 */
	public String excluir() {
		try{
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled()).valida();
			getCadastroFacade().exclui(getPojoSelecionado());
			// Calls the superclass filtrar directly, so the refresh does not store the filter
			// again.
			super.filtrar();
		}catch(DataIntegrityViolationException c){
			// A subcashier still referenced elsewhere fails with this exception and is reported as
			// a ValidationException; other exceptions are not caught here.
			getMsgService().exception(new ValidationException("A subcaixa que você está tentando excluir está sendo utilizada. Impossível realizar esta operação.", c));
		}
		return null;
	}

	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
