/*
 * Logs off the session at the post-invoke phase, after the service method returns. Errors are
 * logged and never rethrown, so a failed log-off does not change the response. The AcessoService
 * is injected by setter, and the getter throws ConfigurationException when it is missing; that
 * exception is caught and logged the same way.
 */
package com.ats.mobile.jaxrs;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.log4j.Logger;

public class MobileOnFinishingInterceptor extends AbstractPhaseInterceptor<Message> {

	private final Logger logger = Logger.getLogger(MobileOnFinishingInterceptor.class);
	private AcessoService<Permissao> acessoService;
	
	public MobileOnFinishingInterceptor() {
        super("post-invoke");
    }
	
	@Override
	public void handleMessage(Message message) throws Fault {
		try {
			getAcessoService().logOff();
		} catch (Exception e) {
			logger.error("Falha ao finalizar sessão", e);
		}
	}

	public AcessoService<Permissao> getAcessoService() {
		if(acessoService == null) throw new ConfigurationException("AcessoService não foi configurado.");
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
