/*
 * Typed registration contract for product complements that adds nothing to the generic
 * CadastroFacade operations.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.facade.CadastroFacade;

public interface ComplementoProdutoCadastroFacade<Pojo extends ComplementoProduto> extends CadastroFacade<Pojo> {
}
