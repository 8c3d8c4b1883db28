/*
 * Persistence of the Sintegra records kept per month and printer.
 */
package com.ats.ecf.model.dao;

import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.dao.DAO;

public interface SintegraMesDAO<Pojo extends SintegraMes> extends DAO<Pojo, Long> {

	Pojo busca(int ano, int mes, String numeroSerieImpressora);

}
