/*
 * Keeps how each result table is shown (rows per page, fixed columns) per user and view, as
 * preserved values "<view>.tabela.maximoLinhas" and "<view>.tabela.colunasFixas" of the logged-in
 * user. Without a logged-in user nothing is kept and nothing is read.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.service.acesso.AcessoService;

public class ConfiguracaoTabelaFacadeImpl extends FiltroPreservadoFacadeImpl implements ConfiguracaoTabelaFacade {

	private static final long serialVersionUID = 5282584567962616219L;

	/**
	 * Supplies the logged-in user's id for every read and write. getAcessoService fails with
	 * ConfigurationException while it is unset.
	 */
	private AcessoService<?> acessoService;

	@Override
	public Integer getMaximoLinhas(String nomeView) {
		// For view "clientes" the key becomes "clientes.tabela.maximoLinhas", which is stored
		// beside the user's other preserved values.
		return le(nomeView + ".tabela.maximoLinhas");
	}

	@Override
	public void setMaximoLinhas(String nomeView, int maximoLinhas) {
		grava(nomeView + ".tabela.maximoLinhas", maximoLinhas);
	}

	@Override
	public Integer getQuantidadeColunasFixas(String nomeView) {
		return le(nomeView + ".tabela.colunasFixas");
	}

	@Override
	public void setQuantidadeColunasFixas(String nomeView, int quantidadeColunasFixas) {
		grava(nomeView + ".tabela.colunasFixas", quantidadeColunasFixas);
	}

	private Integer le(String chave) {
		Long idUsuario = getAcessoService().getIdUsuario();
		if (idUsuario == null) {
			return null;
		}
		// The stored text is parsed back: " 25 " gives 25, while null, blank or non-numeric text
		// such as "abc" gives null. That is the same answer as nothing saved, so the screen falls
		// back to its own default.
		String valor = retornaValorFiltroPreservado(chave, idUsuario);
		try {
			return valor == null || valor.trim().isEmpty() ? null : Integer.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void grava(String chave, int valor) {
		Long idUsuario = getAcessoService().getIdUsuario();
		if (idUsuario == null) {
			return;
		}
		// This writes straight through the BO rather than through preservarFiltro. The value is
		// therefore stored even for users whose setting turns off saving search filters, and an
		// unchanged value is still altered.
		FiltroPreservado filtro = getFiltroPreservadoBO().buscaPelaChave(chave, idUsuario);
		if (filtro == null) {
			filtro = new FiltroPreservado();
			filtro.setChave(chave);
			filtro.setIdUsuario(idUsuario);
			filtro.setValor(String.valueOf(valor));
			getFiltroPreservadoBO().inclui(filtro);
		} else {
			filtro.setValor(String.valueOf(valor));
			getFiltroPreservadoBO().altera(filtro);
		}
	}

	public AcessoService<?> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<?> acessoService) {
		this.acessoService = acessoService;
	}

}
