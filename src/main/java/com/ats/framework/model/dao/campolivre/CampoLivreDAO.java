/*
 * Declares data access for CampoLivre records with Long ids. It adds a check for whether a field
 * already has recorded values and a query for active fields.
 */
package com.ats.framework.model.dao.campolivre;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;

import java.util.List;

public interface CampoLivreDAO<Pojo extends CampoLivre> extends DAO<Pojo, Long> {
	
	/**
	 * Verifica se o campo livre passado já foi utilizado. Retorna <code>true</code>, caso tenha sido usado, caso
	 * contrário <code>false</code>.
	 * 
	 * @param campoLivre campo livre a ser pesquisado
	 * @return <code>true</code>, Caso tenha sido usado, <code>false</code>, caso contrário.
	 */
	public Boolean verificaCampoLivreJaUtilizado(CampoLivre campoLivre);
	
	/**
	 * Busca campos livres ativos no sistema.
	 * 
	 * @return List
	 */
	public List<Pojo> buscaCamposLivresAtivos();

}
