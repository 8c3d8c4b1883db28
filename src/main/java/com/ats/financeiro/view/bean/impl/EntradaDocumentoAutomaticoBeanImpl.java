/*
 * Maintenance dialog for automatic document lots that gates the confirm button on the helper's
 * loaded list and blocks edits by users not linked to the lot's operation. The helper must be an
 * EntradaDocumentoAutomaticoHelperImpl. The payment, access and user collaborators are injected
 * through the setters, and exceptions from alterar go through trataExcecao rather than escaping.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.view.bean.EntradaDocumentoAutomaticoBean;
import com.ats.financeiro.view.helper.impl.EntradaDocumentoAutomaticoHelperImpl;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class EntradaDocumentoAutomaticoBeanImpl<Pojo extends LoteDocumento> 
											extends 
											GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> 
											implements 
											EntradaDocumentoAutomaticoBean {
													
	private static final long serialVersionUID = 5121700221256532853L;
	
	private PagamentoBO<Pagamento> pagamentoBO;
	
	private AcessoService<Permissao> acessoServ;	
	
	private UsuarioBO<Usuario> usuarioBO;
	

	@Override
	public Boolean getConfirmarEnabled() {
		// NullUtil.length counts the helper's loaded rows; with zero rows confirm is disabled
		// whatever the parent decides, otherwise the parent's rule applies.
		int sizeLista = NullUtil.length(((EntradaDocumentoAutomaticoHelperImpl)this.getHelper()).getDadosPesquisa());
		return sizeLista==0?false:super.getConfirmarEnabled();
	}
	
	
	@Override
	public String alterar() {
		try {

			// Same operation check as the search bean, but against the dialog's pojo; with no
			// logged user it is skipped.
			if (this.getAcessoServ().getUsuario() != null) {

				boolean isNotOperacao = false;

				Usuario usuario = this.getUsuarioBO().busca(this.getAcessoServ().getUsuario());

				// The flag is true only when the user's operations lack the lot's operation, and a
				// failure in the validation below skips super.alterar() and returns null.
				if (!usuario.getOperacoes().contains(this.getPojo().getOperacao()))
					isNotOperacao = true;

				new ValidationDSL()
				.falso("Este usuário não está vinculado à operação deste lote de documentos, por tanto sua alteração não será possível.", isNotOperacao)
				.valida();
			}

			return super.alterar();

		} catch (Exception e) {
			trataExcecao(e);
			return null;
		}
	}
	
	
	/**
	 * The lot just stored leaves the request's session before the form clears it: the helper's clearing reads the
	 * parameters in transactions of their own, which would write the cleared code, day and instalments into it.
	 */
	@Override
	protected void limpa() {
		if (getPojo() != null) {
			getFacade().limpa(getPojo());
		}
		super.limpa();
	}

	/**
	 * Returns the parent's confirm state without the empty-list rule, so it can be true while the
	 * helper list is empty.
	 */
	public Boolean getDadosEnabled() {
		return super.getConfirmarEnabled();
	}
	
	public PagamentoBO<Pagamento> getPagamentoBO() {
		// Fails fast with ConfigurationException when the payment BO was not injected.
		if (pagamentoBO == null) {
			throw new ConfigurationException("BO de pagamento não configurado.");
		}

		return pagamentoBO;
	}

	public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
		this.pagamentoBO = pagamentoBO;
	}

	public AcessoService<Permissao> getAcessoServ() {
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
}
