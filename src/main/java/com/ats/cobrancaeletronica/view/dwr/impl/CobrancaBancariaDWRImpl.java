/*
 * Answers two remote queries about the logged-in branch, which is taken from the injected
 * AcessoService. One asks whether that branch may move receivables of other branches, as read from
 * ParametroContasReceber; the other asks for its code. Both services must be set through the
 * setters before any call, otherwise the getters return null and the call throws a
 * NullPointerException.
 */
package com.ats.cobrancaeletronica.view.dwr.impl;

import com.ats.cobrancaeletronica.view.dwr.CobrancaBancariaDWR;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import org.apache.log4j.Logger;

public class CobrancaBancariaDWRImpl implements CobrancaBancariaDWR {

	private static final long serialVersionUID = 1427273708721246953L;
	private static final Logger logger = Logger
			.getLogger(CobrancaBancariaDWRImpl.class);	
	private AcessoService<Permissao> acessoService;
	private ParametroContasReceber parametroContasReceber;	
	
	public boolean filialLogadaMovTitulosOutrasFiliais() {
		logger.debug("Entrando em filialLogadaMovTitulosOutrasFiliais()");
		// Passes the current branch to ParametroContasReceber.getMovTitulosFiliais and returns its
		// answer unchanged.
		return getParametroContasReceber().getMovTitulosFiliais(
				getAcessoService().getFilial());
	}
	
	public String buscaCodigoFilialLogada(){
		logger.debug("Entrando em buscaCodigoFilialLogada()");	
		// Reads the branch afresh on each call, so the answer follows the current session.
		return getAcessoService().getFilial().getCodigo();
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroContasReceber getParametroContasReceber() {
		return parametroContasReceber;
	}

	public void setParametroContasReceber(
			ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}	
	

}
