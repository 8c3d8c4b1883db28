/*
 * Backs the maintenance dialog for Aplicabilidade records, which edits a master record plus a
 * detail list held by its form helper. Clearing the dialog also clears the helper's detail state
 * and refreshes its display data. Getters tell the page whether the clear action and the shortcuts
 * to the Marca and Modelo registrations are active; the shortcuts need an include permission for
 * that view and an include or edit mode.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.view.helper.impl.AplicabilidadeMestreDetalheImpl;

public class AplicabilidadeDialogoManutencaoBeanImpl<Pojo extends Aplicabilidade>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@Override
	protected void limpa() {
		super.limpa();
		limpaMestreDetalhe();
	}

	/**
	 * Only a LimpavelHelper is cleared, but every helper is asked to reprocess for display.
	 */
	public void limpaMestreDetalhe() {
		if (getHelper() instanceof LimpavelHelper) {
			((LimpavelHelper) getHelper()).limpa();
		}
		getHelper().processaParaExibicao();
	}

	/**
	 * Assumes the helper is an AplicabilidadeMestreDetalheImpl; any other helper makes the cast
	 * throw.
	 */
	public Boolean getLimparVisible() {
		if (NullUtil.collectionNotNull(
				((AplicabilidadeMestreDetalheImpl) getHelper()).getItens())
				.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean getAtivaCadastroMarca() {
		// possui permissão de inclusão para a view
		if (possuiPermissaoInclusao("cadastroMarca") && inclusaoAlteracao()) {
			return true;
		} else {
			return false;
		}
	}

	public Boolean getAtivaCadastroModelo() {
		// possui permissão de inclusão para a view
		if (possuiPermissaoInclusao("cadastroModelo") && inclusaoAlteracao()) {
			return true;
		} else {
			return false;
		}
	}

	// verificar se o dialogo está em inclusão ou em alteração
	private Boolean inclusaoAlteracao() {
		// Case-insensitive: a mode of "alteracao" upper-cases to ALTERACAO and yields true; a null
		// mode throws.
		if (!this.getModo().toUpperCase().equals(ModoCadastro.INCLUSAO.name())
				&& !this.getModo().toUpperCase()
						.equals(ModoCadastro.ALTERACAO.name())) {
			return false;
		} else {
			return true;
		}
	}

	private Boolean verificaPermissao(String nomeView) {
		return getAcessoService().temPermissao(nomeView);
	}

	private Boolean possuiPermissaoInclusao(String nomeView) {
		return getAcessoService().possuiPermissaoInclusao(nomeView);
	}

}
