/*
 * Delegates saving, cancelling and lookup of a Liberacao to an injected LiberacaoBO, always
 * reached through getLiberacaoBO so that a missing injection raises ConfigurationException. Both
 * save overloads pick update or insert from the id: when NullUtil.longNotNull of the id is above
 * zero it calls altera, otherwise inclui.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;

import javax.annotation.Resource;

public class LiberacaoFacadeImpl implements LiberacaoFacade {

	private LiberacaoBO<Liberacao> liberacaoBO;

	@Override
	public void salvaLiberacao(final Liberacao liberacao, final MensagensConfirmacao.DescricaoMensagem descricaoMensagem) {
		// Runs before the id check, so anything it sets on liberacao is seen by that check and is
		// part of what gets saved.
		this.getLiberacaoBO().completaPreenchimento(liberacao, descricaoMensagem);
		if (NullUtil.longNotNull(liberacao.getId()) > 0) {
			this.getLiberacaoBO().altera(liberacao);
		} else {
			this.getLiberacaoBO().inclui(liberacao);
		}
	}

	@Override
	public void salvaLiberacao(final Liberacao liberacao) {
		if (NullUtil.longNotNull(liberacao.getId()) > 0) {
			this.getLiberacaoBO().altera(liberacao);
		} else {
			this.getLiberacaoBO().inclui(liberacao);
		}
	}

	@Override
	public void salvaCancelamento(final Liberacao liberacao) {
		this.getLiberacaoBO().salvaCancelamento(liberacao);
	}

	@Override
	public Liberacao buscaPeloChave(final Long chave) {
		// A chave that NullUtil.longNotNull reduces to 0 returns null without calling the BO.
		if (NullUtil.longNotNull(chave) == 0) { return null; }
		return this.getLiberacaoBO().buscaPeloId(chave);
	}



	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (this.liberacaoBO == null) { throw new ConfigurationException("BO de liberação não informado."); }
		return this.liberacaoBO;
	}

	/**
	 * @param liberacaoBO the liberacaoBO to set
	 */
	@Resource(name = "liberacaoBO")
	public void setLiberacaoBO(final LiberacaoBO<Liberacao> liberacaoBO) { this.liberacaoBO = liberacaoBO; }

}
