/*
 * Declares the persistence contract behind BaseCupomFiscalBOImpl, which reaches it by casting the
 * base class DAO and forwards to it one method at a time. Implementations receive the arguments
 * unchanged except in buscaComSerie. There the serial arrives trimmed and, if short and all
 * digits, left-padded with zeros to 9 characters. Implementations also inherit the order/return
 * document queries of DoctoPedidoDevolucaoDAO.
 */
package com.ats.ecf.model.dao;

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
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface BaseCupomFiscalDAO<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoDAO<Pojo> {

	/**
	 * Called both directly and through the BO's filter overload, which supplies the ECF
	 * fabrication number and the filter period's start and end dates.
	 */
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

	/**
	 * The result is keyed by date, one total per key, and the BO returns it to callers without
	 * change.
	 */
	public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialECF);

	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro);

	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo);

	public abstract Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo);

	/**
	 * Receives the caller's map exactly as given, since the BO does no null or emptiness check
	 * first.
	 */
	public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidoCoo, Filial filial);

	/**
	 * By the time this runs, the BO has rejected null arguments, so all three are non-null here
	 * and the serial is already trimmed.
	 */
	public Pojo buscaComSerie(Filial filial, String numeroDocto, String numeroSerie);

}
