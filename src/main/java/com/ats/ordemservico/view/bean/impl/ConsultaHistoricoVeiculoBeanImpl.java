/*
 * Backs a master-detail search of HistoricoVeiculoAuxiliar masters with PedidoItem details, and
 * exports the masters as a report. executaConsulta first runs its own period checks and calls the
 * parent search only when those checks produce no messages. getFiltro fills in a missing filial
 * and a missing period when it is read. The filter is saved without its dados by
 * getFiltroParaSalvar. When a saved filter is restored, processaAposRecuperarFiltroPreservado puts
 * back a period if it is empty. imprimir casts each master to OrdemServico to build the report
 * data.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.HistoricoVeiculoAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.HistoricoVeiculoFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.ArrayList;
import java.util.List;

public class ConsultaHistoricoVeiculoBeanImpl<Filtro extends HistoricoVeiculoFilter> extends ConsultaDetalhavelBeanImpl<Filtro, HistoricoVeiculoAuxiliar,PedidoItem> {

	private static final long serialVersionUID = 7228006057070773509L;

	private AcessoService<Permissao> acessoServ;
	
	private DialogoImpressaoBean<HistoricoVeiculoFilter> relatorioBean;

	public ConsultaHistoricoVeiculoBeanImpl() {
		super();
	}


	// ------------------------------------- //
	// ------ MÉTODOS DE CONSULTA ---------- //
	// ------------------------------------- //
	private ListaMensagens validaFiltros(){
		// Called only by executaConsulta. It builds its own message list instead of receiving one,
		// so a period error stops the search before the parent runs.
		ValidationDSL validation = new ValidationDSL();

		validation
			.falso("A data inicial do periodo não pode ser maior que a data final.", !this.validaPeriodo(this.getFiltro().getPeriodo()));

		validation
			.falso("O preenchimento do periodo é obrigatório", (this.getFiltro().getPeriodo().getDataInicio() == null || this.getFiltro().getPeriodo().getDataFinal() == null));

		return validation.getMensagens();
	}

	/**
	 * Gives false only when both dates are set and the final date is before the start; a null
	 * period, a null date or equal dates all pass.
	 */
	private boolean validaPeriodo(Periodo periodo) {
		if (periodo != null && periodo.getDataFinal() != null && periodo.getDataInicio() != null && periodo.getDataFinal().before(periodo.getDataInicio()))
			return false;
		return true;
	}

	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// A restored filter with an empty period gets PeriodoUtil.mes(), so the required-period
		// check does not fail straight after the filter is restored.
		if(PeriodoUtil.isEmpty(filter.getPeriodo())){
			filter.setPeriodo( PeriodoUtil.mes() );
		}		
	}

	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltroParaSalvar() {
		// Copies every property except dados, so the saved filter does not carry the result rows
		// that imprimir stores in it.
		HistoricoVeiculoFilter filtroParaSalvar = new HistoricoVeiculoFilter();
		ClassUtil.copiaPropriedadesExceto(getFiltro(), filtroParaSalvar, new String[] { "dados" });
		return (Filtro) filtroParaSalvar;
	}

	public String executaConsulta() {
		try {
			ListaMensagens msg = this.validaFiltros();
			// When there are messages, ValidationUtil.trataMensagens handles them and the search
			// is skipped; an exception from either path reaches the message service, and the
			// method returns an empty outcome.
			if( msg.contemMensagens() ){
				ValidationUtil.trataMensagens(msg);
				return "";
			}
			return super.executaConsulta();
		} catch (Exception e) {
			this.getMsgService().exception(e);
			return "";
		}
	}
	
	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {
		// The parent's filter is changed in place. getAcessoServ throws ConfigurationException if
		// the service was not injected.
		Filtro filtro = super.getFiltro();
		if(filtro.getFiliais() == null){
			filtro.setFiliais( new Filial[] {this.getAcessoServ().getFilial() });
		}
		if(filtro.getPeriodo() == null){
			filtro.setPeriodo(PeriodoUtil.mes());
		}
		return filtro;
	}


	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	public String getNumeroTelefone(Telefone telefone) {
		// A null phone yields an empty string, so TelefoneUtil is never called with null.
		if (telefone == null)
			return "";
		return TelefoneUtil.toString(telefone);
	}
	
	public String reiniciaConsulta() {
		// Replaces the filter with an empty one; getFiltro adds the filial and period defaults
		// back on its next call.
		this.setFiltro((Filtro) new HistoricoVeiculoFilter());
		return super.reiniciaConsulta();
	}

	// ------------------------------------- //
	// -------- MÉTODOS IMPRESSÃO ---------- //
	// ------------------------------------- //
	public void pdf() {
		imprimir("PDF");
	}

	public void word() {
		imprimir("RTF");
	}

	public void excel() {
		imprimir("XLS");
	}

	public void imprimir(String formato) {
		try {
			// Checks the master-detail list from getDadosConsulta, not a flat result list.
			if (!this.getConsultou() || this.getDadosConsulta() == null || this.getDadosConsulta().size() <= 0) {
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			}

			List<OrdemServico> dados = new ArrayList<OrdemServico>();
			// Only the masters go to the report and their PedidoItem details are dropped. A master
			// that is not an OrdemServico throws ClassCastException, which the catch below passes
			// to the message service.
			for (MestreDetalhe<HistoricoVeiculoAuxiliar, PedidoItem> mestre : this.getDadosConsulta()) {
				dados.add((OrdemServico) mestre.getMestre());
			}

			// The format and filter must be set on relatorioBean before baixarZipado runs.
			this.getFiltro().setDados(dados);
			this.getRelatorioBean().setFormato(formato);
			this.getRelatorioBean().setFiltro(this.getFiltro());
			this.getRelatorioBean().baixarZipado(false);
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
	}



	public AcessoService<Permissao> getAcessoServ() {
		// Fails fast with a configuration error instead of returning null.
		if( acessoServ == null ){
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public DialogoImpressaoBean<HistoricoVeiculoFilter> getRelatorioBean() {
		if( relatorioBean == null ){
			throw new ConfigurationException("RelatorioBean não foi configurado.");
		}
		return relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<HistoricoVeiculoFilter> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

}
