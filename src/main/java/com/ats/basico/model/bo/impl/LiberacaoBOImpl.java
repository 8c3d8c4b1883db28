/*
 * Business object for authorizations (liberações). A new authorization is completed with the
 * logged branch and user, the time of the request, the awaiting status and, when no reason was
 * typed, the text of the message that asked for it. A cancellation records who cancelled it and
 * when.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;

import java.util.Date;

public class LiberacaoBOImpl<Pojo extends Liberacao> extends GenericBO<Pojo, Long> implements LiberacaoBO<Pojo> {

	private static final long serialVersionUID = 5162377520993184011L;

	private AcessoService<Permissao> acessoService;

	@Override
	public void completaPreenchimento(Pojo liberacao, MensagensConfirmacao.DescricaoMensagem descricaoMensagem) {
		if (liberacao.getFilial() == null) {
			liberacao.setFilial(getAcessoService().getFilial());
		}
		if (liberacao.getUsuarioSolicitacao() == null) {
			liberacao.setUsuarioSolicitacao(getAcessoService().getUsuario());
		}
		if (liberacao.getDataHoraSolicitacao() == null) {
			liberacao.setDataHoraSolicitacao(new Date());
		}
		if (liberacao.getStatus() == null) {
			liberacao.setStatus(StatusLiberacao.AGUARDANDO_RESPOSTA);
		}
		if (NullUtil.isEmpty(liberacao.getJustificativaSolicitacao()) && descricaoMensagem != null) {
			liberacao.setJustificativaSolicitacao(descricaoMensagem.getMensagem());
		}
	}

	@Override
	public void salvaCancelamento(Pojo liberacao) {
		liberacao.setStatus(StatusLiberacao.CANCELADA);
		liberacao.setDataHoraCancelamento(new Date());
		if (liberacao.getUsuarioCancelamento() == null) {
			liberacao.setUsuarioCancelamento(getAcessoService().getUsuario());
		}
		altera(liberacao);
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
