/*
 * Common persistence contract for the tax profiles of stock items (products and services).
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;

public interface ImpostoItemDAO<Pojo extends Persistent> extends DAO<Pojo, Long> {

}
