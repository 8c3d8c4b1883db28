/*
 * Search screen for AberturaCaixa records that guards the inherited include, change and delete
 * actions with checks on the selected record or on configuration. The checks must run before each
 * super call, because they can stop the action only by throwing. A failure from a check or from
 * the inherited action is shown through the message service, and the action then returns null.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.venda.model.facade.caixa.AberturaCaixaPesquisaFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

public class AberturaCaixaPesquisaBeanImpl<Pojo extends AberturaCaixa, Filtro extends SearchFilter>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro> {
	
	/**
	 * The closed-register check runs before the movement check, so a closed register reports the
	 * closed message and never reaches the facade.
	 */
	@Override
	public String alterar() {
		try {
			caixaFechado();
			possuiMovimento();
			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	@Override
	public String excluir() {
		try {
			possuiMovimento();
			return super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	/**
	 * Inclusion has no selected record, so only the facade's parameter validation runs before
	 * super.incluir().
	 */
	@Override
	public String incluir() {
		try {
			getAberturaCaixaPesquisaFacade().validaParametrosConfigurados();
			return super.incluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	private void possuiMovimento() {
		getAberturaCaixaPesquisaFacade().possuiMovimento(getPojoSelecionado());
	}
	
	/**
	 * Only alterar calls this; excluir does not check the fechado flag. The flag goes through
	 * NullUtil.booleanNotNull before the DSL asserts it is false, and valida() is what stops
	 * alterar before super.alterar().
	 */
	private void caixaFechado() {
		new ValidationDSL()
			.falso("Este caixa já foi fechado, portanto não será possível edita-lo." ,
				NullUtil.booleanNotNull(getPojoSelecionado().getFechado()))
		.valida();
	}
	
	@SuppressWarnings("unchecked")
	private AberturaCaixaPesquisaFacade<AberturaCaixa, Filtro> getAberturaCaixaPesquisaFacade() {
		return (AberturaCaixaPesquisaFacade<AberturaCaixa, Filtro>) getFacade();
	}
	
}
