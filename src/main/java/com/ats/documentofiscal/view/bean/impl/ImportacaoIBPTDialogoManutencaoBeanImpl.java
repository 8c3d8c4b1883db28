/*
 * Maintenance dialog bean for TabelaIBPT rows. It overrides alterar to switch the dialog into
 * editing mode and return DESTINO_ALTERACAO, and reports any failure through trataExcecao.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.model.pojo.TabelaIBPT;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class ImportacaoIBPTDialogoManutencaoBeanImpl<Pojo extends TabelaIBPT> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>{

	public ImportacaoIBPTDialogoManutencaoBeanImpl() {
		super();
	}

	@Override
	public String alterar() {
		try {
			// Verifica se o comando está habilitado.
			if (!getAlterarEnabled()) {
				alertaComandoDesabilitado("alterar");
				return null;
			}
			// Prepara o POJO para alteração.
			prepararAlteracao();
			setModo("alteracao");
			getHelper().processaParaExibicao();
			return DESTINO_ALTERACAO;
		} catch (Exception e) {
			trataExcecao(e);
		}
		return null;
	}
}
