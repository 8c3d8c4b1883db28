/*
 * Maintenance dialog for DefeitoModeloMarca records that refuses to delete a record still in use.
 * excluir asks the facade, cast to DefeitoECausaCadastroFacade, whether causaUtilizada holds for
 * the current pojo. If it does, excluir shows an error and returns null without deleting;
 * otherwise it hands over to the inherited delete. limpaMestreDetalhes makes the protected limpa
 * reachable from the view.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.ordemservico.facade.DefeitoECausaCadastroFacade;
import com.ats.ordemservico.model.pojo.DefeitoModeloMarca;

public class DefeitoECausaDialogoManutencaoBeanImpl<Pojo extends DefeitoModeloMarca> extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -5751276697951076740L;

	@Override
	public String excluir() {
		if (foiUtilizado(getPojo())) {
			getMsgService()
					.error("O defeito está sendo utilizado, portanto não será permitido a sua " + "exclusão.\n"
							+ "Sugestão: Entre no cadastro de defeitos é desative o mesmo.");
			return null;
		} else {
			return super.excluir();
		}
	}

	@Override
	protected void limpa() {
		super.limpa();
	}

	public void limpaMestreDetalhes() {
		limpa();
	}

	/**
	 * Returns true only for a non-null pojo with at least one entry in causas. A null pojo, or one
	 * with no causas, gives false.
	 */
	public Boolean getLimparVisible() {
		if ((getPojo() != null) && (NullUtil.length(getPojo().getCausas()) > 0)) {
			return true;
		}
		return false;
	}

	private boolean foiUtilizado(Pojo pojo) {
		return getDefeitoECausaCadastroFacade().causaUtilizada(pojo);
	}

	/**
	 * The injected facade must implement DefeitoECausaCadastroFacade, or this cast throws
	 * ClassCastException as soon as a delete is tried.
	 */
	private DefeitoECausaCadastroFacade<DefeitoModeloMarca> getDefeitoECausaCadastroFacade() {
		return (DefeitoECausaCadastroFacade<DefeitoModeloMarca>) getFacade();
	}

	@Override
	protected void processaParaGravacao() {
		super.processaParaGravacao();
	}

	@Override
	protected void consulta() {
		super.consulta();
	}

}
