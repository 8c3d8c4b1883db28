/*
 * Backs the search screen for received cheques, built on the generic search-and-maintenance bean.
 * validaFiltros turns empty or zero criteria into null, fills in the current month as the default
 * period and collects range errors before the superclass validates. alterar and excluir first
 * check permission, then refuse settled or returned cheques whenever the search facade's
 * verificaSituacaoCheque returns true for the selected cheque. Deletion goes through the injected
 * cadastroFacade, while situation checks use getFacade() cast to ChequeRecebidoPesquisaFacade.
 * executaConsulta adds an info message when a search returns nothing.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.ChequeCadastroFacade;
import com.ats.banco.facade.ChequeRecebidoPesquisaFacade;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class ChequeRecebidoPesquisaBeanImpl<Pojo extends ChequeRecebido, Filtro extends ChequeRecebidoFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 7974707595244139439L;
	
	private ChequeCadastroFacade <Pojo> cadastroFacade;
	
	@Override
	public String reiniciaConsulta() {
		// Every criterion is cleared except the period, which is reset to PeriodoUtil.mes(); the
		// superclass reset runs only after that.
		getFiltro().setBanco(null);
		getFiltro().setNomeBanco(null);
		getFiltro().setAgencia(null);
		getFiltro().setConta(null);
		getFiltro().setNumeroCheque(null);
		getFiltro().setValorInicial(null);
		getFiltro().setValorFinal(null);
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setPessoa(null);
		getFiltro().setSacado(null);
		getFiltro().setCpfCnpj(null);
		getFiltro().setSituacao(null);
		super.reiniciaConsulta();
		return null;
	}
	
	public String incluirChequeRecebido(){
		// When inclusion is disabled nothing happens and null is returned, so the user stays on
		// the page; otherwise the request attribute is set after incluir() has run.
		if (getIncluirEnabled()) {
			String retorno = incluir();
			this.setAtributo("acaoManutencao", "incluir");
			return retorno;
		}
		return null;
	}
	
	private void setAtributo(String chave, Object valor) {
		// The value is stored on the current servlet request only, so it lasts for that request;
		// this needs an active FacesContext.
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        req.setAttribute(chave, valor);
    }
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// A null filtro skips all normalization and checks, but the message handling and the
		// superclass validation below still run.
		if (filtro != null) {
			ChequeRecebidoFilter filter = (ChequeRecebidoFilter) filtro;
			if (NullUtil.isEmpty(filter.getBanco())) {
				filter.setBanco(null);
			}
			if (NullUtil.isEmpty(filter.getNomeBanco())) {
				filter.setNomeBanco(null);
			}
			if (NullUtil.isEmpty(filter.getAgencia())) {
				filter.setAgencia(null);
			}
			// A cheque number of zero after integerNotNull is cleared, so 0 means no number;
			// negative numbers are kept for the check further down.
			if (NullUtil.integerNotNull(filter.getNumeroCheque()) == 0) {
				filter.setNumeroCheque(null);
			}
			// Only the block whose TipoPeriodoChequeEmitido matches getTipoPeriodo() does
			// anything, so getTipoPeriodo() must not be null. A missing period becomes the current
			// month. If one end is missing, both ends are replaced by the start and end of the
			// current month. Example: a start on the 10th and an end on the 5th adds the
			// emission-date error.
			if (((filter.getPeriodo() == null) && (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO)))) {
				filter.setPeriodo(PeriodoUtil.mes());
			} else {
				if (((filter.getPeriodo() != null) && filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO))) {
					if (filter.getPeriodo().getDataInicio() == null || filter.getPeriodo().getDataFinal() == null) {
						getFiltro().getPeriodo().setDataInicio(DateUtil.getInicioMes());
						getFiltro().getPeriodo().setDataFinal(DateUtil.getFinalMes());
					}
					if (filter.getPeriodo().getDataInicio().after(filter.getPeriodo().getDataFinal())) {
						msg.adicionarErro("A data de emissão inicial não pode ser maior que a data de emissão final.");
					}
				}
			}
			// Same rules for entry dates. When tipoPeriodo is DATA_EMISSAO this condition is
			// false, so at most one of the two blocks applies.
			if (((filter.getPeriodo() == null) && (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA)))) {
				filter.setPeriodo(PeriodoUtil.mes());
			} else {
				if (((filter.getPeriodo() != null) && filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA))) {
					if (filter.getPeriodo().getDataInicio() == null || filter.getPeriodo().getDataFinal() == null) {
						getFiltro().getPeriodo().setDataInicio(DateUtil.getInicioMes());
						getFiltro().getPeriodo().setDataFinal(DateUtil.getFinalMes());
					}
					if (filter.getPeriodo().getDataInicio().after(filter.getPeriodo().getDataFinal())) {
						msg.adicionarErro("A data de entrada inicial não pode ser maior que a data de entrada final.");
					}
				}
			}
			if (filter.getNumeroCheque() != null) {
				if (filter.getNumeroCheque() < 0) {
					msg.adicionarErro("O número do cheque não pode ser menor que zero.");
				}
			}
			// Zero bounds are cleared like the cheque number, so the range checks below only see
			// non-zero values.
			if (NullUtil.doubleNotNull(filter.getValorInicial()) == 0) {
				filter.setValorInicial(null);
			}
			if (NullUtil.doubleNotNull(filter.getValorFinal()) == 0) {
				filter.setValorFinal(null);
			}
			if (filter.getValorInicial() != null) {
				if (filter.getValorInicial() < 0) {
					msg.adicionarErro("O valor inicial não pode ser menor que zero.");
				}
			}
			if (filter.getValorFinal() != null) {
				if (filter.getValorFinal() < 0) {
					msg.adicionarErro("O valor final não pode ser menor que zero.");
				}
			}
			if (filter.getValorInicial() != null && filter.getValorFinal() != null) {
				// Both bounds must be positive. Example: 100 to 50 adds the error. 100 to 0 adds
				// nothing, because the final value was cleared above.
				if (filter.getValorInicial() > 0 && filter.getValorFinal() > 0) {
					if (filter.getValorFinal() < filter.getValorInicial()) {
						msg.adicionarErro("O valor inicial não pode ser maior que o valor final.");
					}
				}
			}
		}
		ValidationUtil.trataMensagens(msg);
		super.validaFiltros(filtro, msg);
	}
	
	@Override
	public String alterar() {
		// Permission is checked before any situation lookup.
		new ValidationDSL().verdadeiro("Este usuário não possui permissão para alterar.", getAlterarEnabled()).valida();
		// The situation is compared by enum name(). Situations other than the three named ones
		// fall through to the normal edit.
		if (getChequerecebidoPesquisaFacade().verificaSituacaoCheque(getPojoSelecionado())) {
			String msg = null;
			if (getPojoSelecionado().getSituacao().name().equals("QUITADO")) {
				msg = "Não é possível alterar um cheque quitado.";
			} else if (getPojoSelecionado().getSituacao().name().equals("DEVOLUCAO_TEMPORARIA") || getPojoSelecionado().getSituacao().name().equals("DEVOLUCAO_DEFINITIVA")) {
				msg = "Não é possível alterar um cheque devolvido.";
			}
			if (!NullUtil.isEmpty(msg)) {
				getMsgService().error(msg);
				// When the edit is refused, the list is refreshed and that outcome is returned
				// instead of opening the edit.
				return super.executaConsulta();
			}
		}
		executaConsulta();
		return super.alterar();
	}
	
	@Override
	public String excluir() {
		// Any exception, from the permission check or from exclui, is reported through the message
		// service and null is returned.
		try {
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled()).valida();
			if (getChequerecebidoPesquisaFacade().verificaSituacaoCheque(getPojoSelecionado())) {
				if (getPojoSelecionado().getSituacao().name().equals("QUITADO") || getPojoSelecionado().getSituacao().name().equals("DEVOLUCAO_TEMPORARIA") || getPojoSelecionado().getSituacao().name().equals("DEVOLUCAO_DEFINITIVA")) {
					getMsgService().error("Não é possível excluir este cheque, pois já existem movimentações para o mesmo.");
					return super.executaConsulta();
				}
			}
			// The cheque is deleted through the cadastro facade, not the search facade, and the
			// results are then reloaded.
			getCadastroFacade().exclui(getPojoSelecionado());
			executaConsulta();
			return null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	@Override
	public String executaConsulta() {
		super.executaConsulta();
		// The message shows only after a real search; both flags are then reset. This relies on
		// getDadosPesquisa() not returning null.
		if (getDadosPesquisa().size() == 0 && getConsultou()) {
		    getMsgService().info("Não há resultados para os filtros informados.");
		    setConsultou(false);
		    setTentouConsultar(false);
		}
		return null;
	}
	
	private ChequeRecebidoPesquisaFacade getChequerecebidoPesquisaFacade() {
		// Assumes the injected facade implements ChequeRecebidoPesquisaFacade; otherwise this
		// throws ClassCastException.
		return (ChequeRecebidoPesquisaFacade) getFacade();
	}
	
	public void setCadastroFacade(ChequeCadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}
	
	public ChequeCadastroFacade<Pojo> getCadastroFacade() {
		return cadastroFacade;
	}
	
}
