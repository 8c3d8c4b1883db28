/*
 * Popup that asks for a remote authorization: it lists the users of the logged branch who may
 * authorize (from the per-branch billing settings), and enviar builds a Liberacao waiting for an
 * answer, requested by the logged user with the typed justification, and hands it to
 * enviaSolicitacao, which each screen implements to store and send it.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public abstract class AbstractLiberacaoRemotaPopupHelper extends AbstractPopupHelper {

	private static final long serialVersionUID = 3127795604553203171L;

	private String justificativa;

	public abstract ParametroPorFilialFatura getParametroPorFilialFatura();

	public abstract MessageService getMsgService();

	public abstract AcessoService<Permissao> getAcessoService();

	/**
	 * Grava e envia a solicitação de liberação.
	 */
	public abstract void enviaSolicitacao(Liberacao liberacao);

	/**
	 * Usuários que recebem a solicitação na filial logada.
	 */
	public Collection<Usuario> getUsuariosLiberacao() {
		Filial filial = getAcessoService().getFilial();
		return new ArrayList<Usuario>(NullUtil.collectionNotNull(getParametroPorFilialFatura().getUsuarioLiberacaoRemota(filial)));
	}

	/**
	 * Evento: enviar a solicitação de liberação remota.
	 */
	public String enviar() {
		try {
			Liberacao liberacao = new Liberacao();
			liberacao.setFilial(getAcessoService().getFilial());
			liberacao.setUsuarioSolicitacao(getAcessoService().getUsuario());
			liberacao.setDataHoraSolicitacao(new Date());
			liberacao.setJustificativaSolicitacao(getJustificativa());
			liberacao.setStatus(StatusLiberacao.AGUARDANDO_RESPOSTA);
			enviaSolicitacao(liberacao);
			return ocultar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String ocultar() {
		justificativa = null;
		return super.ocultar();
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}
}
