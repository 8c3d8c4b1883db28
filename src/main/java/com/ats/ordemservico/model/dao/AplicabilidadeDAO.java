/*
 * Data access of the item applicabilities, searched by brand, model, year and item data.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;

public interface AplicabilidadeDAO<Pojo extends Aplicabilidade> extends DAO<Pojo, Long> {

}
