/*
 * Backs the bank-movement search screen: it keeps a filter of bank, agency, account and movement
 * period, runs the inherited query, and guards the edit and delete actions. reiniciaConsulta and
 * validaFiltros both fall back to a seven-day period from retornaPeriodoConsulta, so a search
 * always has dates to check. Edit and delete first ask the cadastro facade to vet
 * transfer-generated movements, then require a standalone, unreconciled entry. Failures from any
 * step are sent to the message service instead of being thrown, and the actions return null.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.MovimentoBancarioCadastroFacade;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.MovimentoBancarioFilter;
import com.ats.banco.view.helper.MovimentoBancarioPesquisaHelper;
import com.ats.basico.view.helper.impl.SelecaoContaBancariaHelperImpl;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import java.util.Date;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class MovimentoBancarioPesquisaBeanImpl<Pojo extends MovimentoBancario, Filtro extends MovimentoBancarioFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -3576022014253370234L;

	/**
	 * Injected through its setter and exposed by its getter for the view; no method here calls it.
	 */
	private SelecaoContaBancariaHelperImpl selecaoContaBancariaHelper;
	private MovimentoBancarioCadastroFacade<MovimentoBancario> movimentoBancarioCadastroFacade;
	private MovimentoBancarioPesquisaHelper<Filtro> helper;

	/**
	 * Clears the account fields and sets the default period before the inherited reset, so the
	 * reset starts from this default window.
	 */
	@Override
	public String reiniciaConsulta() {
		getFiltro().setBanco(null);
		getFiltro().setAgencia(null);
		getFiltro().setConta(null);
		getFiltro().setDataMovimento(retornaPeriodoConsulta());
		return super.reiniciaConsulta();
	}

	@Override
	public String excluir() {
		try {
			validaMovimentoDeTransferencia();

			// The first valida() reports the permission and standalone-entry checks together; the
			// reconciled check is only reached when both pass. A null lancamentoAvulso counts as
			// false and blocks deletion, while a null conciliado counts as not reconciled.
			new ValidationDSL()
					.verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
					.verdadeiro(
							"Não é permitido excluir movimentos bancários que não sejam lançamentos avulsos.",
							NullUtil.booleanNotNull(getPojoSelecionado().getLancamentoAvulso()))
					.valida()
					.verdadeiro(
							"Este movimento bancário esta conciliado e portanto sua alteração/exclusão não é permitida.",
							!NullUtil.booleanNotNull(getPojoSelecionado().getConciliado()))
					.valida();

			// Deletion goes through the cadastro facade, and the list is filtered again so the
			// removed row disappears.
			getMovimentoBancarioCadastroFacade().exclui(getPojoSelecionado());
			efetuaFiltragem();
			return null;

		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}

	}

	@Override
	public String alterar() {
		try {
			validaMovimentoDeTransferencia();

			// Same rules as excluir except the permission check, which editing leaves to the
			// inherited alterar.
			new ValidationDSL()
					.verdadeiro(
							"Não é permitido alterar movimentos bancários que não sejam lançamentos avulsos.",
							NullUtil.booleanNotNull(getPojoSelecionado().getLancamentoAvulso()))
					.valida()
					.verdadeiro(
							"Este movimento bancário esta conciliado e portanto sua alteração/exclusão não é permitida.",
							!NullUtil.booleanNotNull(getPojoSelecionado().getConciliado()))
					.valida();

			return super.alterar();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}

	}

	/**
	 * Runs only when inclusion is enabled, and marks the current request with
	 * acaoManutencao=incluir after incluir() returns so the page rendered in this request can tell
	 * the dialog opened for inclusion.
	 */
	public String incluirMovimentoBancario(){
		if (getIncluirEnabled()) {
			String retorno = incluir();
			setAtributo("acaoManutencao", "incluir");
			return retorno;
		}
		return null;
	}

	/**
	 * Needs an active FacesContext; the attribute lives only for the current servlet request.
	 */
	private void setAtributo(String chave, Object valor) {
		HttpServletRequest req = (HttpServletRequest) FacesContext
				.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}

	@Override
	public String executaConsulta() {
		try {
			super.executaConsulta();
			// An empty or null result set is treated as no search: consultou goes back to false
			// and an informational message is shown instead.
			if (getConsultou()
					&& (getDadosPesquisa() == null || getDadosPesquisa()
							.size() == 0)) {
				setConsultou(false);
				getMsgService().info(
						"Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		MovimentoBancarioFilter filter = (MovimentoBancarioFilter) filtro;

		// Blank values become null so the query ignores them.
		if (NullUtil.isEmpty(filter.getBanco())) {
			filter.setBanco(null);
		}

		// Runs after the bank check, so a blank bank also drops the agency; an agency is kept only
		// alongside a bank.
		if (NullUtil.isEmpty(filter.getAgencia())
				|| (filter.getBanco() == null && filter.getAgencia() != null)) {
			filter.setAgencia(null);
		}

		if (NullUtil.isEmpty(filter.getConta())) {
			filter.setConta(null);
		}

		// Any missing part of the period is replaced by the default window, so the order check
		// below never sees a null date.
		if (filter.getDataMovimento() == null
				|| filter.getDataMovimento().getDataInicio() == null
				|| filter.getDataMovimento().getDataFinal() == null) {
			filter.setDataMovimento(retornaPeriodoConsulta());
		}

		// before() is strict, so equal start and end dates pass.
		if (filter.getDataMovimento().getDataFinal()
				.before(filter.getDataMovimento().getDataInicio())) {
			msg.adicionarErro("A data inicial precisa ser menor que a data final.");
		}
		super.validaFiltros(filtro, msg);
	}

	/**
	 * Covers seven days ending now: run on the 10th of a month, it yields the 4th through the
	 * 10th.
	 */
	private Periodo retornaPeriodoConsulta() {
		Periodo periodo = new Periodo();
		periodo.setDataInicio(DateUtil.incrementaDia(new Date(), -6));
		periodo.setDataFinal(new Date());
		return periodo;
	}

	private void validaMovimentoDeTransferencia() {
		getMovimentoBancarioCadastroFacade().validaMovimentoDeTransferencia(getPojoSelecionado());
	}

	public void setSelecaoContaBancariaHelper(SelecaoContaBancariaHelperImpl selecaoContaBancariaHelper) {
		this.selecaoContaBancariaHelper = selecaoContaBancariaHelper;
	}
	public SelecaoContaBancariaHelperImpl getSelecaoContaBancariaHelper() {
		return selecaoContaBancariaHelper;
	}

	public void setMovimentoBancarioCadastroFacade(MovimentoBancarioCadastroFacade<MovimentoBancario> movimentoBancarioCadastroFacade) {
		this.movimentoBancarioCadastroFacade = movimentoBancarioCadastroFacade;
	}

	public MovimentoBancarioCadastroFacade<MovimentoBancario> getMovimentoBancarioCadastroFacade() {
		return movimentoBancarioCadastroFacade;
	}

	public void setHelper(MovimentoBancarioPesquisaHelper<Filtro> helper) {
		this.helper = helper;
	}

	public MovimentoBancarioPesquisaHelper<Filtro> getHelper() {
		return helper;
	}
}
