/*
 * The defect form as its page and the causes popup see it: the select-all flag of the models, the
 * causes table with its configuration and selected row, the popup that edits a cause, and the
 * saving of an edited cause back into the defect.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.ordemservico.model.pojo.Causa;

import java.util.List;

public interface DefeitoFormHelper {

	public abstract Boolean getSelecionaTodos();
	public abstract void setSelecionaTodos(Boolean selecionaTodos);

	public abstract void salvaCausaESolucoes(Causa causa);

	public abstract List<Causa> getCausas();
	public abstract void setCausas(List<Causa> causas);

	public abstract TabelaOrdenavelHelper<Causa> getTabelaOrdenavel();
	public abstract void setTabelaOrdenavel(TabelaOrdenavelHelper<Causa> tabelaOrdenavel);

	public abstract ConfiguracaoTabelaFacade getFachadaConfiguracao();
	public abstract void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao);

	public abstract String getNomeView();
	public abstract void setNomeView(String nomeView);

	public abstract PopupCausaSolucaoHelper<Causa> getPopupCausaSolucaoHelper();
	public abstract void setPopupCausaSolucaoHelper(PopupCausaSolucaoHelper<Causa> popupCausaSolucaoHelper);

	public abstract Causa getCausaSelecionada();
	public abstract void setCausaSelecionada(Causa causaSelecionada);
}
