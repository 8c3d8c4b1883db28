/*
 * Business object for manufacturers: the generic operations, plus sending the pending changes of
 * the session to the database.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.bo.BO;

public interface FabricanteBO<Pojo extends Fabricante> extends BO<Pojo> {

	void executaFlush();

}
