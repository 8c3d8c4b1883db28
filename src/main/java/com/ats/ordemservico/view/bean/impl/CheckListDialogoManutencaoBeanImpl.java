/*
 * Maintenance dialog for CheckList whose form helper keeps a detail list; it exposes a clear
 * action that resets that helper and tells the page whether the clear button should show.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.ordemservico.facade.CheckListCadastroFacade;
import com.ats.ordemservico.model.pojo.CheckList;
import com.ats.ordemservico.view.helper.impl.CheckListMestreDetalheHelperImpl;

public class CheckListDialogoManutencaoBeanImpl<Pojo extends CheckList>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	@SuppressWarnings("unchecked")
	private CheckListCadastroFacade<CheckList> getCheckListCadastroFacade() {
		return (CheckListCadastroFacade<CheckList>) this.getFacade();
	}

	public void limpar() {
		// Only a LimpavelHelper is cleared, but every helper is asked to reprocess for display.
		if (getHelper() instanceof LimpavelHelper) {
			((LimpavelHelper) getHelper()).limpa();
		}
		getHelper().processaParaExibicao();
	}

	public Boolean getLimparVisible() {
		// Visible only while the helper's item list has at least one entry; the helper must be a
		// CheckListMestreDetalheHelperImpl or the cast throws.
		if (NullUtil.collectionNotNull(
				((CheckListMestreDetalheHelperImpl) getHelper()).getItens())
				.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
