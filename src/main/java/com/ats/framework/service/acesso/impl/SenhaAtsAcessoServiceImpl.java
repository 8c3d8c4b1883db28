/*
 * Licence service of this build. The licence key of a branch can only be checked by the maker's
 * licence server, which this build does not have; every validation is therefore refused, as a
 * licence server that says no, and no module is ever freed. temAcesso answers from a licence
 * that was validated, so with this service it never frees anything either.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SenhaAtsAcessoServiceImpl implements SenhaAtsAcessoService, Serializable {

	private static final long serialVersionUID = -3364577010312002017L;

	private static final Logger logger = LoggerFactory.getLogger(SenhaAtsAcessoServiceImpl.class);

	@Override
	public SenhaSistema validaAcesso(Filial filial) {
		logger.warn("Licença de uso recusada para a filial {}", filial == null ? null : filial.getId());
		throw new ValidationException("Senha de uso do sistema inválida: a licença desta filial não pôde ser validada.");
	}

	@Override
	public boolean temAcesso(SenhaSistema licenca, String siglaSistema) {
		return licenca != null && licenca.getSistemas() != null && licenca.getSistemas().containsKey(siglaSistema);
	}

}
