/*
 * Maintenance of the users, with the operations of the generic maintenance facade.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.facade.acesso.UsuarioCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

public class UsuarioCadastroFacadeImpl<Pojo extends Usuario> extends GenericCadastroFacade<Pojo> implements UsuarioCadastroFacade<Pojo> {

	private static final long serialVersionUID = 1390390590452437007L;

}
