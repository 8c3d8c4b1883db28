/*
 * Authority popup that releases a goods receipt from the conferred count rows its caller supplies.
 * On release it collects the distinct despatch ids from those rows and passes them in one call to
 * RecepcaoMercadoriaFacade to carry out the reception. Hiding the popup discards the rows, so each
 * opening needs its own setDadosConferidos before a release. The user, message, access and
 * branch-parameter collaborators are only stored and exposed through plain accessors. Only the
 * facade getter checks that it was configured.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.estoque.model.facade.RecepcaoMercadoriaFacade;
import com.ats.estoque.model.pojo.auxiliar.ConferenciaCegaRecepcao;
import com.ats.estoque.view.helper.LiberacaoRecepcaoMercadoriaDivergentePopupHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.List;

public class LiberacaoRecepcaoMercadoriaDivergentePopupHelperImpl extends AbstractSenhaAlcadaPopupHelper implements LiberacaoRecepcaoMercadoriaDivergentePopupHelper {


	private  UsuarioBO<Usuario> usuarioBO;
	private  MessageService msgService;
	private  AcessoService<Permissao> acessoService;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private List<ConferenciaCegaRecepcao> dadosConferidos;
	private RecepcaoMercadoriaFacade recepcaoMercadoriaFacade;


	public LiberacaoRecepcaoMercadoriaDivergentePopupHelperImpl() {}
	
	/**
	 * A facade exception propagates, so null is returned only when reception succeeds. The
	 * despatch ids come entirely from the rows held at call time.
	 */
	public String efetuaLiberacao(final Liberacao liberacao) {
		final List<Long> despachoIds = this.getDadosProcessados();
		this.getRecepcaoMercadoriaFacade().realizaRecepcaoMercadoria(despachoIds);
		
		return null;
	} 



    /**
     * Walks the rows in order, skips null ids and keeps the first occurrence of each. For example,
     * ids 5, null, 7, 5 give [5, 7].
     */
    private List<Long> getDadosProcessados() {
        final List<Long> retorno = new ArrayList<>();

        for (final ConferenciaCegaRecepcao cnf : NullUtil.listNotNull(this.getDadosConferidos())) {
            if (cnf.getIdDespachoMercadoria() != null && !retorno.contains(cnf.getIdDespachoMercadoria()))
                retorno.add(cnf.getIdDespachoMercadoria());
        }
		return retorno;
	}



    @Override
	public String ocultar(){
		// The rows are dropped before the parent hides the popup, so a later release cannot reuse
		// this opening's rows.
		this.dadosConferidos = null;
		return super.ocultar();
	}



	@Override
	public void setDadosConferidos(final List<ConferenciaCegaRecepcao> dadosConferidos) {
		this.dadosConferidos = dadosConferidos;
	}



	public List<ConferenciaCegaRecepcao> getDadosConferidos() {
		return this.dadosConferidos;
	}
	
	/**
	 * @return the msgService
	 */
	public MessageService getMsgService() {
		return this.msgService;
	}	
	





	/**
	 * @param msgService the msgService to set
	 */
	public void setMsgService(final MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		return this.acessoService;
	}



	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}	

	/**
	 * @return the parametroPorFilialFatura
	 */
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		return this.parametroPorFilialFatura;
	}




	/**
	 * @param parametroPorFilialFatura the parametroPorFilialFatura to set
	 */
	public void setParametroPorFilialFatura(final ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}
	
	public UsuarioBO<Usuario> getUsuarioBO() {
		return this.usuarioBO;
	}




	/**
	 * @param usuarioBO the usuarioBO to set
	 */
	public void setUsuarioBO(final UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	/**
	 * @return the recepcaoMercadoriaFacade
	 */
	public RecepcaoMercadoriaFacade getRecepcaoMercadoriaFacade() {
		// Fails fast with ConfigurationException when the facade was never injected. The other
		// getters in this class just return their field.
		if (this.recepcaoMercadoriaFacade == null)
			throw new ConfigurationException("Fachada de recepção não configurado.");
		return this.recepcaoMercadoriaFacade;
	}

	/**
	 * @param recepcaoMercadoriaFacade the recepcaoMercadoriaFacade to set
	 */
	public void setRecepcaoMercadoriaFacade(final RecepcaoMercadoriaFacade recepcaoMercadoriaFacade) {
		this.recepcaoMercadoriaFacade = recepcaoMercadoriaFacade;
	}

	
}
