/*
 * Business object of the fiscal coupons imported from the points of sale. Lookups go to
 * CupomFiscalDAO; an imported coupon is matched by its PDV number and the id it had in the PDV
 * database, and a coupon is saved with its lines pointing back to it. The code of a new coupon
 * comes from the PDV number and the COO (see BaseCupomFiscalBOImpl).
 */
package com.ats.ecf.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.dao.CupomFiscalDAO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ItemCupomLivroFiscal;
import com.ats.ecf.model.pojo.filtro.CupomFiscalFilter;
import com.ats.ecf.model.pojo.filtro.CupomFiscalImportacaoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaHora;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CupomFiscalBOImpl<Pojo extends CupomFiscal> extends BaseCupomFiscalBOImpl<Pojo> implements CupomFiscalBO<Pojo> {

	private static final long serialVersionUID = 6053563003958221359L;

	@SuppressWarnings("unchecked")
	protected CupomFiscalDAO<Pojo> getCupomFiscalDAO() {
		return (CupomFiscalDAO<Pojo>) getDao();
	}

	/**
	 * Saves the imported coupon unless the same PDV already sent it, and returns the id it has in
	 * the back office.
	 */
	@Override
	public long registraCupomImportado(Pojo cupom) {
		Long id = getCupomFiscalDAO().buscaIdImportado(cupom.getNumPdv().intValue(), cupom.getIdCupomRemoto().longValue());
		if (id != null) {
			return id.longValue();
		}
		inclui(cupom, Boolean.TRUE);
		return cupom.getId().longValue();
	}

	@Override
	public Pojo buscaEquivalenteAoImportado(Pojo cupomImportado) {
		Long id = getCupomFiscalDAO().buscaIdImportado(cupomImportado.getNumPdv().intValue(), cupomImportado.getIdCupomRemoto().longValue());
		return id == null ? null : buscaPeloId(id);
	}

	/**
	 * The newest coupon (highest id) carrying the DAV number, or null.
	 */
	@Override
	public Pojo buscaCupomDAV(String numeroDAV) {
		Pojo encontrado = null;
		for (Pojo cupom : NullUtil.listNotNull(getCupomFiscalDAO().listaCupomDAV(numeroDAV))) {
			if (encontrado == null || cupom.getId().longValue() > encontrado.getId().longValue()) {
				encontrado = cupom;
			}
		}
		return encontrado;
	}

	/**
	 * The newest coupon of the DAV that was not cancelled, or null.
	 */
	@Override
	public Pojo buscaCupomNaoCanceladoDAV(String numeroDAV) {
		Pojo encontrado = null;
		for (Pojo cupom : NullUtil.listNotNull(getCupomFiscalDAO().listaCupomDAV(numeroDAV))) {
			if (!NullUtil.booleanNotNull(cupom.getCancelado())
					&& (encontrado == null || cupom.getId().longValue() > encontrado.getId().longValue())) {
				encontrado = cupom;
			}
		}
		return encontrado;
	}

	/**
	 * The first coupon matching the filter, or null.
	 */
	@Override
	public Pojo buscaCupom(CupomFiscalFilter filtro) {
		List<Pojo> cupons = getCupomFiscalDAO().listaCupons(filtro);
		return NullUtil.isEmpty(cupons) ? null : cupons.get(0);
	}

	@Override
	public Pojo buscaCupomImportacao(CupomFiscalImportacaoFilter filtro) {
		return getCupomFiscalDAO().buscaCupomImportacao(filtro);
	}

	@Override
	public List<Pojo> buscaCupom(Filial filial, Integer coo, Integer numeroPdv) {
		return getCupomFiscalDAO().buscaCupom(filial, coo, numeroPdv);
	}

	@Override
	public CupomFiscal buscaCupomFiscal(Filial filial, Integer coo, String numeroDAV) {
		return getCupomFiscalDAO().buscaCupomFiscal(filial, coo, numeroDAV);
	}

	@Override
	public CupomFiscal buscaCupomFiscal(Long idFilial, Integer coo, String numeroDAV) {
		return getCupomFiscalDAO().buscaCupomFiscal(idFilial, coo, numeroDAV);
	}

	@Override
	public CupomFiscal buscaCupomFiscal(Long idFilial, Integer coo, Integer numPdv) {
		return getCupomFiscalDAO().buscaCupomFiscal(idFilial, coo, numPdv);
	}

	@Override
	public List<ItemCupomLivroFiscal> buscaCupomFiscalLivros(RelatorioLivroFiscalFilter filtro) {
		return getCupomFiscalDAO().buscaCupomFiscalLivros(filtro);
	}

	/**
	 * Saves the coupon with its lines, each one pointing back to it so that they are saved in the
	 * same cascade. The flag tells whether the coupon closes a service order; its lines are saved
	 * the same way.
	 */
	@Override
	public void inclui(Pojo cFiscal, Boolean incluiItens) {
		for (PedidoItem item : NullUtil.collectionNotNull(cFiscal.<PedidoItem> getItens())) {
			item.setPedido(cFiscal);
		}
		inclui(cFiscal);
	}

	@Override
	public Boolean isCupomCancelado(String codigoFilial, int coo) {
		return getCupomFiscalDAO().isCupomCancelado(codigoFilial, coo);
	}

	@Override
	public Boolean isNFCeCancelada(String codigoFilial, int codigoPedido) {
		return getCupomFiscalDAO().isNFCeCancelada(codigoFilial, codigoPedido);
	}

	@Override
	public Boolean cupomJaExiste(CupomFiscalFilter filtro) {
		return getCupomFiscalDAO().cupomJaExiste(filtro);
	}

	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial) {
		return getCupomFiscalDAO().totalFaturadoPeriodo(periodo, filial);
	}

	/**
	 * The DAO's rows keyed by coupon id, in the order the DAO returned them.
	 */
	@Override
	public Map<Long, ClienteInativoAuxiliar> listaDadosClienteInativo(Iterable<Long> ids) {
		Map<Long, ClienteInativoAuxiliar> dados = new LinkedHashMap<>();
		for (ClienteInativoAuxiliar aux : getCupomFiscalDAO().listaDadosClienteInativo(ids)) {
			dados.put(aux.getIdPedido(), aux);
		}
		return dados;
	}

	@Override
	public double valorCupomNaoCanceladoDAV(String numeroDAV) {
		return getCupomFiscalDAO().valorCupomNaoCanceladoDAV(numeroDAV);
	}

	@Override
	public List<VendaHora> vendasHora(VendaAcumuladaFilter filtro) {
		return getCupomFiscalDAO().vendasHora(filtro);
	}

	@Override
	public List<Pojo> buscaCuponsParaNota(Integer coo, Filial filial, Periodo periodo) {
		return getCupomFiscalDAO().buscaCuponsParaNota(coo, filial, periodo);
	}

	/* ------------------------------------------------------------------ faturamento em nota */

	@Override
	public Pojo buscaPedido(Pojo cupom) {
		return busca(cupom);
	}

	/**
	 * The coupon was invoiced by the printer when it was issued, so there is nothing to redo.
	 */
	@Override
	public void refazFaturamento(Pojo cupom) {
	}
}
