/*
 * Data access of the verba values stored for the lines of the verba spreadsheets.
 */
package com.ats.verba.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;

public interface ValorVerbaTelefoniaDAO<Pojo extends ValorVerbaTelefonia> extends DAO<Pojo, Long> {

	Pojo busca(String chave, VerbaTelefonia verba);

}
