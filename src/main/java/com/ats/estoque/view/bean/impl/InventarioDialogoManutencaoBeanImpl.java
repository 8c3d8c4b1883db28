/*
 * Dialog maintenance bean for Inventario entries. Edit and delete are refused, with an error
 * message and a null return, when no record is loaded, when the record is already processed, or
 * when the facade says the current user may not change it. isExisteDigitacaoParaUsuario asks the
 * facade about entries for the logged-in user, branch and current date. A print dialog for the
 * divergent references report is injected, and its getter fails when it is missing.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.InventarioCadastroFacade;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.filtro.RelatorioReferenciasInexistentesConflitantesFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class InventarioDialogoManutencaoBeanImpl<Pojo extends Inventario>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = 1L;

	private DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> dialogoImpressaoReferenciasDivergentesBean;

	@SuppressWarnings("unchecked")
	private InventarioCadastroFacade<Inventario> getInventarioCadastroFacade() {
		// Unchecked cast that assumes the injected facade is an InventarioCadastroFacade.
		return (InventarioCadastroFacade) getFacade();
	}

	private Boolean podeAlterarExcluir() {
		// The permission decision rests with the facade, given the loaded record and the user
		// taken from AcessoService.
		return getInventarioCadastroFacade().podeAlterarExcluir(getPojo(),
				getAcessoService().getUsuario());
	}

	public Boolean isExisteDigitacaoParaUsuario() {
		// Passes the current branch, today's date from DateUtil and the current user, always with
		// the final flag set to true.
		return getInventarioCadastroFacade()
				.isExisteDigitacaoParaUsuario(
						getAcessoService().getFilial(),
						DateUtil.getDataAtual(),
						getAcessoService().getUsuario(),
						true);
	}

	@Override
	public String alterar() {
		try {
			if (getPojo() == null) {
				return null;
			}

			// A processed entry is refused before the permission check, so even a permitted user
			// cannot edit it.
			if (getPojo().getProcessado()) {
				getMsgService()
						.error(
								"Não é possivel alterar esta digitação pois a mesma se encontra finalizada.");
				return null;
			}

			// Covers records the user may not change, as decided by the facade.
			if (!podeAlterarExcluir()) {
				getMsgService()
						.error(
								"Somente o usuário com acesso total ou o usuário que realizou a digitação pode alterá-la.");
				return null;
			}

			// Only reached after all three checks pass.
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String excluir() {
		try {
			if (getPojo() == null) {
				return null;
			}

			// Same processed-entry check as alterar, applied before deletion.
			if (getPojo().getProcessado()) {
				getMsgService()
						.error(
								"Não é possivel excluir esta digitação pois a mesma se encontra finalizada.");
				return null;
			}

			// Same facade permission check as alterar.
			if (!podeAlterarExcluir()) {
				getMsgService()
						.error(
								"Somente o usuário administrador ou o usuário que realizou a digitação pode excluí-la.");
				return null;
			}

			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	public DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> getDialogoImpressaoReferenciasDivergentesBean() {
		// Fails with a ConfigurationException rather than returning null when the bean was never
		// injected.
		if (dialogoImpressaoReferenciasDivergentesBean == null) {
			throw new ConfigurationException(
					"O Bean do relatorio de impressão não foi configurado corretamente.");
		}
		return dialogoImpressaoReferenciasDivergentesBean;
	}

	public void setDialogoImpressaoReferenciasDivergentesBean(
			DialogoImpressaoBean<RelatorioReferenciasInexistentesConflitantesFilter> dialogoImpressaoReferenciasDivergentesBean) {
		this.dialogoImpressaoReferenciasDivergentesBean = dialogoImpressaoReferenciasDivergentesBean;
	}

}
