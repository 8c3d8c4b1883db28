/*
 * Business contract for CampoLivre entities that adds a query for the fields still marked active
 * to the generic persistence and display operations.
 */
package com.ats.framework.model.bo.campolivre;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;

import java.util.List;

public interface CampoLivreBO<Pojo extends CampoLivre> extends BO<Pojo>, ExibicaoBO<Pojo> {
	
    /**
	 * Busca os campos livres ativos
	 * 
	 * @return lista dos campos livres ativos
	 */
	public List<Pojo> buscaCamposLivresAtivos();
	
}
