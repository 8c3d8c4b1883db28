/*
 * Lucene search screen for exit operations. It guards deletion and changes of the selected row
 * with the same three facade checks used by the maintenance dialog, and skips them on change when
 * the licence lists "JCB". Any exception from a check or from the inherited action is reported and
 * null is returned, so no navigation happens. Each search stores the current search string for the
 * view and user before filtering.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.OperacaoSaidaPesquisaFacade;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class OperacaoSaidaPesquisaBeanImpl<Pojo extends OperacaoSaida> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	/** Serial Version UID. */
	private static final long serialVersionUID = 3995199821450759091L;

	@Override
	public String excluir() {
		// The checks apply to getPojoSelecionado(), the row picked in the result list, not to a
		// pojo loaded into a form.
		try {
			((OperacaoSaidaPesquisaFacade)getFacade()).isOperacaoVendaDiretaECF(getPojoSelecionado());
			((OperacaoSaidaPesquisaFacade)getFacade()).isOperacaoDavPreVenda(getPojoSelecionado());
			((OperacaoSaidaPesquisaFacade)getFacade()).isOperacaoNFCe(getPojoSelecionado());
			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}

	@Override
	public String alterar() {
		try {
			if(!NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"))){
				((OperacaoSaidaPesquisaFacade)getFacade()).isOperacaoVendaDiretaECF(getPojoSelecionado());
				((OperacaoSaidaPesquisaFacade)getFacade()).isOperacaoDavPreVenda(getPojoSelecionado());
				((OperacaoSaidaPesquisaFacade)getFacade()).isOperacaoNFCe(getPojoSelecionado());
			}
			
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return null;
	}
	
	@Override
	public String filtrar() {
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
