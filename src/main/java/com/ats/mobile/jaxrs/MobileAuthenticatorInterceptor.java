/*
 * Authenticates each mobile web service request before its service method runs. handleMessage
 * requires a key in the query string, reads access data as URL-encoded JSON from the Basic auth
 * user name, opens a temporary session context, logs in when credentials are present and loads the
 * filial. It then checks that the filial's licence covers the mobile system and that the key
 * belongs to an authorized device. Failures are never rethrown: a ready JSON error Response is put
 * on the exchange, with 403 and its message for AuthenticatorException and a bare 500 otherwise.
 * Collaborators arrive through setters.
 */
package com.ats.mobile.jaxrs;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.JSONUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.bo.DispositivoMobileBO;
import com.ats.mobile.exception.AuthenticatorException;
import com.ats.mobile.facade.MobileWSFacade;
import com.ats.mobile.model.pojo.DispositivoMobile;
import com.ats.mobile.model.sync.AcessoUsuarioMobile;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;

import java.net.URLDecoder;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.log4j.Logger;

public class MobileAuthenticatorInterceptor extends AbstractPhaseInterceptor<Message> {

	private final Logger logger = Logger.getLogger(MobileAuthenticatorInterceptor.class);
	/**
	 * Matched after upper-casing and stripping non-letters, so "key", "Key" and "_key" all select
	 * the parameter.
	 */
	private final String NAME_KEY = "KEY";
	
	private DispositivoMobileBO<DispositivoMobile> dispositivoMobileBO;
	private SenhaAtsAcessoService senhaAtsAcessoService;
	private TemporarioSessaoService sessaoService;
	private MobileWSFacade mobileWSFacade;
	private FilialBO<Filial> filialBO;
	
	public MobileAuthenticatorInterceptor() {
        // Registers in CXF's pre-invoke phase, so this runs after the request is read and just
        // before the service method.
        super("pre-invoke");
    }

	@Override
	public void handleMessage(Message message) throws Fault {
		try {
			Filial filial = null;
			String chave = getChave(message);
			// The key is checked first, so a request without it is rejected before any login or
			// lookup work.
			if(chave == null || chave.isEmpty()) {
				throw new AuthenticatorException("Não foi informado a chave de segurança.");
			}
			try {
				AuthorizationPolicy policy = message.get(AuthorizationPolicy.class);
				// Without Basic credentials the filial stays null, and validaLicenca later rejects
				// the request.
				if(policy != null) {
					// Only the user name carries data; the policy's password is not read.
					String jsonAcesso = URLDecoder.decode(policy.getUserName(), "UTF-8");
					AcessoUsuarioMobile acesso = JSONUtil.fromJSON(jsonAcesso, AcessoUsuarioMobile.class);
					
					getSessaoService().criaContextoTemporario();
					// Login happens only when both login and password are non-empty; otherwise
					// only the filial id is used.
					if(!NullUtil.isEmpty(acesso.getLogin()) && !NullUtil.isEmpty(acesso.getSenha())) {
						getMobileWSFacade().realizaLogin(acesso);
					}
					
					// Only a positive filial id triggers a lookup; any other value leaves filial
					// null.
					if(NullUtil.longNotNull(acesso.getFilial()) > 0) {
						filial = getFilialBO().buscaPeloId(acesso.getFilial());
					}
				}
			} catch (Exception e) {
				// Any failure above, such as malformed JSON, a failed login or an unconfigured
				// service, becomes this one 403 message and the cause is dropped.
				throw new AuthenticatorException("Falha ao fazer login com os dados de acesso informados.");
			}
			
			// Licence is checked before the device, so an unlicensed filial is reported even for
			// an unknown device.
			validaLicenca(filial);
			
			if(!getDispositivoMobileBO().dispositivoAutorizado(chave)) {
				throw new AuthenticatorException("Este dispositivo não está autorizado.");
			}
			
		} catch (AuthenticatorException e) {
			logger.error("Falha de autenticação.", e);
			message.getExchange().put(Response.class, MobileExceptionMapper.montaResposta(Status.FORBIDDEN, e.getMessage()));
		} catch(Exception e) {
			logger.error("Erro inesperado.", e);
			// Unlike the 403 case, the response carries no message.
			message.getExchange().put(Response.class, MobileExceptionMapper.montaResposta(Status.INTERNAL_SERVER_ERROR));
		}
	}

