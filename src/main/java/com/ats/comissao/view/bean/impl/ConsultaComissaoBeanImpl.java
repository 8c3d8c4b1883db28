/*
 * Backs the commission query screen: efetuaFiltragem validates the filter, runs the inherited
 * query, recomputes each master's sales total and can sort masters by it. getFiltro fills missing
 * fields with defaults on every read, so other methods always see them. Printing puts the loaded
 * rows into the filter and hands it to a print dialog bean, which must be injected first.
 */
package com.ats.comissao.view.bean.impl;

import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoDetalhe;
import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoMestre;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.ats.venda.service.config.enumeration.DataPedidoFaturamentoEntrega;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConsultaComissaoBeanImpl <Filtro extends ConsultaComissaoFilter> extends ConsultaDetalhavelBeanImpl<Filtro, ConsultaComissaoMestre, ConsultaComissaoDetalhe>{ 
	
	private static final long serialVersionUID = 1907802783397206685L;
	/**
	 * Injected print dialog; getRelatorioBean throws ConfigurationException while it is still
	 * null.
	 */
	private DialogoImpressaoBean<Filtro> relatorioBean;
	 
	
	@Override
	protected void efetuaFiltragem() {
		// Dates are validated as entered, before meta mode may replace the period. Totals need the
		// rows the inherited query loads, and sorting needs the totals. Any exception goes to the
		// message service.
		try {
			validaFiltro();
			if(getFiltro().considerarComissaoPorMetaAtingidaChecked()){
				getFiltro().setPeriodo(AnoMesUtil.paraPeriodo(getFiltro().getAnoMes()));
			}
			super.efetuaFiltragem();	
			setTotalVendas();
			if(getFiltro().getOrdernarPorTotalDeVendas()){
				ordernarDadosPorTotalDeVendas();
			}
		}catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	// Ordena os dados em ordem decrescente de total de vendas (bubble sort)
	private void ordernarDadosPorTotalDeVendas() {
		// Each pass carries the smallest remaining total to the end: totals 5, 9, 7 become 9, 5, 7
		// and then 9, 7, 5 in the first pass, and the second pass finds nothing to swap.
		List<MestreDetalhe<ConsultaComissaoMestre, ConsultaComissaoDetalhe>>listaOrdenada= new LinkedList<>(getDadosConsulta());
		int n = listaOrdenada.size();
		MestreDetalhe<ConsultaComissaoMestre, ConsultaComissaoDetalhe> tmpJ;
		MestreDetalhe<ConsultaComissaoMestre, ConsultaComissaoDetalhe> tmpJPlus1;
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < n - i - 1; j++) {
                // compareTo returns -1, 0 or 1, so only a strictly smaller left total swaps; equal
                // totals keep their order.
                if (listaOrdenada.get(j).getMestre().getTotalVendas().compareTo(listaOrdenada.get(j + 1).getMestre().getTotalVendas()) == -1) {
                	tmpJ=listaOrdenada.get(j);
                	tmpJPlus1=listaOrdenada.get(j + 1);
                	// The swap works by remove and insert; for [A, B]: remove(0) gives [B], add(0,
                	// B) gives [B, B], remove(1) gives [B], add(1, A) gives [B, A].
                	listaOrdenada.remove(j);
                	listaOrdenada.add(j, tmpJPlus1);
                	listaOrdenada.remove(j + 1);
                	listaOrdenada.add(j + 1, tmpJ);
                }
            }
        }
		setDadosConsulta(new ArrayList<>(listaOrdenada));
	}


	/**
	 * Zeroes each master's total, then adds valorTotal per detail, or in meta mode valorProd plus
	 * valorServ with nulls as zero, so product 100 with a null service adds 100.
	 */
	private void setTotalVendas() {
		if(!getFiltro().getConsiderarComissaoPorMetaAtingida()) {
			for(MestreDetalhe<ConsultaComissaoMestre, ConsultaComissaoDetalhe> md: getDadosConsulta()) {
				md.getMestre().setTotalVendas(BigDecimal.ZERO);
				for(ConsultaComissaoDetalhe detalhe:md.getDetalhes()) {
					md.getMestre().addTotalVendas(detalhe.getValorTotal());
				}
			}
			return ;
		}
		
		
		for(MestreDetalhe<ConsultaComissaoMestre, ConsultaComissaoDetalhe> md: getDadosConsulta()) {
			md.getMestre().setTotalVendas(BigDecimal.ZERO);
			for(ConsultaComissaoDetalhe detalhe:md.getDetalhes()) {
				md.getMestre().addTotalVendas(NullUtil.bigDecimalNotNull(detalhe.getValorProd()).add(NullUtil.bigDecimalNotNull(detalhe.getValorServ())));
			}
		}
	}


	private void validaFiltro() {
		// periodoValido stays true when either date is missing; that case is left to the
		// required-period rule.
		boolean periodoValido = true;
		if (getFiltro().getPeriodo().getDataFinal() != null && getFiltro().getPeriodo().getDataInicio() != null) {
			if (getFiltro().getPeriodo().getDataFinal().before(getFiltro().getPeriodo().getDataInicio())) periodoValido = false;
		}
		new ValidationDSL()
		.falso("A data inicial do periodo não pode ser maior que a data final.", !periodoValido)
		.falso("O preenchimento do periodo é obrigatório", getFiltro().getPeriodo().getDataInicio() == null || getFiltro().getPeriodo().getDataFinal() == null)
		.naoNulo("Utilizar dados de", getFiltro().getInformacaoUtilizada())
		.valida();
	}


	@Override
	public Filtro getFiltro() {
		// Only null or empty fields are filled, so user choices are kept: current month, all
		// OrigemComissao values in both lists, DOCUMENTO and DATA_PEDIDO.
		Filtro filtro = super.getFiltro();
		if (PeriodoUtil.isEmpty(filtro.getPeriodo())) filtro.setPeriodo(PeriodoUtil.mes());
		if (filtro.getOrigensComissao() == null) filtro.setOrigensComissao(OrigemComissao.values());
		if (filtro.getOrigensComissao2() == null) filtro.setOrigensComissao2(OrigemComissao.values());
		if (filtro.getVendedorConsiderado() == null) filtro.setVendedorConsiderado(VendedorConsideradoLiquidacao.DOCUMENTO);
		if (filtro.getTipoData() == null) filtro.setTipoData(DataPedidoFaturamentoEntrega.DATA_PEDIDO);
		
		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	public String getCorLinha(ConsultaComissaoDetalhe detalhe) {
		// The total goes through BigDecimalUtil.currency first, and the row gets the vermelha
		// class only when that result is below zero.
		return BigDecimalUtil.currency(detalhe.getValorTotal()).compareTo(BigDecimalUtil.ZERO) < 0 ? "vermelha" : "";
	}
	
	public boolean isLiquidacao() {
		boolean retorno = getFiltro().getInformacaoUtilizada() == InformacaoUtilizadaComissao.LIQUIDACOES;
		// Reading this clears the cash-payment flag whenever the source is not LIQUIDACOES, so
		// that option cannot stay set for other sources.
		if (!retorno && NullUtil.booleanNotNull(getFiltro().getFormaPagamentoDinheiro())) getFiltro().setFormaPagamentoDinheiro(false);
		return retorno; 
	}
	
	@Override
	public String reiniciaConsulta() {
		// A fresh filter drops every user choice; getFiltro refills the defaults on its next read.
		setFiltro((Filtro)new ConsultaComissaoFilter());
		return super.reiniciaConsulta();
	}
	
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
			// Printing needs a completed query with at least one row; the rows travel to the
			// report inside the filter.
			if (!getConsultou() || getDadosConsulta() == null || getDadosConsulta().size() <= 0) throw new ValidationException("Não existem dados consultados a serem impressos.");
			getFiltro().setDados(getDadosConsulta());
			
			getRelatorioBean().setFormato(formato);
			getRelatorioBean().setFiltro(getFiltro());
			// Meta mode picks the relatorioComissaoMeta templates and otherwise relatorioComissao;
			// the title is the same either way.
			if(getFiltro().getConsiderarComissaoPorMetaAtingida()){
				getRelatorioBean().getRelatorio().setNomeModelo("relatorioComissaoMeta");
				getRelatorioBean().getRelatorio().setNomeModeloExcel("relatorioComissaoMeta");
				getRelatorioBean().getRelatorio().setTitulo("RELATÓRIO COMISSÕES");
			}else{
				getRelatorioBean().getRelatorio().setNomeModelo("relatorioComissao");
				getRelatorioBean().getRelatorio().setNomeModeloExcel("relatorioComissao");
				getRelatorioBean().getRelatorio().setTitulo("RELATÓRIO COMISSÕES");
			}
			
			getRelatorioBean().baixarZipado(false);
			
			
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}


	public String templateTabelaPesquisa(){
			String xhtml="tabelaConsultaComissaoGeral.xhtml";
		if(getFiltro().getConsiderarComissaoPorMetaAtingida()){
			xhtml="tabelaConsultaComissaoMeta.xhtml"; 
		}
		return xhtml;
	}


	public DialogoImpressaoBean<Filtro> getRelatorioBean() {
		if (this.relatorioBean == null) throw new ConfigurationException("RelatorioBean não foi configurado.");
		
		return relatorioBean;
	}


	public void setRelatorioBean(DialogoImpressaoBean<Filtro> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}
	
}
