/*
 * Facade of single stock adjustment lines.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.framework.facade.CadastroFacade;

public interface AcertoEstoqueFacade<Pojo extends AcertoEstoque> extends CadastroFacade<Pojo> {


}
