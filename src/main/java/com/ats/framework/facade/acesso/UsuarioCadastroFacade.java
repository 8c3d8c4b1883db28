/*
 * Maintenance of the users of the system.
 */
package com.ats.framework.facade.acesso;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;

public interface UsuarioCadastroFacade<Pojo extends Usuario> extends CadastroFacade<Pojo> {

}
