/*
 * Access service seen by the basic registrations: besides the permissions, it gives the branch
 * the user logged into and the working date of the session.
 */
package com.ats.basico.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.acesso.AcessoService;

import java.util.Date;

public interface AcessoBasicoService<P extends PermissaoAcessoCadastro> extends AcessoService<P> {

	Filial getFilial();

	/** Data de trabalho da sessão. */
	Date getDataAcesso();

}
