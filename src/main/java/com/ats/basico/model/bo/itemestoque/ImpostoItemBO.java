/*
 * Common business contract of the tax profiles of stock items (products and services).
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;

public interface ImpostoItemBO<Pojo extends Persistent> extends BO<Pojo> {

}
