/*
 * Declares the data-access contract for fiscal coupons, typed by a Pojo bound to CupomFiscal so
 * that every lookup returns that subtype. Methods take filters, a branch, PDV or series numbers,
 * keys, DAV codes or periods, and return single coupons, lists, flags, totals or report rows.
 * Nothing here holds state or requires a call order.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.List;

/**
 * Members of BaseCupomFiscalDAO also apply to the same Pojo type.
 */
public interface CupomFiscalDAO<Pojo extends CupomFiscal> extends BaseCupomFiscalDAO<Pojo> {

	public Long buscaIdImportado(int numPdv, long idImportado);

	public List<Pojo> listaCupomDAV(String numeroDav);

	public List<Pojo> listaCupons(CupomFiscalFilter filtro);

	public Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtroImportacao);

	public List<Pojo> buscaCupom(Filial filial, Integer numeroPdv, Integer numeroCupom);

	/**
	 * The three buscaCupomFiscal overloads differ by key: a Filial with a PDV number, or a branch
	 * id with a series, matched either by chave or by coupon number.
	 */
	public Pojo buscaCupomFiscal(Filial filial, Integer numeroPdv, String chave);

	public Pojo buscaCupomFiscal(Long idFilial, Integer serie, String chave);

	public List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filtro);

	/**
	 * Both cancellation checks take the note number as a String and the series as an int.
	 */
	public Boolean isCupomCancelado(String numeroNota, int serie);

	public Boolean isNFCeCancelada(String numeroNota, int serie);

	public Boolean cupomJaExiste(CupomFiscalFilter filtro);

	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);

	public List<ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids);

	public double valorCupomNaoCanceladoDAV(String codigoDav);

	public Pojo buscaCupomFiscal(Long idFilial, Integer serie, Integer numeroCupom);

	public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro);

	public List<Pojo> buscaCuponsParaNota(Integer serie, Filial filial, Periodo periodo);


}
