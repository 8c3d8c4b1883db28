/*
 * Builds select options from every project the BO returns, keeping only those that
 * NullUtil.booleanNotNull reports as active; each option uses the id as text for its key and the
 * description as its value.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;
import com.ats.representacao.model.pojo.Projeto;

import java.util.ArrayList;
import java.util.Collection;

public class ProjetoSelectItemHelperImpl extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = 7150131744875287015L;
	
	@Override
	protected Collection<ChaveValor> listaChaveValor() {
		
		Collection<Persistent> projetos= getBo().buscaTodos();
		Collection<ChaveValor> valores = new ArrayList<ChaveValor>();
		
		for (Persistent persistent : NullUtil.collectionNotNull(projetos) ) {
			
			// The cast assumes the BO returns only Projeto instances; any other type raises
			// ClassCastException.
			Projeto projeto = (Projeto) persistent;
			
			if(NullUtil.booleanNotNull(projeto.getAtivo())) {
				valores.add(new ChaveValorImpl(projeto.getId().toString(), projeto.getDescricao()));
			}
		}
		
		return valores;
	}
}
