/*
 * Choosing the winning proposals of a purchase quotation: lists the quotations with their
 * proposals, loads the suppliers and proposals of one, and turns the winning prices into one
 * open purchase order per supplier.
 */
package com.ats.compra.model.facade.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.dao.CotacaoCompraDAO;
import com.ats.compra.model.facade.SelecaoPropostaFacade;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAdicionalAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaValoresAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.FreteOC;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Facade behind the proposal selection screen; the BOs and the access service are injected through
 * setters, and each getter throws ConfigurationException while its dependency is unset.
 */
public class SelecaoPropostaFacadeImpl<Pojo, Filtro> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements SelecaoPropostaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 1068384235347803352L;

	/**
	 * Besides its own use, this BO supplies the DAO reached in getCotacaoCompraDAO.
	 */
	private CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO;

	private CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO;

	private OrdemCompraBO<OrdemCompra> ordemCompraBO;

	private AcessoService<Permissao> acessoService;

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// The filter is cast to SelecaoPropostaFilter, so any other Filtro type fails with
		// ClassCastException before the query runs.
		return PaginatorUtil.paginate(getCotacaoCompraDAO().listaParaSelecao((SelecaoPropostaFilter) filtro));
	}

	@Override
	public CotacaoCompra buscaCotacao(CotacaoCompra cotacao) {
		// A quotation that is not found returns null; otherwise its item list and, for each item,
		// the item, grade and unit are initialized.
		CotacaoCompra carregada = getCotacaoCompraBO().busca(cotacao);
		if (carregada != null) {
			PersistentUtil.inicializa(carregada.getItensCotacaoCompra());
			// collectionNotNull lets a quotation whose item list is null pass through with no
			// iterations.
			for (ItemCotacaoCompra item : NullUtil.collectionNotNull(carregada.getItensCotacaoCompra())) {
				PersistentUtil.inicializa(item.getItem());
				PersistentUtil.inicializa(item.getGrade());
				PersistentUtil.inicializa(item.getUnidadeItem());
			}
		}
		return carregada;
	}

	@Override
	public List<Fornecedor> buscaFornecedoresCotacao(CotacaoCompra cotacao) {
		// The LinkedHashSet keeps suppliers in proposal order and drops repeats by Fornecedor
		// equality, e.g. proposals from A, B, A give [A, B].
		Set<Fornecedor> fornecedores = new LinkedHashSet<Fornecedor>();
		for (CotacaoPreco proposta : buscaPropostasCotacao(cotacao)) {
			fornecedores.add(proposta.getFornecedor());
		}
		return new ArrayList<Fornecedor>(fornecedores);
	}

	@Override
	public List<CotacaoPreco> buscaPropostasCotacao(CotacaoCompra cotacao) {
		// A null answer from the BO becomes an empty list, so this method and
		// buscaFornecedoresCotacao then return empty lists.
		List<CotacaoPreco> propostas = NullUtil.listNotNull(getCotacaoPrecoBO().buscaPropostas(cotacao));
		for (CotacaoPreco proposta : propostas) {
			PersistentUtil.inicializa(proposta.getFornecedor());
			// The supplier is dereferenced without a check; CotacaoPreco marks it @NotNull.
			PersistentUtil.inicializa(proposta.getFornecedor().getContatos());
			PersistentUtil.inicializa(proposta.getCotacaoPrecoItens());
		}
		return propostas;
	}

	@Override
	public List<OrdemCompra> gerarOrdemCompra(List<? extends SelecaoPropostaItemAuxiliar> itens,
			Map<Fornecedor, SelecaoPropostaAdicionalAuxiliar> adicionais) {
		// One order per winning supplier; insertion order is the order of each supplier's first
		// win, and orders are numbered and saved in that order.
		Map<Fornecedor, OrdemCompra> ordens = new LinkedHashMap<Fornecedor, OrdemCompra>();
		// The branch is read once and used both for every new order and for the highest-code
		// lookup.
		Filial filial = getAcessoService().getFilial();
		for (SelecaoPropostaItemAuxiliar item : NullUtil.listNotNull(itens)) {
			for (Map.Entry<Fornecedor, SelecaoPropostaValoresAuxiliar> entrada : item.getValores().entrySet()) {
				SelecaoPropostaValoresAuxiliar valor = entrada.getValue();
				// Null values and values whose vencedor flag is null or false are skipped; an item
				// may have several winners, and each winner gets its own order line.
				if (valor == null || !NullUtil.booleanNotNull(valor.getVencedor())) {
					continue;
				}
				Fornecedor fornecedor = entrada.getKey();
				SelecaoPropostaAdicionalAuxiliar adicional = adicionais == null ? null : adicionais.get(fornecedor);
				OrdemCompra ordem = ordens.get(fornecedor);
				if (ordem == null) {
					// The order is created on the supplier's first winning item, taking the
					// quotation from that item; the supplier's additional data, possibly null, is
					// applied only here.
					ordem = novaOrdem(item.getItemCotacao().getCotacaoCompra(), fornecedor, adicional, filial);
					ordens.put(fornecedor, ordem);
				}
				ItemOrdemCompra itemOrdem = new ItemOrdemCompra();
				ItemCotacaoCompra itemCotacao = item.getItemCotacao();
				itemOrdem.setOrdemCompra(ordem);
				itemOrdem.setItem(itemCotacao.getItem());
				itemOrdem.setGrade(itemCotacao.getGrade());
				itemOrdem.setUnidade(itemCotacao.getUnidadeItem() == null ? null : itemCotacao.getUnidadeItem().getUnidade());
				// A quantity typed on the proposal takes precedence over the quotation item's
				// quantity; if both are null, NullUtil.doubleNotNull supplies the value.
				double quantidade = NullUtil.doubleNotNull(valor.getQuantidade() != null ? valor.getQuantidade() : itemCotacao.getQuantidade());
				itemOrdem.setQuantidade(quantidade);
				// The unit price includes IPI, e.g. preco 10 with ipi 15 gives 10 * (1 + 15/100) =
				// 11.5.
				double precoComIpi = valor.getPreco() * (1 + valor.getIpi() / 100d);
				itemOrdem.setPreco(BigDecimalUtil.unitaryPrice(precoComIpi));
				itemOrdem.setDescontoPerc(BigDecimal.valueOf(valor.getDesconto()));
				// The discount value covers the whole line, e.g. quantity 4, price 11.5 and
				// discount 10 give 4 * 11.5 * 10 / 100 = 4.6, rounded by unitaryPrice; the
				// percentage is stored as given.
				itemOrdem.setDescontoValor(BigDecimalUtil.unitaryPrice(quantidade * precoComIpi * valor.getDesconto() / 100d));
				// Without a date on the proposal, the line takes the order's expected delivery
				// date, which stays null when the supplier has no additional data.
				itemOrdem.setDataEntrega(valor.getDataEntrega() != null ? valor.getDataEntrega() : ordem.getDataEntregaPrevista());
				ordem.getItensOrdemCompra().add(itemOrdem);
			}
		}
		// Reached before anything is saved, so a selection with no winners persists nothing.
		if (ordens.isEmpty()) {
			throw new ValidationException("Selecione ao menos uma proposta vencedora para gerar a ordem de compra.");
		}
		List<OrdemCompra> geradas = new ArrayList<OrdemCompra>();
		// Codes continue from the branch's highest order code, e.g. highest 120 gives 121, then
		// 122 for the next order that needs one.
		long codigo = getCotacaoCompraDAO().maiorCodigoOrdemCompra(filial);
		for (OrdemCompra ordem : ordens.values()) {
			BigDecimal total = BigDecimal.ZERO;
			for (ItemOrdemCompra itemOrdem : ordem.getItensOrdemCompra()) {
				// Total is the sum of rounded price times quantity minus discount per line, e.g.
				// 11.5 * 4 - 4.6 = 41.4, plus freight when present, e.g. 41.4 + 20 = 61.4.
				total = total.add(itemOrdem.getPreco().multiply(BigDecimal.valueOf(itemOrdem.getQuantidade()))
						.subtract(NullUtil.bigDecimalNotNull(itemOrdem.getDescontoValor())));
			}
			if (ordem.getFreteOC() != null) {
				total = total.add(NullUtil.bigDecimalNotNull(ordem.getFreteOC().getValor()));
			}
			ordem.setValorOC(total);
			// preencheDefaults runs before the code check, so a code it fills in is kept and the
			// counter does not advance.
			getOrdemCompraBO().preencheDefaults(ordem);
			if (StringUtils.isBlank(ordem.getCodigo())) {
				ordem.setCodigo(String.valueOf(++codigo));
			}
			getOrdemCompraBO().inclui(ordem);
			geradas.add(ordem);
		}
		return geradas;
	}

	/**
	 * Builds an empty open order for the supplier, with the session's branch, the quotation's
	 * buyer, the access date as issue date and a note citing the quotation code.
	 */
	private OrdemCompra novaOrdem(CotacaoCompra cotacao, Fornecedor fornecedor, SelecaoPropostaAdicionalAuxiliar adicional, Filial filial) {
		OrdemCompra ordem = new OrdemCompra();
		ordem.setFilial(filial);
		ordem.setFornecedor(fornecedor);
		ordem.setComprador(cotacao == null ? null : cotacao.getComprador());
		ordem.setDataEmissao(getAcessoService().getDataAcesso());
		ordem.setStatusOrdemCompra(StatusOrdemCompra.EM_ABERTO);
		ordem.setItensOrdemCompra(new LinkedHashSet<ItemOrdemCompra>());
		if (cotacao != null) {
			ordem.setObservacao("Gerada pela cotação de compras " + cotacao.getCodigo() + ".");
		}
		if (adicional != null) {
			ordem.setDataEntregaPrevista(adicional.getDataEntrega());
			ordem.setContato(buscaContato(fornecedor, adicional.getContato()));
			// Freight is created only for a positive amount; otherwise getFreteOC stays null and
			// the total adds nothing.
			if (adicional.getFrete() > 0) {
				FreteOC frete = new FreteOC();
				frete.setValor(BigDecimalUtil.unitaryPrice(adicional.getFrete()));
				ordem.setFreteOC(frete);
			}
		}
		return ordem;
	}

	/**
	 * The contact of the supplier whose id is the text given (the value of the representative
	 * chosen on the screen).
	 */
	private static Contato buscaContato(Fornecedor fornecedor, String idContato) {
		// A blank id returns null without scanning the contacts.
		if (StringUtils.isBlank(idContato)) {
			return null;
		}
		for (Contato contato : NullUtil.collectionNotNull(fornecedor.getContatos())) {
			// Ids are compared as text against String.valueOf of each contact id, contacts without
			// an id are skipped, and no match leaves the order without a contact.
			if (contato.getId() != null && idContato.equals(String.valueOf(contato.getId()))) {
				return contato;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected CotacaoCompraDAO<CotacaoCompra> getCotacaoCompraDAO() {
		// Double cast: it assumes the quotation BO is a GenericBO whose DAO is a CotacaoCompraDAO;
		// otherwise a ClassCastException is thrown.
		return (CotacaoCompraDAO<CotacaoCompra>) ((GenericBO<CotacaoCompra, Long>) getCotacaoCompraBO()).getDao();
	}

	public CotacaoCompraBO<CotacaoCompra> getCotacaoCompraBO() {
		// Same guard as the other getters: an unset dependency fails here instead of as a
		// NullPointerException later.
		if (cotacaoCompraBO == null) {
			throw new ConfigurationException("CotacaoCompraBO não configurado.");
		}
		return cotacaoCompraBO;
	}

	public void setCotacaoCompraBO(CotacaoCompraBO<CotacaoCompra> cotacaoCompraBO) {
		this.cotacaoCompraBO = cotacaoCompraBO;
	}

	public CotacaoPrecoBO<CotacaoPreco> getCotacaoPrecoBO() {
		if (cotacaoPrecoBO == null) {
			throw new ConfigurationException("CotacaoPrecoBO não configurado.");
		}
		return cotacaoPrecoBO;
	}

	public void setCotacaoPrecoBO(CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO) {
		this.cotacaoPrecoBO = cotacaoPrecoBO;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("OrdemCompraBO não configurado.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