	private void validaLicenca(Filial filial) throws AuthenticatorException {
		// Null here covers every path above that found no filial.
		if(filial == null) {
			throw new AuthenticatorException("Não foi informado a filial de acesso.");
		}
		
		boolean permite = false;
		try {
			SenhaSistema licencaUso = getSenhaAtsAcessoService().validaAcesso(filial);
			permite = getSenhaAtsAcessoService().temAcesso(licencaUso, TipoSistema.MOBILE.getSigla());
			
		} catch (Exception e) {
			// Fails closed: an error while checking leaves permite false and the request is
			// refused.
			logger.error("Falha ao validar se o cliente tem acesso ao mobile, acesso negado por padrão", e);
		}
		
		if(!permite) {
			throw new AuthenticatorException("O cliente não possui acesso ao Resulth Mobile.");
		}
	}

	// Procura na query string o parâmetro cujo nome, ignorando caixa e caracteres não alfabéticos, seja a chave
	private String getChave(Message message) {
		// Any error, such as a missing query string or a parameter without "=", returns null and
		// is reported as a missing key. Example: "a=1&Key=ab%20c" skips "a", matches "Key" and
		// returns "ab c"; for "key=x=y" only "x" is returned.
		try {
			String query = (String) message.get(Message.QUERY_STRING);
			for (String param : query.split("&")) {
				String[] keyVal = param.split("=");
				String key = URLDecoder.decode(keyVal[0], "UTF-8");
				if(key.toUpperCase().replaceAll("[^A-Z]", "").equals(NAME_KEY.toUpperCase())) {
					return URLDecoder.decode(keyVal[1], "UTF-8");
				}
			}
		} catch (Exception e) { }
		return null;
	}

	public DispositivoMobileBO<DispositivoMobile> getDispositivoMobileBO() {
		// Getters fail fast with ConfigurationException when a setter was never called.
		if(dispositivoMobileBO == null) throw new ConfigurationException("DispositivoMobileBO não foi configurado.");
		return dispositivoMobileBO;
	}
	
	public void setDispositivoMobileBO(DispositivoMobileBO<DispositivoMobile> dispositivoMobileBO) {
		this.dispositivoMobileBO = dispositivoMobileBO;
	}
	
	public TemporarioSessaoService getSessaoService() {
		if(sessaoService == null) throw new ConfigurationException("SessaoService não foi configurado.");
		return sessaoService;
	}

	public void setSessaoService(TemporarioSessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}
	
	public MobileWSFacade getMobileWSFacade() {
		if(mobileWSFacade == null) throw new ConfigurationException("MobileWSFacade não foi configurado.");
		return mobileWSFacade;
	}

	public void setMobileWSFacade(MobileWSFacade mobileWSFacade) {
		this.mobileWSFacade = mobileWSFacade;
	}

	public FilialBO<Filial> getFilialBO() {
		if(filialBO == null) throw new ConfigurationException("FilialBO não foi configurado.");
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	public SenhaAtsAcessoService getSenhaAtsAcessoService() {
		if(senhaAtsAcessoService == null) throw new ConfigurationException("SenhaAtsAcessoService não foi configurado.");
		return senhaAtsAcessoService;
	}

	public void setSenhaAtsAcessoService(SenhaAtsAcessoService senhaAtsAcessoService) {
		this.senhaAtsAcessoService = senhaAtsAcessoService;
	}
}
