/*
 * Hibernate base for the tax-profile DAOs of stock items; the product DAO builds on it.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.ImpostoItemDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Persistent;

public class ImpostoItemDAOImpl<Pojo extends Persistent> extends HibernateGenericDAO<Pojo, Long> implements ImpostoItemDAO<Pojo> {

	private static final long serialVersionUID = 4183512966213021437L;

}
