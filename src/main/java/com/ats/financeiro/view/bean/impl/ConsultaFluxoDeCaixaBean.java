/*
 * Backs a cash flow query whose results are master/detail rows, with a chart and three balance
 * totals. Each filtering resets the balances and popup, runs the parent filtering, then asks
 * FluxoDeCaixaFacade for the chart data and the balances, both derived from the filter's total.
 * The filter always carries at least the user's branch, and a restored filter gets the current
 * month when its period is empty. Export reuses the rows already queried, and the totalization
 * methods sum master values over those same rows.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.facade.FluxoDeCaixaFacade;
import com.ats.financeiro.model.pojo.auxiliar.DetalheFluxoDeCaixa;
import com.ats.financeiro.model.pojo.auxiliar.FluxoDeCaixa;
import com.ats.financeiro.model.pojo.filtro.FluxoDeCaixaFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioFluxoDeCaixaFilter;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.view.bean.impl.AbstractConsultaDetalhavelExportavelBean;

import java.util.HashMap;

public class ConsultaFluxoDeCaixaBean<Filtro extends FluxoDeCaixaFilter, Detalhamento extends MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa>> 
extends AbstractConsultaDetalhavelExportavelBean<Filtro, RelatorioFluxoDeCaixaFilter, FluxoDeCaixa, DetalheFluxoDeCaixa> {

	private static final long serialVersionUID = -3097151521868304311L;

	private boolean popupGrafico;
	private String grafico;
	
	/**
	 * Zeroed before every filtering and on restart, so a failed query leaves zeros rather than old
	 * balances.
	 */
	private double saldoAnterior;
	private double saldoBancario;
	private double saldoCaixa;
	
	/**
	 * Nullable flags; their getters read null as false.
	 */
	private Boolean exibeComboSaldo;
	private Boolean exibeComboConta;

	@Override
	protected void efetuaFiltragem() {
		
		// The reset runs before super.efetuaFiltragem, so an exception there leaves no stale rows,
		// balances or open popup.
		this.setSaldoAnterior(0);
		this.setSaldoBancario(0);
		this.setSaldoCaixa(0);
		this.setExpandeTodos(false);
		
		this.setDadosConsulta(null);
		this.setExpandeTodos(false);
		this.setPopupGrafico(false);
		
		super.efetuaFiltragem();

		// The filter's total is read after the parent filtering has run.
		this.setGrafico(((FluxoDeCaixaFacade) this.getFachada()).dadosGrafico(this.getFiltro().getTotal()));
		
		HashMap<String, Double> saldos = ((FluxoDeCaixaFacade) this.getFachada()).preencheTotalizadoresSaldo(this.getFiltro().getTotal());
		// All three keys must be present, since each Double is unboxed into a double setter.
		this.setSaldoAnterior(saldos.get("SALDOANTERIOR"));
		this.setSaldoBancario(saldos.get("SALDOBANCARIO"));
		this.setSaldoCaixa(saldos.get("SALDOCAIXA"));
	}
	
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// A preserved filter with no period is given the current month.
		if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
			filter.setPeriodo(PeriodoUtil.mes());
		}
	}
	
	public void habilitarMultiSaldoCaixa(){
		// Both branches clear the chosen sub-cashes; only the combo flag differs, so every toggle
		// discards earlier choices.
		if(this.getFiltro().isConsiderarSaldoCaixa()){
			this.getFiltro().setSubCaixas(null);
			this.setExibeComboSaldo(true);
		}else{
			this.getFiltro().setSubCaixas(null);
			this.setExibeComboSaldo(false);
		}
	}
	
	public void habilitarMultiContaBancaria(){
		// Same pattern as habilitarMultiSaldoCaixa: bank accounts are always cleared, and only the
		// combo flag follows the checkbox.
		if(this.getFiltro().isConsiderarSaldoBanco()){
			this.setExibeComboConta(true);
			this.getFiltro().setContasBancarias(null);
		}else{
			this.getFiltro().setContasBancarias(null);
			this.setExibeComboConta(false);
		}
	}
	
	@Override
	protected RelatorioFluxoDeCaixaFilter montaFiltroExportacao() {
		
		// Stops the export before anything is built when no rows have been queried; totals are
		// then filled by the facade from the filter's total, and the company name is the current
		// branch's name.
		new ValidationDSL().falso("Não existem dados consultados a serem exportados. Será necessário informar uma consulta válida para possibilitar a exportação.",
				NullUtil.isEmpty(this.getDadosConsulta())).valida();
		
		RelatorioFluxoDeCaixaFilter filtroRelatorio = new RelatorioFluxoDeCaixaFilter();
		filtroRelatorio.setDados(this.getDadosConsulta());
		((FluxoDeCaixaFacade) this.getFachada()).preencheTotais(filtroRelatorio, this.getFiltro().getTotal());
		filtroRelatorio.setEmpresa(this.getFilial().getNome());
		
		return filtroRelatorio;
	}
	
	@Override
	public String reiniciaConsulta() {
		this.setGrafico("");
		this.setPopupGrafico(false);
		
		// Restores the filter defaults: only the current branch, and a null period that
		// processaAposRecuperarFiltroPreservado turns into the current month when the filter is
		// restored.
		this.getFiltro().setConsiderarSaldoBanco(false);
		this.getFiltro().setConsiderarSaldoCaixa(false);
		this.getFiltro().setDesconsiderarDocPagarAtrasoSupDias(0);
		this.getFiltro().setDesconsiderarDocReceberAtrasoSupDias(0);
		this.getFiltro().setFiliais(new Filial[] { this.getFilial() });
		this.getFiltro().setPercentualInadiplencia(0.0);
		this.getFiltro().setPeriodo(null);
		
		this.setSaldoAnterior(0);
		this.setSaldoBancario(0);
		this.setSaldoCaixa(0);
		this.setExpandeTodos(false);
		return super.reiniciaConsulta();
	}

	private Filial getFilial() {
		return this.getAcessoService().getFilial();
	}
	
	@Override
	public Filtro getFiltro() {
		// Mutates the filter held by the parent, so the default sticks: a null or empty branch
		// array becomes a single element holding the user's branch.
		Filtro filtro = super.getFiltro();

		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
			filtro.setFiliais(new Filial[] { this.getFilial() });
		}

		return filtro;
	}
	
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	public void exibePopup() {
		try {
			/*Se toda a consulta vier vazia, o gráfico não será exibido nesse momento*/
			if (this.getGrafico() != null && !this.getGrafico().isEmpty())
				this.setPopupGrafico(true);
			else
				this.getMsgService().error("Não existe dados consultados a serem apresentados no gráfico. Efetue uma consulta válida e tente novamente gerar o gráfico.");
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
	}

	public void ocultaPopup() {
		this.setPopupGrafico(false);
	}
	
	public Double totalizacaoAReceber() {
		// Sums the master's aReceber of every row and returns 0.0 for a null or empty list: rows
		// of 100.5 and 20 give 120.5.
		Double total = 0d;

		if (this.getDadosConsulta() != null && this.getDadosConsulta().size() > 0) {
			for (MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> pojo : this.getDadosConsulta()) {
				total = total + pojo.getMestre().getaReceber().doubleValue();
			}
		} else {
			return total;
		}
		return total;
	}

	public Double totalizacaoChequeAReceber() {
		// Same sum over chequeAReceber; returns 0.0 when nothing was queried.
		Double total = 0d;

		if (this.getDadosConsulta() != null && this.getDadosConsulta().size() > 0) {
			for (MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> pojo : this.getDadosConsulta()) {
				total = total + pojo.getMestre().getChequeAReceber().doubleValue();
			}
		} else {
			return total;
		}
		return total;
	}

	public Double totalizacaoAPagar() {
		// Same sum over aPagar; returns 0.0 when nothing was queried.
		Double total = 0d;

		if (this.getDadosConsulta() != null && this.getDadosConsulta().size() > 0) {
			for (MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> pojo : this.getDadosConsulta()) {
				total = total + pojo.getMestre().getaPagar().doubleValue();
			}
		} else {
			return total;
		}
		return total;
	}

	public Double totalizacaoChequeAPagar() {
		// Same sum over chequeAPagar; returns 0.0 when nothing was queried.
		Double total = 0d;

		if (this.getDadosConsulta() != null && this.getDadosConsulta().size() > 0) {
			for (MestreDetalhe<FluxoDeCaixa, DetalheFluxoDeCaixa> pojo : this.getDadosConsulta()) {
				total = total + pojo.getMestre().getChequeAPagar().doubleValue();
			}
		} else {
			return total;
		}
		return total;
	}
	
	public boolean getPopupGrafico(){
		return this.popupGrafico;
	}
	
	public void setPopupGrafico(boolean popupGrafico){
		this.popupGrafico = popupGrafico;
	}

	public String getGrafico() {
		return grafico;
	}

	public void setGrafico(String grafico) {
		this.grafico = grafico;
	}
	
	public double getSaldoAnterior() {
		return saldoAnterior;
	}

	public void setSaldoAnterior(double saldoAnterior) {
		this.saldoAnterior = saldoAnterior;
	}

	public double getSaldoBancario() {
		return saldoBancario;
	}

	public void setSaldoBancario(double saldoBancario) {
		this.saldoBancario = saldoBancario;
	}

	public double getSaldoCaixa() {
		return saldoCaixa;
	}

	public void setSaldoCaixa(double saldoCaixa) {
		this.saldoCaixa = saldoCaixa;
	}

	public Boolean getExibeComboSaldo() {
		if(this.exibeComboSaldo == null)
			return false;
		else
			return this.exibeComboSaldo;
	}

	public void setExibeComboSaldo(Boolean exibeComboSaldo) {
		this.exibeComboSaldo = exibeComboSaldo;
	}

	public Boolean getExibeComboConta() {
		if(this.exibeComboConta == null){
			return false;
		}else{
			return this.exibeComboConta;
		}
	}

	public void setExibeComboConta(Boolean exibeComboConta) {
		this.exibeComboConta = exibeComboConta;
	}
}
