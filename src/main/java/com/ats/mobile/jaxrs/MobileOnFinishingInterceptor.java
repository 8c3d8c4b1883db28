/*
 * Logs off the session at the post-invoke phase, after the service method returns (or the
 * authenticator refused the call), and ends the temporary session context that the authenticator
 * opened on the server's thread. Log-off errors are logged and never rethrown, so a failed log-off
 * does not change the response. The AcessoService and the TemporarioSessaoService are injected by
 * setter, and the getters throw ConfigurationException when they are missing.
 */
package com.ats.mobile.jaxrs;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.log4j.Logger;

public class MobileOnFinishingInterceptor extends AbstractPhaseInterceptor<Message> {

	private final Logger logger = Logger.getLogger(MobileOnFinishingInterceptor.class);
	private AcessoService<Permissao> acessoService;
	private TemporarioSessaoService sessaoService;
	
	public MobileOnFinishingInterceptor() {
        super("post-invoke");
    }
	
	@Override
	public void handleMessage(Message message) throws Fault {
		try {
			getAcessoService().logOff();
		} catch (Exception e) {
			logger.error("Falha ao finalizar sessão", e);
		} finally {
			getSessaoService().destroiContextoTemporario();
		}
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) throw new ConfigurationException("AcessoService não foi configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public TemporarioSessaoService getSessaoService() {
		if(sessaoService == null) throw new ConfigurationException("SessaoService não foi configurado.");
		return sessaoService;
	}

	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
}
