/*
 * Registration facade over people; the generic operations of GenericCadastroFacade serve it.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.PessoaFacade;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class PessoaFacadeImpl<Pojo extends Pessoa> extends GenericCadastroFacade<Pojo> implements PessoaFacade<Pojo> {

	private static final long serialVersionUID = 8498118243587748715L;

}
