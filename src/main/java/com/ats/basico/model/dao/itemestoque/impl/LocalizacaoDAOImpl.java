/*
 * Data access for stock locations. The paged search is the generic one of the base DAO; this
 * class exists so the location BO can reach it through LocalizacaoDAO.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.LocalizacaoDAO;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

public class LocalizacaoDAOImpl<Pojo extends Localizacao> extends HibernateGenericDAO<Pojo, Long> implements LocalizacaoDAO<Pojo> {

	private static final long serialVersionUID = 5398201765125532411L;

}
