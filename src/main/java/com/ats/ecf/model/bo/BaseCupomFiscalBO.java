/*
 * Declares the business-layer contract for fiscal coupon documents of type Pojo, built on the
 * order/return document contract it extends. Its queries select coupons or per-item daily totals
 * either by an ECF serial and a date range or by branch and period. The remaining methods return
 * PIS and COFINS consolidations and revenue summaries. BaseCupomFiscalBOImpl fulfils each method
 * by passing its arguments to the same-named BaseCupomFiscalDAO method, so every signature here
 * has a twin on the DAO side.
 */
package com.ats.ecf.model.bo;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface BaseCupomFiscalBO<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoBO<Pojo> {

	/**
	 * In the shown implementation, the filter is unpacked into its ECF fabrication number and its
	 * period start and end, then passed to the serial-and-dates overload, so neither the filter
	 * nor its period may be null.
	 */
	public Collection<Pojo> listaCupons(ArquivoECFFilter filtro);

	public Collection<Pojo> listaCupons(String serialECF, Date dataInicial, Date dataFinal);

	public Collection<TotalVendaItemDia> listaVendasItemDia(String serialECF, Date dataInicial, Date dataFinal);

	// pegar valores de PIS
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal);

	// pegar valores de COFINS
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal);

	public ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(Filial filial, Periodo periodo);

	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial);

	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial);

	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(Periodo periodo, List<Filial> filiais);

	public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialECF);

	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro);

	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo);

	public abstract Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo);

	/**
	 * The shown implementation passes both the order-to-COO map and the branch straight to the
	 * DAO, with no check on either.
	 */
	public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidoCoo, Filial filial);

	/**
	 * Unlike the other lookups, the shown implementation rejects null arguments, then trims the
	 * serial and zero-pads it if it is short and all digits, before querying.
	 */
	public Pojo buscaComSerie(Filial filial, String numeroDocto, String numeroSerie);

}
