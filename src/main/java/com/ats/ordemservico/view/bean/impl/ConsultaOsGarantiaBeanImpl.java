/*
 * Backs a paged search of OrdemServico rows filtered by GarantiaOSFilter, with a row count, a
 * value total and report export. reiniciaConsulta sets the filter to the filial from acessoServ,
 * PeriodoUtil.mes() for both the opening and finishing periods, and type GARANTIA before the
 * parent resets. validaFiltros adds errors for reversed date ranges and then defers to the parent.
 * getAcessoServ and getRelatorioBean return the injected fields as they are, so they may be null.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.GarantiaOSFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.math.BigDecimal;

public class ConsultaOsGarantiaBeanImpl<Pojo extends OrdemServico,Filtro extends GarantiaOSFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -1763510725998110115L;
	private AcessoService<Permissao> acessoServ;
	private DialogoImpressaoBean<Filtro> relatorioBean;
	
	public ConsultaOsGarantiaBeanImpl(){
		super();
	}
	
	@Override
	public String executaConsulta() {
		// Returns null as the outcome; a result list of size zero is shown as information.
		super.executaConsulta();
		
		if(getDadosPesquisa().size() == 0) {
			getMsgService().info("Não há resultados para os filtros informados.");
		}
		
		return null;
	}
	
	public int getDefaultMaximoLinhas() {
		return 17;
	}
	
	@Override
	public String reiniciaConsulta() {
		// Each criterion is set on the current filter object rather than on a new one, and
		// criteria not listed here keep their values.
		this.getFiltro().setFilial(new Filial[] { this.getAcessoServ().getFilial() });
		this.getFiltro().setAberturaOS(PeriodoUtil.mes());
		this.getFiltro().setFinalizacaoOS(PeriodoUtil.mes());
		this.getFiltro().setPessoaOS(null);
		this.getFiltro().setTipoOS(TipoOrdemServico.GARANTIA);
		this.getFiltro().setVendedor(null);
		return super.reiniciaConsulta();
	}
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		GarantiaOSFilter filter = (GarantiaOSFilter) filtro;
		// Adds an error only when both dates are present and the start is after the end. For
		// example, an opening range from the 10th to the 5th gives an error, while equal dates do
		// not; errors go into the caller's msg before the parent's checks run.
		if (filter.getAberturaOS() != null && filter.getAberturaOS().getDataInicio() != null && filter.getAberturaOS().getDataFinal() != null && filter.getAberturaOS().getDataInicio().after(filter.getAberturaOS().getDataFinal())) {
			msg.adicionarErro("Data inicio da abertura de OS maior que a data final da abertura de OS.");
		}
		if (filter.getFinalizacaoOS() != null && filter.getFinalizacaoOS().getDataInicio() != null && filter.getFinalizacaoOS().getDataFinal() != null && filter.getFinalizacaoOS().getDataInicio().after(filter.getFinalizacaoOS().getDataFinal())) {
			msg.adicionarErro("Data inicio da finalização de OS maior que a data final da finalização de OS.");
		}
		super.validaFiltros(filtro, msg);
	}

	public void excel() {
		impressaoRelatorio("XLS");
	}

	public void word() {
		impressaoRelatorio("RTF");
	}
	
	public void pdf() {
		impressaoRelatorio("PDF");
	}
	
	public void impressaoRelatorio(String formato) {
		try {
			// Printing needs a completed search with rows. The ValidationException is caught below
			// and shown through the message service.
			if ( !this.getConsultou() || this.getDadosPesquisa() == null || this.getDadosPesquisa().size() <= 0)
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			this.getFiltro().setDados(this.getDadosPesquisa());
			this.getRelatorioBean().setFormato(formato);
			this.getRelatorioBean().setFiltro(this.getFiltro());
			this.getRelatorioBean().baixarZipado(false);
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
	}
	
	public BigDecimal totalizadorValorOSs() {
		// Each total goes through doubleValue into BigDecimal.valueOf(double), so each addend is
		// the double's canonical decimal form. For example, 0.1 stays
		// 0.1; with no rows the result is zero.
		BigDecimal total = BigDecimal.ZERO;
		for(OrdemServico os : NullUtil.listNotNull(this.getDadosPesquisa())) {
			total = total.add(BigDecimal.valueOf(os.getTotalPedido().doubleValue()));
		}
		return total;
	}
	
	public int numeroOSs() {
		// Counts the rows held by the current result list.
		return NullUtil.listNotNull(this.getDadosPesquisa()).size();
	}
	
	public AcessoService<Permissao> getAcessoServ() { 
		return acessoServ;
	}
	
	public void setAcessoServ(AcessoService<Permissao> acessoServ) { 
		this.acessoServ = acessoServ;
	}
	
	public DialogoImpressaoBean<Filtro> getRelatorioBean() {
		return relatorioBean;
	}
	
	public void setRelatorioBean(DialogoImpressaoBean<Filtro> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

}
