/*
 * Backs the bank-transfer search screen: the filter defaults to the current month, validates the
 * period order, and treats a document number as an exclusive criterion that clears every other
 * field. Inclusion is gated by a parameter check in the search facade, and deletion goes through a
 * separately injected cadastro facade that must be configured. Empty results reset the consulted
 * flags so the screen returns to its unsearched state, and criaDadosConta formats an account as
 * display text for the result list.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.TransferenciaBancariaCadastroFacade;
import com.ats.banco.facade.TransferenciaBancariaPesquisaFacade;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

public class TransferenciaBancariaPesquisaBeanImpl<Pojo extends TransferenciaBancaria, Filtro extends TransferenciaBancariaFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private TransferenciaBancariaCadastroFacade<TransferenciaBancaria> cadastroFacade;

	/**
	 * Restores the preserved filter first, then resets only when the last search ran and found
	 * nothing. It calls super.reiniciaConsulta, so the current-month defaults below are not
	 * applied here.
	 */
	public void inicializaDadosTransferenciaBancaria(){
		inicializaFiltroPreservado();
		if ((getDadosPesquisa() == null || getDadosPesquisa().size() == 0) && getConsultou()) {
			super.reiniciaConsulta();
		}
	}

	@Override
	public String incluir() {
		try {
			// Requires getFacade() to be a TransferenciaBancariaPesquisaFacade; a failed check
			// shows its message and the inclusion dialog is not opened.
			getTransferenciaBancariaPesquisaFacade().validaParametrosTransferencia();
			return super.incluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	public String excluir() {
		try {
			// getCadastroFacade throws ConfigurationException when no facade was injected, which
			// ends up in the message service like any other failure.
			getCadastroFacade().exclui(getPojoSelecionado());
			super.excluir();
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Resets the filter fields to defaults and returns null without calling the inherited reset.
	 */
	@Override
	public String reiniciaConsulta() {
		getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
		getFiltro().setValorInicial(null);
		getFiltro().setValorFinal(null);
		getFiltro().setNumeroDocumento(null);
		getFiltro().setUsuario(null);
		getFiltro().setBancoOrigem(null);
		getFiltro().setBancoDestino(null);
		getFiltro().setAgenciaOrigem(null);
		getFiltro().setAgenciaDestino(null);
		getFiltro().setContaOrigem(null);
		getFiltro().setContaDestino(null);
		return null;
	}

	@Override
	public String executaConsulta() {
		super.executaConsulta();
		// Also clears tentouConsultar; unlike MovimentoBancarioPesquisaBeanImpl this has no
		// try/catch, so query exceptions propagate.
		if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
			getMsgService().info("Não há resultados para os filtros informados");
			setConsultou(false);
			setTentouConsultar(false);
		}

		return null;
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		TransferenciaBancariaFilter filter = (TransferenciaBancariaFilter) filtro;
		// Checked only when both dates are present; a missing date is not defaulted, and equal
		// dates pass because after() is strict.
		if (filter.getPeriodo() != null
				&& filter.getPeriodo().getDataInicio() != null
					&& filter.getPeriodo().getDataFinal() != null
						&& filter.getPeriodo().getDataInicio().after(filter.getPeriodo().getDataFinal())) {
			msg.adicionarErro("A data de emissão inicial não pode ser maior que a data de emissão final.");
		}

		super.validaFiltros(filtro, msg);

	}

	/**
	 * Other filter inputs are enabled only while no document number is entered.
	 */
	public Boolean getFiltrosEnabled() {
		return NullUtil.isEmpty(getFiltro().getNumeroDocumento());
	}


	@SuppressWarnings("unchecked")
	public void verificaFiltros() {
		TransferenciaBancariaFilter filtro = (TransferenciaBancariaFilter) getFiltro();
		if (!NullUtil.isEmpty(filtro.getNumeroDocumento())) {
			setNull();
		} else {
			preenchePeriodo();
		}
	}


	private void setNull() {
		Filtro filtro = getFiltro();
		// An empty Periodo rather than null, so the period checks in validaFiltros find null dates
		// and skip the order test.
		filtro.setPeriodo(new Periodo());
		filtro.setValorInicial(null);
		filtro.setValorFinal(null);
		filtro.setUsuario(null);
		filtro.setBancoOrigem(null);
		filtro.setBancoDestino(null);
		filtro.setAgenciaOrigem(null);
		filtro.setAgenciaDestino(null);
		filtro.setContaOrigem(null);
		filtro.setContaDestino(null);
		setFiltro(filtro);
	}


	private void preenchePeriodo() {
		((TransferenciaBancariaFilter) getFiltro()).setPeriodo(PeriodoUtil.mesCorrente());
	}

	/**
	 * Needs the account's agency and bank to be non-null. For bank "X" code 1, agency "Centro" 123
	 * with dv 4 and account 5678 with dv 9 it yields "X(1) - Centro(123-4) - conta: 5678-9".
	 */
	public String criaDadosConta(ContaBancaria conta) {
		return new StringBuilder()
					.append(conta.getAgenciaBancaria().getBanco().getNome())
					.append("(")
					.append(conta.getAgenciaBancaria().getBanco().getCodigo())
					.append(")")
					.append(" - ")
					.append(conta.getAgenciaBancaria().getNome())
					.append("(")
					.append(conta.getAgenciaBancaria().getCodigo())
					.append("-")
					.append(conta.getAgenciaBancaria().getDv())
					.append(")")
					.append(" - ")
					.append("conta: ")
					.append(conta.getNumero())
					.append("-")
					.append(conta.getDv())
				.toString();
	}

	private TransferenciaBancariaPesquisaFacade getTransferenciaBancariaPesquisaFacade() {
		return (TransferenciaBancariaPesquisaFacade) getFacade();
	}

	public TransferenciaBancariaCadastroFacade<TransferenciaBancaria> getCadastroFacade() {
		if (cadastroFacade == null) {
			throw new ConfigurationException("Fachada de cadastro não configurada corretamente");
		}
		return cadastroFacade;
	}

	public void setCadastroFacade(TransferenciaBancariaCadastroFacade<TransferenciaBancaria> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}
}
