/*
 * Drives the cash control search screen and routes each action to the right maintenance screen.
 * Actions that open a screen store the action name in the request attribute acaoManutencao and
 * append a suffix to the outcome from the parent class: closings get .fechamento, and SUPRIMENTO
 * or SANGRIA entries get .suprimento. Facade validations run before the parent action. Any
 * exception is reported through the message service and becomes a null outcome, which in JSF keeps
 * the user on the current view.
 */
package com.ats.venda.view.bean.caixa.impl;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.facade.caixa.ControleCaixaPesquisaFacade;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoControleCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;
import com.sun.faces.config.ConfigurationException;

import java.security.InvalidParameterException;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class ControleCaixaPesquisaManutencaoBeanImpl<Pojo extends ControleCaixa, Filtro extends ControleCaixaFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {
	private static final long serialVersionUID = 5123368428575103543L;

	/**
	 * Used both by incluirFechamentoCaixa and by sufixoTipo for FECHAMENTO entries; the suffixed
	 * outcome has to match a navigation case.
	 */
	private static final String SUFIXO_FECHAMENTO = ".fechamento";
	private static final String SUFIXO_SUPRIMENTO = ".suprimento";

	/**
	 * Injected through the setter; until it is set, the getter throws ConfigurationException.
	 */
	private ParametroFechamentoCaixa parametroFechamentoCaixa;

	@Override
	public String reiniciaConsulta() {
		// Sets the opening period bounds from DateUtil's month start and end before the parent
		// reruns the query.
		getFiltro().getPeriodoAbertura().setDataInicio(DateUtil.getInicioMes());
		getFiltro().getPeriodoAbertura().setDataFinal(DateUtil.getFinalMes());
		return super.reiniciaConsulta();
	}

	@Override
	protected void efetuaFiltragem() {
		// Overwrites the filter's branch with the branch held by the access service on every
		// search, so results stay limited to that branch whatever the filter held before.
		getFiltro().setFilial(getAcessoService().getFilial());
		super.efetuaFiltragem();
	}

	// caixa suprimento
	public String incluirSangriaSuprimento() {
		// Uses a fixed suffix instead of sufixoTipo, because sufixoTipo reads the type of the
		// selected record, not of the new one.
		try {
			((ControleCaixaPesquisaFacade) getFacade()).validaParametrosConfigurados();
			final String retorno = incluir();
			setAtributo("acaoManutencao", "incluir");
			return retorno == null ? null : retorno + SUFIXO_SUPRIMENTO;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	// caixa fechamento
	public String incluirFechamentoCaixa() {
		try {
			((ControleCaixaPesquisaFacade) getFacade()).validaParametrosConfigurados();
			final String retorno = incluir();
			setAtributo("acaoManutencao", "incluir");
			return retorno == null ? null : retorno + SUFIXO_FECHAMENTO;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String consultar() {
		return chamaTela(super.consultar(), "consultar");
	}

	/**
	 * Shared by consultar and alterar: records the action and, if the parent returned an outcome,
	 * adds the suffix for the selected record's type; a null outcome stays null, so no navigation
	 * happens.
	 */
	private String chamaTela(String retorno, String acao) {
		setAtributo("acaoManutencao", acao);
		return retorno == null ? null : retorno + sufixoTipo();
	}

	@Override
	public String alterar() {
		// Runs three facade checks in order: permission, the closing rule, then configured
		// parameters. The first failure stops before the parent opens the edit screen.
		try {
			((ControleCaixaPesquisaFacade) getFacade()).validaPermissaoAlteracao(getPojoSelecionado());
			((ControleCaixaPesquisaFacade) getFacade()).validaAlteracaoExclusaoFechamento(getPojoSelecionado());
			((ControleCaixaPesquisaFacade) getFacade()).validaParametrosConfigurados();
			return chamaTela(super.alterar(), "alterar");
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String excluir() {
		try {
			// Deletion keeps the user on the search screen: after the permission flag and
			// closing-rule checks pass, the facade removes the record and efetuaFiltragem reloads
			// the list, so the outcome is null even on success.
			new ValidationDSL().verdadeiro(
					"Este usuário não possui permissão para excluir.",
					getExcluirEnabled()).valida();
			((ControleCaixaPesquisaFacade) getFacade())
					.validaAlteracaoExclusaoFechamento(getPojoSelecionado());
			((ControleCaixaPesquisaFacade) getFacade())
					.exclui(getPojoSelecionado());
			efetuaFiltragem();
			return null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Se o sistemas parametriza a possibilidade de exclusao
	 * do fechamento de caixa
	 */
	public Boolean isPodeExcluirFechamentoCaixa() {
		return NullUtil.booleanNotNull(getParametroFechamentoCaixa()
				.getPodeExcluirCaixaAposNovaAbertura());
	}

	/**
	 * Maps the selected record's movement type to a screen suffix, and SUPRIMENTO and SANGRIA
	 * share one screen. A null type throws NullPointerException at the switch, and any other
	 * constant throws InvalidParameterException.
	 */
	private String sufixoTipo() {
		TipoControleCaixa tipo = getPojoSelecionado().getTipoMovimento();
		switch (tipo) {
		case FECHAMENTO:
			return SUFIXO_FECHAMENTO;
		case SUPRIMENTO:
		case SANGRIA:
			return SUFIXO_SUPRIMENTO;
		default:
			throw new InvalidParameterException("Tipo desconhecido " + tipo);
		}
	}

	/**
	 * Stores the value on the current JSF request only, so it lasts just for the request that
	 * renders the next screen; it needs an active FacesContext.
	 */
	private void setAtributo(String chave, Object valor) {
		HttpServletRequest req = (HttpServletRequest) FacesContext
				.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}

	public ParametroFechamentoCaixa getParametroFechamentoCaixa() {
		if(parametroFechamentoCaixa == null){
			throw new ConfigurationException("Serviço de parâmetros de fechamento de caixa não informado.");
		}
		return parametroFechamentoCaixa;
	}

	public void setParametroFechamentoCaixa(
			ParametroFechamentoCaixa parametroFechamentoCaixa) {
		this.parametroFechamentoCaixa = parametroFechamentoCaixa;
	}

}
