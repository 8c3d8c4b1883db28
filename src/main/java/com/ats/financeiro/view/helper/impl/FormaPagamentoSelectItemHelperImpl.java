/*
 * Builds JSF SelectItem lists of payment methods (FormaPagamento) for dropdowns, each list using
 * its own combination of the record's integration flags. Every method runs the same steps: it
 * loads all records through the BO from getBo(), keeps those that pass its test, and turns each
 * one into an item whose value is the id as a string and whose label is descricao. It then sorts
 * the list by description. Nothing is kept between calls, so each call queries all records again.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.view.helper.FormaPagamentoSelectItemHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class FormaPagamentoSelectItemHelperImpl<Pojo extends FormaPagamento> extends ChaveValorSelectItemHelper implements
		FormaPagamentoSelectItemHelper<Pojo> {

	private static final long serialVersionUID = 4897708633224666214L;

	@Override
	public Collection<SelectItem> getItensComIntegracaoBancaria() {
		// retorno is created as an ArrayList so that the later cast to List before sorting always
		// succeeds.
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<FormaPagamento> resultados = new ArrayList<FormaPagamento>();

		// The inherited BO must be a FormaPagamentoBO, otherwise this cast throws
		// ClassCastException. The results are copied into a local list before filtering.
		resultados.addAll(((FormaPagamentoBO) getBo()).buscaTodos());

		for (FormaPagamento forma : resultados) {
			// Keeps active methods that integrate with the bank and have no other integration flag
			// and no devolution-settlement flag. For example, a method with both integraBanco and
			// integraCaixa set is left out.
			if (NullUtil.booleanNotNull(forma.getAtivo()) &&
						NullUtil.booleanNotNull(forma.getIntegraBanco()) &&
						!NullUtil.booleanNotNull(forma.getIntegraCaixa()) &&
						!NullUtil.booleanNotNull(forma.getIntegraCartaoFinanceira()) &&
						!NullUtil.booleanNotNull(forma.getIntegraChPreDatado()) && 
						!NullUtil.booleanNotNull(forma.getIntegraConvenio()) &&
						!NullUtil.booleanNotNull(forma.getIntegraCredito()) &&
						!NullUtil.booleanNotNull(forma.getIntegraAgrupamentoDocto())&& 
						!NullUtil.booleanNotNull(forma.getIsLiquidacaoDevolucao())) {
					
				// The id must be non-null because toString is called on it; the item value is a
				// String, not the numeric id.
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}

		// Ordena os itens pela descrição
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
	@Override
	public Collection<SelectItem> getItensSemIntegracao() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<FormaPagamento> resultados = new ArrayList<FormaPagamento>();

		resultados.addAll(((FormaPagamentoBO) getBo()).buscaTodos());

		for (FormaPagamento forma : resultados) {
			// Uses the same test as getItensComIntegracaoBancaria except that integraBanco must
			// also be unset, so the two lists never share a method.
			if (NullUtil.booleanNotNull(forma.getAtivo()) &&
							!NullUtil.booleanNotNull(forma.getIntegraBanco()) &&
							!NullUtil.booleanNotNull(forma.getIntegraCaixa()) &&
							!NullUtil.booleanNotNull(forma.getIntegraCartaoFinanceira()) &&
							!NullUtil.booleanNotNull(forma.getIntegraChPreDatado()) && 
							!NullUtil.booleanNotNull(forma.getIntegraConvenio()) &&
							!NullUtil.booleanNotNull(forma.getIntegraCredito()) &&
							!NullUtil.booleanNotNull(forma.getIntegraAgrupamentoDocto())&& 
							!NullUtil.booleanNotNull(forma.getIsLiquidacaoDevolucao())) {
							
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}

		// Ordena os itens pela descrição
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
	
	public Collection<SelectItem> getItensAgrupamento() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<FormaPagamento> resultados = new ArrayList<FormaPagamento>();

		resultados.addAll(((FormaPagamentoBO) getBo()).buscaTodos());

		for (FormaPagamento forma : resultados) {
			// Only the active and agrupamento flags are checked here, so the other integration
			// flags do not affect whether a method is listed.
			if (NullUtil.booleanNotNull(forma.getAtivo()) && 
					NullUtil.booleanNotNull(forma.getIntegraAgrupamentoDocto())) {
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}

		// Ordena os itens pela descrição
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	} 
	
	
	public Collection<SelectItem> getItensLiquidacaoReceber() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<FormaPagamento> resultados = new ArrayList<FormaPagamento>();

		resultados.addAll(((FormaPagamentoBO) getBo()).buscaTodos());

		for (FormaPagamento forma : resultados) {
			// A bank-integrated method is listed only if it has a receivable bank entry type. For
			// example, integraBanco true with tipoLancamentoBancoReceber set is listed, and
			// integraBanco true with it null is not.
			if (!forma.getIntegraConvenio() && !forma.getIntegraAgrupamentoDocto() && (!forma.getIntegraBanco() || forma.getTipoLancamentoBancoReceber() != null) && NullUtil.booleanNotNull(forma.getAtivo())) {
				retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
			}
		}

		// Ordena os itens pela descrição
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
	public Collection<SelectItem> getItensLiquidacaoPagar() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<FormaPagamento> resultados = new ArrayList<FormaPagamento>();

		resultados.addAll(((FormaPagamentoBO) getBo()).buscaTodos());

			for(FormaPagamento forma : resultados){
				// Applies the receivable test but also excludes credit and card methods, and a
				// bank method here needs tipoLancamentoBancoPagar instead.
				if( !forma.getIntegraCredito() && 
						!forma.getIntegraCartaoFinanceira() && 
						!forma.getIntegraConvenio() &&
						!forma.getIntegraAgrupamentoDocto() && 
						(!forma.getIntegraBanco() || forma.getTipoLancamentoBancoPagar() != null) && NullUtil.booleanNotNull(forma.getAtivo() )){
					retorno.add(new SelectItem(forma.getId().toString(), forma.getDescricao()));
				}
			}
			
		// Ordena os itens pela descrição
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno); 
	}
	
}
