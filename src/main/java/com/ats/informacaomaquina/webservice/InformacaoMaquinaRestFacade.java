/*
 * Receiving end of the machine information tool (JwsInformacaoMaquina): it posts the machine's
 * hardware addresses as JSON with the cookie of the user's HTTP session, and the session keeps
 * them as the machine of that user (SessaoService.setMaquina), which the main menu shows.
 */
package com.ats.informacaomaquina.webservice;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.SessaoService;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.MediaType;

public class InformacaoMaquinaRestFacade {

	private SessaoService sessaoService;

	@POST
	@Path("/")
	@Consumes(MediaType.APPLICATION_JSON)
	public void recebe(InformacoesMaquinaUsuario maquina) {
		if (getSessaoService().getUsuario() == null) {
			throw new ValidationException("Nenhum usuário conectado nesta sessão para receber a identificação da máquina.");
		}
		getSessaoService().setMaquina(maquina);
	}

	public SessaoService getSessaoService() {
		if (sessaoService == null) {
			throw new ConfigurationException("Serviço de sessão não informado.");
		}
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

}
