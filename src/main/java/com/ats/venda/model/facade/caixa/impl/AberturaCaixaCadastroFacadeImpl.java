/*
 * Maintenance facade of the cash desk openings. The movement check goes to the opening BO; the
 * sub-desks a user may open are those of the user in the logged filial (none without a user).
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.caixa.AberturaCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.ArrayList;
import java.util.Collection;

public class AberturaCaixaCadastroFacadeImpl extends GenericCadastroFacade<AberturaCaixa> implements AberturaCaixaCadastroFacade {

	private static final long serialVersionUID = -5030745312848713196L;

	private SubCaixaBO<SubCaixa> subCaixaBO;
	private AcessoService<Permissao> acessoService;

	@Override
	public void possuiMovimento(AberturaCaixa abertura) {
		try {
			getAberturaCaixaBO().possuiMovimento(abertura);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Collection<SubCaixa> subCaixas(Usuario usuario) {
		if (usuario == null || usuario.getId() == null) {
			return new ArrayList<SubCaixa>();
		}
		Filial filial = getAcessoService().getFilial();
		return new ArrayList<SubCaixa>(NullUtil.collectionNotNull(getSubCaixaBO().buscaPorUsuarioFilial(usuario, filial)));
	}

	@SuppressWarnings("unchecked")
	private AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		return (AberturaCaixaBO<AberturaCaixa>) getBo();
	}

	public SubCaixaBO<SubCaixa> getSubCaixaBO() {
		if (subCaixaBO == null) {
			throw new ConfigurationException("BO de subcaixa não informado.");
		}
		return subCaixaBO;
	}

	public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
		this.subCaixaBO = subCaixaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
