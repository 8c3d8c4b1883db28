/*
 * Declares the business operations on fiscal receipts of a subtype Pojo of CupomFiscal:
 * registering imported receipts, lookups by DAV number, filter, branch and ECF, cancellation
 * checks, and sales totals.
 */
package com.ats.ecf.model.bo;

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
import com.ats.venda.service.faturamento.DoctoPedidoDevolucaoNotaService;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Binding Pojo here makes the inherited BaseCupomFiscalBO and DoctoPedidoDevolucaoNotaService
 * contracts work on the same receipt type.
 */
public interface CupomFiscalBO<Pojo extends CupomFiscal> extends BaseCupomFiscalBO<Pojo>, DoctoPedidoDevolucaoNotaService<Pojo> {

	public long registraCupomImportado(Pojo cupom);

	public Pojo buscaEquivalenteAoImportado(Pojo cupomImportado);

	public Pojo buscaCupomDAV(String numeroDAV);
	
	public Pojo buscaCupomNaoCanceladoDAV(String numeroDAV);

	public Pojo buscaCupom(CupomFiscalFilter filtro);

	public Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro);
	
	/**
	 * Unlike buscaCupom with a filter, this overload returns a List, so callers must handle
	 * several receipts matching one branch, ECF and number.
	 */
	public List<Pojo> buscaCupom(Filial filial, Integer ecf, Integer numero);

	/**
	 * These buscaCupomFiscal overloads return the base CupomFiscal rather than Pojo, so callers
	 * needing the subtype must cast.
	 */
	public CupomFiscal buscaCupomFiscal(Filial filial, Integer ecf, String chaveNfe);

	public CupomFiscal buscaCupomFiscal(Long idFilial, Integer ecf, String chaveNfe);
	
	public List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filtro);

	public void inclui(Pojo cFiscal, Boolean incluiItens);

	public Boolean isCupomCancelado(String chave, int ecf);

	public Boolean isNFCeCancelada(String chave, int ecf);

	public Boolean cupomJaExiste(CupomFiscalFilter filtro);

	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial);

	Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids);

	/**
	 * The primitive double return can never be null, unlike the Double returned by
	 * buscaValorReferenteTrocaPedido.
	 */
	public double valorCupomNaoCanceladoDAV(String numeroDAV);
	
	public CupomFiscal buscaCupomFiscal(Long idFilial, Integer idEcf, Integer numeroCupom);

	public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro);

	public Double buscaValorReferenteTrocaPedido(Long idDocPedido);

	public List<Pojo> buscaCuponsParaNota(Integer numeroEcf, Filial filial, Periodo periodo);
	
}
