/*
 * Dialog maintenance bean for a single InicioEstoque record that keeps its stock movements in step
 * with editing. Edit first validates the record and undoes its movements. Cancel redoes them for
 * any stored record unless the dialog is in CONSULTA mode, so leaving an edit without saving
 * restores the stock effect. Confirm only reaches the base class once a start date and at least
 * one item are present.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.facade.InicioEstoqueCadastroFacade;
import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.view.bean.InicioEstoqueSimplesBean;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

public class InicioEstoqueSimplesBeanImpl<Pojo extends InicioEstoque> extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
		implements InicioEstoqueSimplesBean<Pojo> {

	private static final long serialVersionUID = -554729288260252843L;

	private Pojo pojoSessao;
	private Collection<ItemInicioEstoque> itensInicioEstoque;

	@Override
	public String confirmar() {
		// When validation fails, null is returned and the base confirmation never runs.
		if (validaDados()) {
			return super.confirmar();
		}
		return null;
	}

	@Override
	public String alterar() {
		try {
			validaAlteracaoExclusao();

			// Movements are undone only after validation passes, so a blocked record keeps its
			// stock effect.
			getInicioEstoqueCadastroFacade().desfazMovimentos(
					(InicioEstoque) getPojo());

			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String excluir() {
		try {
			validaAlteracaoExclusao();

			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String cancelar() {
		try {
			// Applies only to a record that exists and is not the persistent null object, since a
			// new record has no movements to restore.
			if (getPojo() != null && !PersistentUtil.isNull(getPojo())) {
				// Any mode other than CONSULTA, compared without regard to case, is treated as an
				// edit whose undone movements must be redone.
				if (!getModo().toUpperCase().equalsIgnoreCase("CONSULTA")) {
					getInicioEstoqueCadastroFacade().refazMovimentos(
							(InicioEstoque) getPojo());
				}
			}
			return super.cancelar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	private void validaAlteracaoExclusao() {
		getInicioEstoqueCadastroFacade().validaAlteracaoExclusao(
				(InicioEstoque) getPojo());
	}

	/**
	 * Unchecked cast that assumes the injected facade is an InicioEstoqueCadastroFacade.
	 */
	private InicioEstoqueCadastroFacade getInicioEstoqueCadastroFacade() {
		return (InicioEstoqueCadastroFacade) getFacade();
	}

	/**
	 * Valida se a data e os itens do início de estoque foram informados.
	 * 
	 * @return true se os dados estão válidos
	 */
	private Boolean validaDados() {
		// Both checks always run, so the date and item errors are collected and reported together.
		boolean validado = true;
		try {
			ListaMensagens msg = new ListaMensagens();
			
			if (((InicioEstoque) getPojo()).getDataInicioEstoque() == null) {
				msg.adicionarErro("Informe uma data de início de estoque.");
				validado = false;
			}
			
			// A record with an empty item collection is rejected.
			if (((InicioEstoque) getPojo()).getItensInicioEstoque().size() <= 0) {
				msg.adicionarErro("Informe pelo menos um item para realização do início de estoque.");
				validado = false;
			}
			
			// The collected errors go to ValidationUtil, and any exception raised here or above is
			// shown by the catch; the flag is returned either way.
			ValidationUtil.trataMensagens(msg);
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return validado;
	}

	public void setPojoSessao(Pojo pojoSessao) {
		this.pojoSessao = pojoSessao;
	}

	public Pojo getPojoSessao() {
		return pojoSessao;
	}

	public void setItensInicioEstoque(
			Collection<ItemInicioEstoque> itensInicioEstoque) {
		this.itensInicioEstoque = itensInicioEstoque;
	}

	public Collection<ItemInicioEstoque> getItensInicioEstoque() {
		return itensInicioEstoque;
	}

}
