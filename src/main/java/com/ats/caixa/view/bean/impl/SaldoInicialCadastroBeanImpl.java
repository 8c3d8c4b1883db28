/*
 * Manages the dialog for a subcashier's daily opening balance (SaldoDiarioCaixa). In alteration
 * mode, getAutorizado lets the edit stand only if the logged-in user belongs to the balance's
 * subcashier. Otherwise the dialog falls back to the read-only "consulta" mode with an error. The
 * superclass decision is returned in both cases.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.view.bean.SaldoInicialCadastroBean;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.List;

import org.hibernate.LazyInitializationException;

/**
 * @param <Pojo>
 */
public class SaldoInicialCadastroBeanImpl<Pojo extends SaldoDiarioCaixa>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
		implements SaldoInicialCadastroBean<Pojo> {

	private static final long serialVersionUID = -2495088912127015645L;

	/**
	 * Serviço.
	 */
	private UsuarioBO<Usuario> usuarioBO;

	@Override
	public Boolean getAutorizado() {
		// alterar o saldo inicial
		if (this.getModo().equals("alteracao")) {
			boolean podeAcessar = false;
			List<Usuario> usuarios = getPojo().getSubCaixa().getUsuarios();
			try {
				// Touching the first element forces the lazy list to load now, so a load failure
				// surfaces inside this try instead of in the loop below.
				if (usuarios.iterator().hasNext()) {
					usuarios.iterator().next();
				}
			} catch (LazyInitializationException e) {
				// a lista de usuários não pôde ser carregada fora da sessão;
				// será realizada uma nova pesquisa para recuperá-la.
				usuarios = getUsuarioBO().getUsuariosSubCaixa(
						getPojo().getSubCaixa().getId());
			}
			/**
			 * Antes de alterar o saldo inicial verifica se o usuário logado faz
			 * parte da subcaixa do saldo selecionado.
			 */
			for (Usuario usuario : usuarios) {
				// verifica se o usuário que está logado, faz parte da sub caixa
				// da qual o saldo pertence para liberar a alteração do valor
				// inicial da conta.
				if (usuario.getId().equals(getAcessoService().getIdUsuario())) {
					podeAcessar = true;
					break;
				}
			}
			// An empty list or no matching id leaves podeAcessar false. Example: user 7, with
			// subcashier users 3 and 5, ends in consulta mode.
			if (podeAcessar == false) {
				this.setModo("consulta");
				this.getMsgService()
						.error("Você não tem permissão alterar o saldo inicial dessa subcaixa.");
			}
		}

		// This is evaluated after any mode change above.
		return super.getAutorizado();
	}

	/**
	 * @return the usuarioBO
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	/**
	 * @param usuarioBO
	 *            the usuarioBO to set
	 */
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
