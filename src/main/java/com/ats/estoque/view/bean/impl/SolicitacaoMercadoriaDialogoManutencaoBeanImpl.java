/*
 * Maintenance dialog for SolicitacaoRemessa records. It allows alteration and deletion only after
 * validaSolicitacaoVinculadaAPedido and validaSolicitacaoItensAprovados both pass. Failures go to
 * the message service and keep the user on the page. After a save it builds a confirmation
 * question offering to open the request tracking list, and it exposes mode flags for the view.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.SolicitacaoMercadoriasCadastroFacade;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class SolicitacaoMercadoriaDialogoManutencaoBeanImpl<Pojo extends SolicitacaoRemessa> 
	extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = 3056686564887466662L;

	
	
	@Override
	public String alterar() {
		try {
			this.getCadastroFacade().validaSolicitacaoVinculadaAPedido(getPojo());
			this.getCadastroFacade().validaSolicitacaoItensAprovados(this.getPojo());
			// Both checks run first, so super.alterar is never reached when either one throws.
			return super.alterar();
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	@Override
	public String excluir() {
		try {
			this.getCadastroFacade().validaSolicitacaoVinculadaAPedido(getPojo());
			this.getCadastroFacade().validaSolicitacaoItensAprovados(this.getPojo());
			return super.excluir();
		} catch (final Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	public String mensagemConfirmacao() {
		String mensagem = "";
		// Returns an empty string while getUltimoPojo is null, so the view can test whether there
		// is anything to confirm.
		if(getUltimoPojo() != null) {
			mensagem = new StringBuilder().append("A solicitação n° ").append(getUltimoPojo().getCodigo())
					.append(" foi realizada com sucesso! Deseja ser redirecionado para a tela de acompanhamento")
					.append("\tdo centro de distribuição ?").toString();
		}
		return mensagem;
	}

	public String redirecionaListaSolicitacao() {
		return "pesquisa.listaSolicitacao";
	}
	
	@SuppressWarnings("unchecked")
	private SolicitacaoMercadoriasCadastroFacade<SolicitacaoRemessa> getCadastroFacade() {
		return (SolicitacaoMercadoriasCadastroFacade<SolicitacaoRemessa>) getFacade();
	}
	
	public boolean getModoInclusao() {
		// A null mode counts as neither inclusao nor consulta, and the comparison ignores case.
		return NullUtil.stringNotNull(getModo()).equalsIgnoreCase("inclusao");
	}

	public boolean getModoConsulta() {
		return NullUtil.stringNotNull(getModo()).equalsIgnoreCase("consulta");
	}
}
