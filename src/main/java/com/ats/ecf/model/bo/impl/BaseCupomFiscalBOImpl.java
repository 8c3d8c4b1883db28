/*
 * Implements the fiscal coupon business object on top of the order/return document base class,
 * which supplies getDao(). Almost every query is a one-line hand-off to the same-named DAO method,
 * reached through getBaseCupomFiscalDAO(), so results, empty collections and null handling come
 * from the DAO. Only busca and buscaComSerie validate their arguments first, and buscaComSerie
 * also normalizes the ECF serial. The class also derives an integer order code from the PDV number
 * and COO. It holds an ItemBO that must be injected through setItemBO before getItemBO is called.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.dao.BaseCupomFiscalDAO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoDetalhadaEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ConsolidacaoEcfEFDContribuicao;
import com.ats.ecf.model.pojo.auxiliar.ResumoDiarioItemPisCofins;
import com.ats.ecf.model.pojo.auxiliar.TotalVendaItemDia;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.impl.DoctoPedidoDevolucaoBOImpl;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCupomFiscalBOImpl<Pojo extends CupomFiscal> extends DoctoPedidoDevolucaoBOImpl<Pojo> implements BaseCupomFiscalBO<Pojo> {

	private static final long serialVersionUID = -9016183410764916817L;

	/**
	 * Set only through setItemBO; within this class it is read only by getItemBO, which refuses to
	 * return it while it is still null.
	 */
	private ItemBO<Item> itemBO;

	/**
	 * Fixed order type code for this class; being protected and non-final, it can be overridden by
	 * subclasses.
	 */
	protected int getTipoPedido() {
		return 56;
	}

	@Override
	protected int geraCodigoPedido(Pojo doctoEcf) {
		// Places the PDV number in the millions and adds the COO: PDV 3 with COO 1234 gives 3 *
		// 1000000 + 1234 = 3001234. Codes stay distinct per PDV only while the COO is below
		// 1000000, and the int product stays in range only for PDV numbers up to 2147. A null PDV
		// or COO throws NullPointerException on intValue().
		return (doctoEcf.getNumPdv().intValue() * 1000000) + doctoEcf.getCoo().intValue();
	}

	@Override
	public Pojo busca(Filial filial, Integer numPedidoGlobal) {
		// All checks are chained on one ValidationDSL and evaluated together by valida(), before
		// the DAO is touched.
		new ValidationDSL()
			.naoNulo("filial", filial)
			.naoNulo("Nº pedido", numPedidoGlobal)
			.valida();

		// The lookup goes by branch and global order number, and the cast of its result to Pojo is
		// unchecked.
		return getBaseCupomFiscalDAO().busca(filial, numPedidoGlobal);
	}

	@Override
	public Pojo buscaComSerie(Filial filial, String coo, String numeroSerie) {
		// The COO is checked under the label "Nº pedido", so a message about a missing COO names
		// the order number.
		new ValidationDSL()
			.naoNulo("filial", filial)
			.naoNulo("Nº pedido", coo)
			.naoNulo("Série", numeroSerie)
			.valida();

		// Trimming comes first, so surrounding spaces do not count toward the length test below: "
		// 123 " becomes "123" and is then padded.
		numeroSerie = numeroSerie.trim();

		// números de série curtos e só com dígitos são completados com zeros à esquerda
		if (numeroSerie.length() < 9 && StringUtil.contemSomenteDigitos(numeroSerie)) {
			// For example, "12345" becomes "000012345". A serial containing letters, such as
			// "AB123", or one already 9 or more characters long is passed on unchanged.
			numeroSerie = StringUtil.padLeft(numeroSerie, 9, '0');
		}

		return getBaseCupomFiscalDAO().buscaComSerie(filial, coo, numeroSerie);
	}

	@Override
	public Collection<Pojo> listaCupons(ArquivoECFFilter filtro) {
		// A null filter or a filter with a null period throws NullPointerException here, before
		// the DAO is reached.
		return listaCupons(filtro.getNumeroFabricacaoECF(), filtro.getPeriodo().getDataInicio(), filtro.getPeriodo().getDataFinal());
	}

	@Override
	public Collection<Pojo> listaCupons(String serialECF, Date dataInicial, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaCupons(serialECF, dataInicial, dataFinal);
	}

	@Override
	public Collection<TotalVendaItemDia> listaVendasItemDia(String serialECF, Date dataInicial, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaVendasItemDia(serialECF, dataInicial, dataFinal);
	}

	// pegar valores de PIS
	@Override
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaPis(InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaVendasItemDiaPis(impressoraECF, dataInicial, dataFinal);
	}

	// pegar valores de COFINS
	@Override
	public Collection<ResumoDiarioItemPisCofins> listaVendasItemDiaCofins(InformacaoImpressoraECF impressoraECF, Date dataInicial, Date dataFinal) {
		return getBaseCupomFiscalDAO().listaVendasItemDiaCofins(impressoraECF, dataInicial, dataFinal);
	}

	@Override
	public ConsolidacaoEcfEFDContribuicao montaConsolidacaoEcfEFDContribuicao(Filial filial, Periodo periodo) {
		return getBaseCupomFiscalDAO().montaConsolidacaoEcfEFDContribuicao(filial, periodo);
	}

	@Override
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfPis(Periodo periodo, Filial filial) {
		return getBaseCupomFiscalDAO().listaConsolidacaoDetalhadaEcfPis(periodo, filial);
	}

	@Override
	public Collection<ConsolidacaoDetalhadaEcfEFDContribuicao> listaConsolidacaoDetalhadaEcfCofins(Periodo periodo, Filial filial) {
		return getBaseCupomFiscalDAO().listaConsolidacaoDetalhadaEcfCofins(periodo, filial);
	}

	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoSaidasEFDContribuicao(Periodo periodo, List<Filial> filiais) {
		return getBaseCupomFiscalDAO().listaConsolidacaoSaidasEFDContribuicao(periodo, filiais);
	}

	@Override
	public Map<Date, Double> totalizaAcrescimosCupons(Periodo periodo, String serialECF) {
		return getBaseCupomFiscalDAO().totalizaAcrescimosCupons(periodo, serialECF);
	}

	@Override
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		return getBaseCupomFiscalDAO().listaClassFiscMovimentadasCodReceitaVazio(filtro);
	}

	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		return getBaseCupomFiscalDAO().buscaReceitasConsolidadasEFDContribuicao(filiais, periodo);
	}

	@Override
	public Collection<Pojo> listaCupons(Filial[] filiais, Periodo periodo) {
		return getBaseCupomFiscalDAO().listaCupons(filiais, periodo);
	}

	@SuppressWarnings("unchecked")
	protected BaseCupomFiscalDAO<Pojo> getBaseCupomFiscalDAO() {
		// Every query method goes through this cast, so the DAO configured in the base class must
		// implement BaseCupomFiscalDAO, or the first query throws ClassCastException.
		return (BaseCupomFiscalDAO<Pojo>) getDao();
	}

	@Override
	public HashMap<Integer, Integer> listaCuponsDosPedidos(HashMap<String, Integer> pedidoCoo, Filial filial) {
		return getBaseCupomFiscalDAO().listaCuponsDosPedidos(pedidoCoo, filial);
	}

	public ItemBO<Item> getItemBO() {
		// Fails fast with ConfigurationException when setItemBO was never called, instead of
		// handing back null.
		if (itemBO == null) {
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}
}
