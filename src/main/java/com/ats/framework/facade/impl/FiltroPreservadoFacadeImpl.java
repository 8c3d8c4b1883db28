/*
 * Keeps the per-user search state of the screens through a FiltroPreservadoBO. The search text
 * is stored as the value of the record with the given key, and only for users whose setting asks
 * for it (Usuario.salvarFiltrosAbaPesquisa) when a UsuarioBO is configured; filter objects go as
 * XML through setObjeto. This class is the bean for screens that only keep filters, and the base
 * of the generic maintenance and search facades, which translate failures into FacadeException
 * with the injected ExceptionTranslationService.
 */
package com.ats.framework.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.bo.FiltroPreservadoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.service.util.ExceptionTranslationService;

import java.io.Serializable;

import javax.annotation.Resource;

public class FiltroPreservadoFacadeImpl implements FiltroPreservadoFacade, Serializable {

	private static final long serialVersionUID = -8153342848771357712L;

	private FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO;

	private UsuarioBO<Usuario> usuarioBO;

	private ExceptionTranslationService translator;

	@Override
	public void preservarFiltro(String chave, String valor, Long idUsuario) {
		if (chave == null || idUsuario == null || !deveSalvarFiltro(idUsuario)) {
			return;
		}
		try {
			FiltroPreservado filtro = getFiltroPreservadoBO().buscaPelaChave(chave, idUsuario);
			if (filtro == null) {
				filtro = new FiltroPreservado();
				filtro.setChave(chave);
				filtro.setIdUsuario(idUsuario);
				filtro.setValor(valor);
				getFiltroPreservadoBO().inclui(filtro);
			} else if (valor == null ? filtro.getValor() != null : !valor.equals(filtro.getValor())) {
				filtro.setValor(valor);
				getFiltroPreservadoBO().altera(filtro);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	private boolean deveSalvarFiltro(Long idUsuario) {
		return usuarioBO == null || Boolean.TRUE.equals(usuarioBO.getDeveSalvarFiltroUsuario(idUsuario));
	}

	@Override
	public String retornaValorFiltroPreservado(String chave, Long idUsuario) {
		if (chave == null || idUsuario == null) {
			return null;
		}
		FiltroPreservado filtro = getFiltroPreservadoBO().buscaPelaChave(chave, idUsuario);
		return filtro == null ? null : filtro.getValor();
	}

	@Override
	public void limparFiltroLucene(String nomeView, Long idUsuario) {
		FiltroPreservado filtro = getFiltroPreservadoBO().buscaPelaChave(nomeView, idUsuario);
		if (filtro != null) {
			getFiltroPreservadoBO().exclui(filtro);
		}
	}

	/**
	 * Deletes every record of the user whose key starts with "<view>.pesquisaSemlucene".
	 */
	@Override
	public void limparFiltrosSemLucene(String nomeView, Long idUsuario) {
		String prefixo = nomeView + SUFIXO_PESQUISA_SEM_LUCENE;
		for (FiltroPreservado filtro : getFiltroPreservadoBO().buscaListaFiltros(prefixo, idUsuario)) {
			if (filtro.getChave() != null && filtro.getChave().startsWith(prefixo)) {
				getFiltroPreservadoBO().exclui(filtro);
			}
		}
	}

	@Override
	public void setObjeto(String chave, Long idUsuario, Object objeto) {
		try {
			getFiltroPreservadoBO().setObjeto(chave, idUsuario, objeto);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Object getObjeto(String chave, Long idUsuario) {
		return getFiltroPreservadoBO().getObjeto(chave, idUsuario);
	}

	/**
	 * @return a falha como FacadeException com as mensagens traduzidas para o usuário
	 */
	protected FacadeException traduz(Throwable e) {
		if (e instanceof FacadeException) {
			return (FacadeException) e;
		}
		return new FacadeException(getTranslator().toStringArray(e), e);
	}

	public FiltroPreservadoBO<FiltroPreservado> getFiltroPreservadoBO() {
		if (filtroPreservadoBO == null) {
			throw new ConfigurationException("BO de filtros preservados não informado.");
		}
		return filtroPreservadoBO;
	}

	public void setFiltroPreservadoBO(FiltroPreservadoBO<FiltroPreservado> filtroPreservadoBO) {
		this.filtroPreservadoBO = filtroPreservadoBO;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public ExceptionTranslationService getTranslator() {
		if (translator == null) {
			throw new ConfigurationException("ExceptionTranslationService não informado.");
		}
		return translator;
	}

	@Resource(name = "exceptionTranslationService")
	public void setTranslator(ExceptionTranslationService translator) {
		this.translator = translator;
	}

}
