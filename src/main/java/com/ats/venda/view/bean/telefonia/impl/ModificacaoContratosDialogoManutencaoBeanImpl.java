/*
 * Lets the user search service activations by a contract filter, edit plan, monthly value and GED
 * status row by row, and save them. consultaContratos loads activations from the facade and wraps
 * each in a ContratoModificadoPojoAuxiliar. The wrapper holds the plan options for its operation,
 * the monthly-value enable flag and a copy of the status fields, and the view edits those
 * wrappers. executaConfirmacao validates every wrapper, copies the edited status fields back into
 * each activation and sends the whole list to the facade in one call. The filter and facade
 * getters throw ConfigurationException when not injected.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.telefonia.util.OperacaoTelefoniaUtil;
import com.ats.telefonia.view.helper.impl.PlanoTelefoniaSelectItemHelperImpl;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.facade.telefonia.AtivacoesServicosFacade;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.auxiliar.ContratoModificadoPojoAuxiliar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class ModificacaoContratosDialogoManutencaoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -4033368007382947281L;
	private ContratosFilter filtro;
	private AtivacoesServicosFacade<AtivacoesServicos> ativacoesServicosFacade;
	/**
	 * Rebuilt by every consultaContratos; before the first search it is null, which
	 * executaConfirmacao treats as nothing to save.
	 */
	private Collection<ContratoModificadoPojoAuxiliar> colecaoAtivacoes;
	private PlanoTelefoniaSelectItemHelperImpl planoTelefoniaSelectItemHelper;

	public String consultaContratos() {
		Collection<AtivacoesServicos> ativacoes = this.getAtivacoesServicosFacade().listaAtivacoesServicos(getFiltro());
		preencheColecaoAuxiliar(ativacoes);
		return null;
	}

	/**
	 * Recomputes the monthly-value flag for the row's current operation and plan type and zeroes
	 * the value when the flag is not set, so a plan without a monthly value cannot keep a stale
	 * amount or fail the positive-value check in valida.
	 */
	public void reprocessaHabilitacoes(ContratoModificadoPojoAuxiliar contrato) {
		contrato.setHabilitaValorMensal(OperacaoTelefoniaUtil.getHabilitaValorMensalPlano(contrato.getAtivacao().getOperacaoTelefonia(),
				contrato.getAtivacao().getPlanoTelefonia().getTipoPlano()));
		if (!NullUtil.booleanNotNull(contrato.getHabilitaValorMensal())) {
			contrato.getAtivacao().setValorMensalPlano(BigDecimal.ZERO);
		}
	}

	private void preencheColecaoAuxiliar(Collection<AtivacoesServicos> ativacoes) {
		this.setColecaoAtivacoes(new ArrayList<ContratoModificadoPojoAuxiliar>());
		ContratoModificadoPojoAuxiliar contrato;
		for (AtivacoesServicos ativacao : ativacoes) {
			contrato = new ContratoModificadoPojoAuxiliar();
			contrato.setPlanosPorOperacao(this.getPlanoTelefoniaSelectItemHelper().getPlanosPorOperacao(ativacao.getOperacaoTelefonia()));
			// The operation is replaced by its deproxied form after its plan options are fetched
			// and before the activation is stored in the row and passed to
			// getHabilitaValorMensalPlano.
			ativacao.setOperacaoTelefonia(PersistentUtil.deproxy(ativacao.getOperacaoTelefonia(), OperacaoTelefonia.class));
			contrato.setAtivacao(ativacao);
			// Status fields are copied only when the activation has a status record; otherwise
			// they stay null, which reprocessaAtivacoesAlteradas reads as no status to write back.
			if (ativacao.getStatusContrato() != null) {
				contrato.setDataAlteracaoStatus(ativacao.getStatusContrato().getDataAlteracaoStatus());
				contrato.setStatusContrato(ativacao.getStatusContrato().getStatusContrato());
				contrato.setProtocoloGed(ativacao.getStatusContrato().getProtocoloGed());
			}
			contrato.setHabilitaValorMensal(OperacaoTelefoniaUtil.getHabilitaValorMensalPlano(ativacao.getOperacaoTelefonia(), ativacao
					.getPlanoTelefonia().getTipoPlano()));
			this.getColecaoAtivacoes().add(contrato);
		}
	}

	@Override
	protected String executaConfirmacao() {
		// valida throws on the first bad row, so nothing is saved unless every row passes.
		valida();
		if (!NullUtil.isEmpty(getColecaoAtivacoes())) {
			Collection<AtivacoesServicos> ativacoesGravar = reprocessaAtivacoesAlteradas();
			this.getAtivacoesServicosFacade().alteraListaAtivacoesEItensCorrespondentes(ativacoesGravar);
			getMsgService().info("A modificação dos contratos foi realizada com sucesso.");
		}
		return null;
	}

	private void valida() {
		for (ContratoModificadoPojoAuxiliar contrato : NullUtil.collectionNotNull(getColecaoAtivacoes())) {
			// Only rows with the monthly value enabled need a value above zero: 0.00 is rejected,
			// 0.01 passes.
			if (contrato.getHabilitaValorMensal()) {
				if (NullUtil.bigDecimalNotNull(contrato.getAtivacao().getValorMensalPlano()).doubleValue() <= 0) {
					throw new ValidationException("O campo Vlr. Mensal Plano deve ser maior que zero.");
				}
			}
			if (contrato.getAtivacao() != null && contrato.getAtivacao().getPlanoTelefonia() == null) {
				throw new ValidationException("O campo \"Plano\" é de preenchimento obrigatório.");
			}
		}
	}

	private Collection<AtivacoesServicos> reprocessaAtivacoesAlteradas() {
		Collection<AtivacoesServicos> retorno = new ArrayList<AtivacoesServicos>();
		for (ContratoModificadoPojoAuxiliar contrato : getColecaoAtivacoes()) {
			// A status record is touched only if the row has a date, protocol or status; once one
			// is present all three are written, so an empty field clears the stored value.
			if ((contrato.getDataAlteracaoStatus() != null) || (contrato.getProtocoloGed() != null)
					|| (contrato.getStatusContrato() != null)) {
				if (contrato.getAtivacao().getStatusContrato() == null) {
					// An activation without a status record gets a new ItemPlanilhaGed to hold the
					// edited values.
					contrato.getAtivacao().setStatusContrato(new ItemPlanilhaGed());
				}
				contrato.getAtivacao().getStatusContrato().setDataAlteracaoStatus(contrato.getDataAlteracaoStatus());
				contrato.getAtivacao().getStatusContrato().setStatusContrato(contrato.getStatusContrato());
				contrato.getAtivacao().getStatusContrato().setProtocoloGed(contrato.getProtocoloGed());
			}
			// Every row is returned, changed or not, so the facade receives the full list.
			retorno.add(contrato.getAtivacao());
		}
		return retorno;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	public ContratosFilter getFiltro() {
		if (this.filtro == null) {
			throw new ConfigurationException("O filter de contratos não foi configurado.");
		}
		return this.filtro;
	}

	/**
	 * Clears the criteria on the same filter instance instead of replacing it; filter fields not
	 * listed here keep their values.
	 */
	public void limpaFiltro() {
		getFiltro().setContrato(null);
		getFiltro().setFiliais(null);
		getFiltro().setIccid(null);
		getFiltro().setImei(null);
		getFiltro().setNumeroTelefone(null);
		getFiltro().setNumeroTelefoneProvisorio(null);
		getFiltro().setStatusContrato(null);
		getFiltro().setCodigoPedido(null);
	}

	public void setFiltro(ContratosFilter filtro) {
		this.filtro = filtro;
	}

	/**
	 * Starts from the helper's plan options for the operation and appends the given plan when it
	 * is inactive, so a contract on an inactive plan still has its own plan among the choices.
	 */
	public Collection<SelectItem> getPlanosPorOperacao(OperacaoTelefonia op, PlanoTelefonia plano) {
		Collection<SelectItem> retorno = getPlanoTelefoniaSelectItemHelper().getPlanosPorOperacao(op);
		if ((plano != null) && (!plano.getAtivo())) {
			retorno.add(new SelectItem(plano, plano.getDescricao()));
		}
		return retorno;
	}

	public AtivacoesServicosFacade<AtivacoesServicos> getAtivacoesServicosFacade() {
		if (ativacoesServicosFacade == null) {
			throw new ConfigurationException("A fachada de ativações não foi configurada.");
		}
		return ativacoesServicosFacade;
	}

	public void setAtivacoesServicosFacade(AtivacoesServicosFacade<AtivacoesServicos> ativacoesServicosFacade) {
		this.ativacoesServicosFacade = ativacoesServicosFacade;
	}

	public Collection<ContratoModificadoPojoAuxiliar> getColecaoAtivacoes() {
		return colecaoAtivacoes;
	}

	public void setColecaoAtivacoes(Collection<ContratoModificadoPojoAuxiliar> colecaoAtivacoes) {
		this.colecaoAtivacoes = colecaoAtivacoes;
	}

	/**
	 * @return the planoTelefoniaSelectItemHelper
	 */
	public PlanoTelefoniaSelectItemHelperImpl getPlanoTelefoniaSelectItemHelper() {
		return planoTelefoniaSelectItemHelper;
	}

	/**
	 * @param planoTelefoniaSelectItemHelper
	 *            the planoTelefoniaSelectItemHelper to set
	 */
	public void setPlanoTelefoniaSelectItemHelper(PlanoTelefoniaSelectItemHelperImpl planoTelefoniaSelectItemHelper) {
		this.planoTelefoniaSelectItemHelper = planoTelefoniaSelectItemHelper;
	}
}
