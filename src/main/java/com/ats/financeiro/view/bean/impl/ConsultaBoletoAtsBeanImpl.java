/*
 * Shows the boletos recorded for the logged user's branch and decides whether to pop them up after
 * login. The list and the notification flag are loaded lazily from BoletoAtsFacade by the access
 * service's filial and kept in RequestReference wrappers. consultar asks ConsultaBoletoAtsService
 * to query again and drops both wrappers so the next read reloads them. isExibeLogin uses a
 * session attribute so the popup is offered at most once per session, and confirming marks every
 * listed boleto as viewed.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.BoletoAtsFacade;
import com.ats.financeiro.model.pojo.BoletoAts;
import com.ats.financeiro.service.ConsultaBoletoAtsService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.util.List;

public class ConsultaBoletoAtsBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -1652287727538088291L;

	/**
	 * Session attribute key recording that the popup decision was already made in this session.
	 */
	private final String CHAVE_SESSAO_POPUP = "boletoats.jaexibiu";


	private ConsultaBoletoAtsService consultaBoletoAtsService;

	private BoletoAtsFacade<BoletoAts> boletoAtsFacade;

	private SessaoService sessaoService;


	/**
	 * Each of these caches is recomputed whenever its wrapper is null or holds null.
	 */
	private RequestReference<Boolean> exibeLogin;

	private RequestReference<Boolean> possuiNotificacao;

	private RequestReference<List<BoletoAts>> lista;


	public ConsultaBoletoAtsBeanImpl() {
		super();
	}


	public List<BoletoAts> getLista() {
		if (lista == null || lista.get() == null) {
			Filial filial = getAcessoService().getFilial();
			List<BoletoAts> boletos = getBoletoAtsFacade().buscaPelaFilial(filial);


			lista = new RequestReference<List<BoletoAts>>(boletos);
		}

		return lista.get();
	}


	public void notifica(BoletoAts boleto) {
		try {
			// A failure while marking one boleto is reported through the message service instead
			// of propagating.
			getBoletoAtsFacade().marcaVisualizado(boleto);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}


	public void consultar() {
		try {
			getConsultaBoletoAtsService().consultaBoletos();
			// Clearing both caches after the query makes the next getLista and isPossuiNotificacao
			// fetch fresh data.
			lista = null;
			possuiNotificacao = null;
			getMsgService().info("Consulta realizada com sucesso.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}


	@Override
	protected String executaConfirmacao() {
		// Goes through getLista, so the list is loaded first if not cached; "confirmado" is
		// returned only after every boleto is marked.
		for (BoletoAts boleto : getLista()) {
			getBoletoAtsFacade().marcaVisualizado(boleto);
		}
		return "confirmado";
	}


	@Override
	protected String executaCancelamento() {
		return null;
	}


	public boolean isPossuiNotificacao() {
		if (possuiNotificacao == null || possuiNotificacao.get() == null) {
			Filial filial = getAcessoService().getFilial();
			boolean possui = getBoletoAtsFacade().existeNotificacaoFilial(filial);
			possuiNotificacao = new RequestReference<Boolean>(possui);
		}
		return possuiNotificacao.get();
	}

	public void setPossuiNotificacao(Boolean possuiNotificacao) {
	}


	/**
	 * Exibe o popup apenas uma vez por sessão, quando houver notificações.
	 */
	public boolean isExibeLogin() {

		if (exibeLogin == null || exibeLogin.get() == null) {
			boolean exibe = false;
			// The session flag is set before authorization and notifications are checked, so the
			// first check in a session uses up the popup even when nothing is shown; e.g. a login
			// with no notifications sets the flag, and later requests get false.
			if (!getAtributoSessao()) {
				setAtributoSessao(true);
				// The && short-circuits, so the notification query runs only for an authorized
				// user.
				if (getAutorizado() && isPossuiNotificacao()) {
					exibe = true;
				}

			}
			// Caching the answer per request keeps repeated calls within one request returning the
			// first result, though the session flag is already set after the first call.
			exibeLogin = new RequestReference<Boolean>(exibe);
		}

		return exibeLogin.get();
	}


	private boolean getAtributoSessao() {
		return NullUtil.booleanNotNull((Boolean) getSessaoService().getAtributo(CHAVE_SESSAO_POPUP));
	}


	private void setAtributoSessao(boolean atributo) {
		getSessaoService().setAtributo(CHAVE_SESSAO_POPUP, atributo);
	}


	@Override
	public AcessoService<Permissao> getAcessoService() {
		// Narrows the inherited access service to AcessoService<Permissao> with an unchecked cast.
		return (AcessoService<Permissao>) super.getAcessoService();
	}


	public BoletoAtsFacade<BoletoAts> getBoletoAtsFacade() {
		// The facade, session service and query service getters all throw ConfigurationException
		// while their field is unset.
		if (boletoAtsFacade == null) {
			throw new ConfigurationException("BoletoAtsFacade não foi informado.");
		}
		return boletoAtsFacade;
	}

	public void setBoletoAtsFacade(BoletoAtsFacade<BoletoAts> boletoAtsFacade) {
		this.boletoAtsFacade = boletoAtsFacade;
	}


	public SessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("SessaoService não foi informado.");
		}
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}


	public ConsultaBoletoAtsService getConsultaBoletoAtsService() {
		if (consultaBoletoAtsService == null) {
			throw new ConfigurationException("ConsultaBoletoAtsService não foi informado.");
		}
		return consultaBoletoAtsService;
	}

	public void setConsultaBoletoAtsService(ConsultaBoletoAtsService consultaBoletoAtsService) {
		this.consultaBoletoAtsService = consultaBoletoAtsService;
	}


}
