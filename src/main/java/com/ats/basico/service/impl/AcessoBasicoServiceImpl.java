/*
 * The access service of the framework offered under the basic module's contract
 * (AcessoBasicoService), for the screens that ask for that type; the logged branch and the working
 * date are those of the framework's session.
 */
package com.ats.basico.service.impl;

import com.ats.basico.service.AcessoBasicoService;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.impl.AcessoServiceImpl;

public class AcessoBasicoServiceImpl extends AcessoServiceImpl implements AcessoBasicoService<Permissao> {

	private static final long serialVersionUID = 4570187312546117853L;

}
