/*
 * Registration facade over people of any kind (customers, suppliers, branches...).
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.facade.CadastroFacade;

public interface PessoaFacade<Pojo extends Pessoa> extends CadastroFacade<Pojo> {

}
