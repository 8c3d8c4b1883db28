/*
 * Facade of single stock adjustment lines; the BO moves the stock.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.facade.AcertoEstoqueFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class AcertoEstoqueFacadeImpl<Pojo extends AcertoEstoque> extends GenericCadastroFacade<Pojo> implements AcertoEstoqueFacade<Pojo> {

	private static final long serialVersionUID = 5943854496659752L;


}
