/*
 * Maintenance dialog bean for access records. Include, edit and delete run only when
 * getUsuarioGerente() is true; otherwise a fixed message is reported. It also exposes whether the
 * edited user has the gerente flag.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class AcessoManutencaoBeanImpl<Pojo extends Persistent>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	// --------------------------------------------------------------------------------------------------------------
	// Atributos
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = -4078497032837559542L;

	// --------------------------------------------------------------------------------------------------------------
	// Métodos
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String incluir() {
		try {
			// The check runs before delegating, so super.incluir() never executes when it fails,
			// and the caller gets null instead of the superclass result.
			if (!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens(
						"Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			}
			return super.incluir();

		} catch (Exception exception) {
			// Any exception, from the check or from the superclass, is reported through the
			// message service and turned into a null result instead of propagating.
			getMsgService().exception(exception);
			return null;
		}
	}

	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String alterar() {
		try {
			// Same guard and error handling as incluir, applied before the superclass update.
			if (!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens(
						"Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			}
			return super.alterar();

		} catch (Exception exception) {
			getMsgService().exception(exception);
			return null;
		}
	}

	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String excluir() {
		try {
			// Same guard and error handling as incluir, applied before the superclass delete.
			if (!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens(
						"Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			}
			return super.excluir();

		} catch (Exception exception) {
			getMsgService().exception(exception);
			return null;
		}
	}

	public Boolean exibePodeExcluirDocRec() {
		// Casts the edited pojo to Usuario, so this works only when Pojo is Usuario; another type
		// throws ClassCastException. The result follows NullUtil.booleanNotNull for the gerente
		// flag.
		if (NullUtil.booleanNotNull(((Usuario) getPojo()).getGerente())) {
			return true;
		} else {
			return false;
		}
	}

}
