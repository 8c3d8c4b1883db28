/*
 * Decides whether any active branch of the current tenant holds a license that includes Resulth
 * Gestor. It opens a temporary session context, loads every branch and validates each active one
 * through the password access service. It stops at the first branch whose system map contains the
 * Resulth Gestor code. A validation failure on one branch is logged and the loop moves on, so one
 * bad license does not hide a valid one. The three collaborators are injected by setters, and
 * their getters throw ConfigurationException when one is missing.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.facade.AcessoResulthGestorFacade;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcessoResulthGestorFacadeImpl implements AcessoResulthGestorFacade {

	private static final long serialVersionUID = -7918309905410343273L;

	private static final Logger logger = LoggerFactory.getLogger(AcessoResulthGestorFacadeImpl.class);

	/**
	 * Case-insensitive match for the expired-license message. A match is logged as a warning, with
	 * the stack trace only at debug level, instead of as an error.
	 */
	private static final Pattern REGEX_MENSAGEM_NAO_IMPORTANTE = Pattern.compile("(?i)Senha de validade de uso do sistema expirou");

	private SenhaAtsAcessoService senhaAtsAcessoService;
	private FilialBO<Filial> filialBO;
	private TemporarioSessaoService sessaoService;

	@Override
	public Boolean possuiAcessoResulthGestor(String codigoInquilino) {
		Boolean temAcesso = false;
		try {
			// The context must exist before the branch query. The finally block destroys it on
			// every exit, including the early return and uncaught exceptions.
			getSessaoService().criaContextoTemporario();

			// Tenant "setup" always gets false without any branch being read.
			if ("setup".equals(codigoInquilino)) {
				return temAcesso;
			}

			List<Filial> filiais = (List) getFilialBO().buscaTodos();
			for (Filial fil : filiais) {
				try {
					if (!NullUtil.booleanNotNull(fil.getAtivo())) {
						continue;
					}

					SenhaSistema senhaFilial = getSenhaAtsAcessoService().validaAcesso(fil);

					// One licensed branch is enough, so the loop breaks and later branches are not
					// validated.
					if (senhaFilial.getSistemas().containsKey(TipoSistema.RESULTH_GESTOR.getSigla())) {
						temAcesso = true;
						break;
					}
				} catch (ValidationException e) {
					if (REGEX_MENSAGEM_NAO_IMPORTANTE.matcher(e.getLocalizedMessage()).find()) {
						logger.debug("Erro ao verificar senha: ", e);
						logger.warn("Erro ao verificar senha: " + e.getLocalizedMessage());
					} else {
						logger.error("Erro ao verificar senha: ", e);
					}

					temAcesso = false;
				}
			}
		} finally {
			getSessaoService().destroiContextoTemporario();
		}

		return temAcesso;
	}

	public SenhaAtsAcessoService getSenhaAtsAcessoService() {
		if (this.senhaAtsAcessoService == null)
			throw new ConfigurationException("Servico de Senha ATS não configurado.");

		return senhaAtsAcessoService;
	}

	public void setSenhaAtsAcessoService(SenhaAtsAcessoService senhaAtsAcessoService) {
		this.senhaAtsAcessoService = senhaAtsAcessoService;
	}

	public FilialBO<Filial> getFilialBO() {
		if (this.filialBO == null)
			throw new ConfigurationException("BO de filial não configurado.");

		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public TemporarioSessaoService getSessaoService() {
		if (this.sessaoService == null)
			throw new ConfigurationException("Servico de Sessão temporaria não configurado.");

		return sessaoService;
	}

	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
}
