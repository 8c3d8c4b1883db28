/*
 * Search screen that works on one selected record identified by its id. The id comes from the
 * bean or, while none is set, from the "idSelecionado" request parameter; the record is loaded
 * through the cadastro facade into the bean's pojo. Include, alter and query hand the id and the
 * action to the maintenance dialog through request attributes; delete removes the record through
 * the cadastro facade. Each command is refused with an alert when the user's permission on the
 * view does not allow it.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.PesquisaManutencaoBean;

/**
 * Pesquisa com manutenção de um registro selecionado.
 *
 * @param <Pojo> Tipo dos registros.
 * @param <PFacade> Fachada de pesquisa.
 * @param <CFacade> Fachada de cadastro.
 */
public class GenericPesquisaManutencaoBean<Pojo extends Persistent, PFacade, CFacade extends CadastroFacade<Pojo>>
		extends AbstractDialogoBean implements PesquisaManutencaoBean<Pojo> {

	private static final long serialVersionUID = -7716342081652390417L;

	private PFacade facade;

	private CFacade cadastroFacade;

	private HttpParameterService parameterService;

	/**
	 * Instância usada para buscar e exibir o registro selecionado.
	 */
	private Pojo pojo;

	private String idSelecionado;

	// --------------------------------------------------------------------------------------------------------------
	// Seleção
	// --------------------------------------------------------------------------------------------------------------

	/**
	 * @return O registro selecionado, carregado pela fachada de cadastro, ou null sem seleção.
	 */
	protected Pojo getPojoSelecionado() {
		String id = getIdSelecionado();
		if (NullUtil.isEmpty(id) || getPojo() == null) {
			return null;
		}
		Pojo chave = getPojo();
		chave.setId(Long.valueOf(id.trim()));
		Pojo encontrado = getCadastroFacade().busca(chave);
		if (encontrado != null) {
			setPojo(encontrado);
		}
		return encontrado;
	}

	public String getIdSelecionado() {
		if (idSelecionado == null && parameterService != null) {
			idSelecionado = parameterService.getParameter(GenericDialogoManutencaoBean.PARAMETRO_ID_SELECIONADO);
		}
		return idSelecionado;
	}

	public void setIdSelecionado(String idSelecionado) {
		this.idSelecionado = idSelecionado;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Ações
	// --------------------------------------------------------------------------------------------------------------

	@Override
	public String incluir() {
		if (!NullUtil.booleanNotNull(getIncluirEnabled())) {
			alertaComandoDesabilitado(AbstractPesquisaManutencaoBean.ACAO_INCLUIR);
			return null;
		}
		escreveAtributo(PARAMETRO_RESETAR_DIALOGO, true);
		escreveAtributo(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, AbstractPesquisaManutencaoBean.ACAO_INCLUIR);
		return AbstractPesquisaManutencaoBean.ACAO_INCLUIR;
	}

	@Override
	public String alterar() {
		return abreSelecionado(AbstractPesquisaManutencaoBean.ACAO_ALTERAR, getAlterarEnabled());
	}

	public String consultar() {
		return abreSelecionado(AbstractPesquisaManutencaoBean.ACAO_CONSULTAR, getConsultarEnabled());
	}

	@Override
	public String excluir() {
		try {
			if (!NullUtil.booleanNotNull(getExcluirEnabled())) {
				alertaComandoDesabilitado(AbstractPesquisaManutencaoBean.ACAO_EXCLUIR);
				return null;
			}
			Pojo selecionado = getPojoSelecionado();
			if (selecionado == null) {
				getMsgService().warn("Selecione um registro.");
				return null;
			}
			getCadastroFacade().exclui(selecionado);
			setIdSelecionado(null);
		} catch (Exception exception) {
			trataExcecao(exception);
		}
		return null;
	}

	private String abreSelecionado(String acao, Boolean habilitado) {
		if (!NullUtil.booleanNotNull(habilitado)) {
			alertaComandoDesabilitado(acao);
			return null;
		}
		if (NullUtil.isEmpty(getIdSelecionado())) {
			getMsgService().warn("Selecione um registro.");
			return null;
		}
		escreveAtributo(PARAMETRO_RESETAR_DIALOGO, true);
		escreveAtributo(GenericDialogoManutencaoBean.PARAMETRO_ID_SELECIONADO, getIdSelecionado());
		escreveAtributo(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, acao);
		return acao;
	}

	@Override
	protected String executaConfirmacao() {
		return null;
	}

	@Override
	protected String executaCancelamento() {
		setIdSelecionado(null);
		return RETORNO_CANCELAR;
	}

	// --------------------------------------------------------------------------------------------------------------
	// Permissões
	// --------------------------------------------------------------------------------------------------------------

	public Boolean getIncluirEnabled() {
		PermissaoAcessoCadastro permissao = getNomeView() == null ? null : getPermissao();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeIncluir());
	}

	public Boolean getAlterarEnabled() {
		PermissaoAcessoCadastro permissao = getNomeView() == null ? null : getPermissao();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeAlterar());
	}

	public Boolean getConsultarEnabled() {
		PermissaoAcessoCadastro permissao = getNomeView() == null ? null : getPermissao();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeConsultar());
	}

	public Boolean getExcluirEnabled() {
		PermissaoAcessoCadastro permissao = getNomeView() == null ? null : getPermissao();
		return permissao == null ? getNomeView() == null : NullUtil.booleanNotNull(permissao.getPodeExcluir());
	}

	// --------------------------------------------------------------------------------------------------------------
	// Get/Set
	// --------------------------------------------------------------------------------------------------------------

	public Pojo getPojo() {
		return pojo;
	}

	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public PFacade getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de pesquisa não informada.");
		}
		return facade;
	}

	public void setFacade(PFacade facade) {
		this.facade = facade;
	}

	public CFacade getCadastroFacade() {
		if (cadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro não informada.");
		}
		return cadastroFacade;
	}

	public void setCadastroFacade(CFacade cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public HttpParameterService getParameterService() {
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
		}
		return parameterService;
	}

	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}
}
