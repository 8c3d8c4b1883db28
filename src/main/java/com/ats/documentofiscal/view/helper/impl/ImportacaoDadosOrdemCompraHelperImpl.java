/*
 * Copies a purchase order into an incoming goods invoice, or the order's freight into a CT-e entry
 * document. Each public importaDados resets the shared oc field, stores the order and reloads it
 * through OrdemCompraBO if it is a proxy. The private import steps then all read that field, so
 * the order must be prepared before they run. The invoice path fills payment and total first, then
 * rebuilds the item list. Each item gets the quantity still owed on the order, a negative id and a
 * unit resolved from the item registration. Both BOs must be injected before use, or their getters
 * throw.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DespesaAcessoria;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.FreteNF;
import com.ats.documentofiscal.model.pojo.FreteOC;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.TotalNF;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.view.helper.ImportacaoDadosOrdemCompraHelper;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Not thread-confined: oc is instance state overwritten on every importaDados call, so one
 * instance must not serve two imports at once.
 */
public class ImportacaoDadosOrdemCompraHelperImpl implements ImportacaoDadosOrdemCompraHelper {

	private OrdemCompra oc;

	private OrdemCompraBO<OrdemCompra> ordemCompraBO;

	private ItemBO<Item> itemBO;

	/**
	 * Importa os dados da ordem para a nota de entrada
	 */
	@Override
	public void importaDados(OrdemCompra oc, NotaEntradaMercadoria nota) {
		// Clearing first means a failure while loading cannot leave the previous order in oc.
		limpaDados();
		setOc(oc);
		preparaOrdemCompra();
		importaDadosCabecalho(nota);
		importaDadosItem(nota);
	}

	/**
	 * Importa os dados da ordem para o CT-e
	 */
	@Override
	public void importaDados(Long ordemCompraId, DocumentoEntradaSimples ctr) {
		// The id is passed through NullUtil.longNotNull so the lookup is never given a null id.
		ordemCompraId = NullUtil.longNotNull(ordemCompraId);

		limpaDados();

		OrdemCompra oc = buscaOrdemCompra(ordemCompraId);
		setOc(oc);
		preparaOrdemCompra();
		importaDadosCTR(ctr);
	}

	/**
	 * Limpa as variaveis
	 */
	private void limpaDados() {
		setOc(null);
	}

	/**
	 * Quando a ordem de compra for um proxy, executa o metodo de buscar a partir do id
	 */
	private void preparaOrdemCompra() {
		OrdemCompra oc = getOc();
		// A lazy proxy is replaced by an entity loaded by id through the BO, so later getters read
		// loaded associations.
		if (notNull(oc) && PersistentUtil.isProxy(oc)) {
			oc = buscaOrdemCompra(oc);
			setOc(oc);
		}
	}

	/**
	 * Busca a ordem de compra corrigida
	 * 
	 * @param oc
	 *            ordem de compra
	 * @return ordem de compra
	 */
	private OrdemCompra buscaOrdemCompra(OrdemCompra oc) {
		return buscaOrdemCompra(oc.getId());
	}

	private OrdemCompra buscaOrdemCompra(Long ordemCompraId) {
		return getOrdemCompraBO().buscaPeloId(ordemCompraId);
	}

	/**
	 * Importa os dados do cabecalho
	 * 
	 * @param nota
	 *            nota de entrada
	 */
	private void importaDadosCabecalho(NotaEntradaMercadoria nota) {
		OrdemCompra oc = getOc();
		if (notNull(oc) && notNull(nota)) {
			// A payment on the order wins; only when there is none is a payment built from the
			// payment condition, and only if the order also has a value.
			if (notNull(oc.getPagamento())) {
				// Creates any missing ValorNF parts so the total assignment below has objects to
				// write into.
				verificaCamposNulos(nota);

				// copiando o pagamento para nota de entrada
				Pagamento pagNota = criaPagamento(oc.getPagamento());

				nota.setPagamento(pagNota);

			} else if (notNull(oc.getCondicaoPagamento()) && notNull(oc.getValorOC())) {
				verificaCamposNulos(nota);

				Pagamento pagamento = new Pagamento();
				pagamento.setCondicaoPagamento(oc.getCondicaoPagamento());
				// The condition-only payment starts with an empty parcel list rather than null.
				pagamento.setParcelas(new ArrayList<Parcela>());
				nota.setPagamento(pagamento);
			}

			// The order value overwrites the invoice total, rounded by BigDecimalUtil.currency.
			verificaCamposNulos(nota);
			nota.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(oc.getValorOC()));
		}
	}

	/**
	 * Importa os dados para o CT-e
	 * 
	 * @param ctr
	 *            CT-e
	 */
	private void importaDadosCTR(DocumentoEntradaSimples ctr) {
		OrdemCompra oc = getOc();
		if (notNull(oc) && notNull(ctr)) {
			verificaCamposNulos(ctr);
			verificaTransportadorNulo(ctr);

			FreteOC frete = deproxy(oc.getFreteOC(), FreteOC.class);
			// The CT-e is filled only when the freight has a type and a positive value; otherwise
			// the document keeps only the empty value structures created above.
			if (frete != null && frete.getTipoFrete() != null && BigDecimalUtil.isPositive(frete.getValor())) {
				if (notNull(oc.getTransportadora())) {
					// The carrier is unwrapped from its proxy before being set as the document's
					// party.
					ctr.setPessoa(deproxy(oc.getTransportadora(), Transportadora.class));
				}

				if (frete.getTipoFrete() != null) {
					ctr.getTransportador().setTipoFrete(frete.getTipoFrete());
				}

				// The CT-e payment comes from the order's freight payment, not its main payment; a
				// null freight payment gives a null payment.
				Pagamento pagCTR = criaPagamento(oc.getPagamentoFrete());
				ctr.setPagamento(pagCTR);
				ctr.getValorNF().getTotalNF().setValorTotalNota(BigDecimalUtil.currency(frete.getValor()));
				ctr.getValorNF().getDesconto().setValor(BigDecimalUtil.currency(frete.getDesconto()));
				ctr.getValorNF().getDespesaAcessoria().setValorTributado(BigDecimalUtil.currency(frete.getEncargos()));
				ctr.setOrdemCompra(oc);
			}

		}
	}

	private Pagamento criaPagamento(Pagamento pagamento) {
		Pagamento pagNota = null;
		if (pagamento != null) {
			pagNota = new Pagamento();

			// Copies everything except identity, version and document-specific fields, so the
			// invoice gets a new, unsaved payment and not the order's row.
			ClassUtil.copiaPropriedadesExceto(pagamento, pagNota, "id", "version", "data", "documentosOrigem",
					"observacao", "numeroAutorizacao");

			// Without this the copied payment would still hold the order's own Parcela objects.
			verificaParcelas(pagNota);
		}

		return pagNota;
	}

	private void verificaParcelas(Pagamento pagamento) {
		// A null or empty parcel list is left untouched.
		if (pagamento != null && NullUtil.collectionNotNull(pagamento.getParcelas()).size() > 0) {
			Collection<Parcela> novasParcelas = new ArrayList<Parcela>();
			for (Parcela parcela : NullUtil.collectionNotNull(pagamento.getParcelas())) {
				novasParcelas.add(criaNovaParcela(parcela));
			}
			pagamento.setParcelas(novasParcelas);
		}
	}

	private Parcela criaNovaParcela(Parcela parcela) {
		Parcela parcelaNova = new Parcela();

		// Each copy drops id, version and the back reference to the old payment, so the parcels
		// are saved as new rows.
		ClassUtil.copiaPropriedadesExceto(parcela, parcelaNova, "id", "version", "pagamento", "descontoValor",
				"documento");
		return parcelaNova;
	}

	/**
	 * Verifica se os atributos estão nulos.
	 * 
	 * @param doc
	 *            documento
	 */
	private void verificaCamposNulos(DocumentoEntrada doc) {
		if (doc != null) {
			if (doc.getValorNF() == null) {
				doc.setValorNF(new ValorNF());
			}

			if (doc.getValorNF().getTotalNF() == null) {
				doc.getValorNF().setTotalNF(new TotalNF());
			}

			if (doc.getValorNF().getFrete() == null) {
				doc.getValorNF().setFrete(new FreteNF());
			}

			if (doc.getValorNF().getDesconto() == null) {
				doc.getValorNF().setDesconto(new DescontoNF());
			}

			if (doc.getValorNF().getDespesaAcessoria() == null) {
				doc.getValorNF().setDespesaAcessoria(new DespesaAcessoria());
			}
		}
	}

	private void verificaTransportadorNulo(DocumentoEntradaSimples ctr) {
		if (ctr != null && ctr.getTransportador() == null) {
			ctr.setTransportador(new Transportador());
		}
	}

	/**
	 * Cria os dados de item da nota de acordo com os dados do item da ordem de compra
	 * 
	 * @param nota
	 *            nota de entrada
	 */
	private void importaDadosItem(NotaEntradaMercadoria nota) {
		OrdemCompra oc = getOc();
		if (notNull(nota) && notNull(oc) && !NullUtil.isEmpty(oc.getItensOrdemCompra())) {

			Collection<ItemNota> itens = new ArrayList<ItemNota>();

			// Ids start below both zero and the lowest id already on the invoice. Example:
			// existing ids 7 and -2 give a minimum of -2, so the first new item gets -3.
			long proximoId = Math.min(0, PersistentUtil.minimoId(NullUtil.collectionNotNull(nota.getItens())));
			proximoId--;

			// The counter drops for every order item, kept or not, so ids may skip values, but
			// they never collide.
			for (ItemOrdemCompra it : NullUtil.setNotNull(getOc().getItensOrdemCompra())) {
				ItemNota item = criaItemNota(it);

				// Only a positive balance is kept. If 3 were ordered and 3 already received, the
				// balance is 0 and the item is left out.
				if (item.getQuantidade().signum() > 0) {
					item.setId(proximoId);
					item.setNota(nota);
					itens.add(item);
				}
				proximoId--;
			}

			// Replaces, rather than appends to, the invoice's item list.
			nota.setItens(itens);
		}
	}

	/**
	 * Cria o item da nota
	 * 
	 * @param item
	 *            item da ordem de compra
	 */
	private ItemNota criaItemNota(ItemOrdemCompra item) {
		ItemNota itemNota = criaItem();

		itemNota.setItem(buscaItem(item.getItem()));
		itemNota.setUnidade(buscaUnidadeItem(item));
		itemNota.setGrade(deproxy(item.getGrade(), RelacionamentoGrade.class));

		// Built from the quantity's text form so the value becomes an exact BigDecimal.
		BigDecimal saldo = new BigDecimal(item.getQuantidade() + "");

		// Reads the field oc, not a parameter. The balance list is fetched once per order item,
		// and each row whose item code matches is subtracted. Example: 10 ordered with received
		// rows of 4 and 3 leaves 3.
		List<SaldoOrdemCompraNF> saldoNF = getOrdemCompraBO().getSaldoOrdemCompraNF(oc);

		for (SaldoOrdemCompraNF saldoOrdemCompraNF : saldoNF) {
			if (saldoOrdemCompraNF.getCodigoItem().equals(itemNota.getItem().getCodigo())) {
				saldo = saldo.subtract(new BigDecimal(saldoOrdemCompraNF.getQuantidade() + ""));
			}
		}

		itemNota.setQuantidade(saldo);
		itemNota.setPreco(BigDecimalUtil.currency(item.getPreco()));

		// A positive percent discount is used as a percentage; otherwise the order's discount
		// value is set as a value over the item total.
		if (BigDecimalUtil.maiorQueZero(item.getDescontoPerc())) {
			itemNota.getDescontoItem().setPercentual(BigDecimalUtil.percent(item.getDescontoPerc()));
		} else {
			itemNota.getDescontoItem().setDescontoValorSobreTotal(BigDecimalUtil.currency(item.getDescontoValor()));
		}

		return itemNota;
	}

	/**
	 * Cria o item
	 * 
	 * @return item
	 */
	private ItemNota criaItem() {
		ItemNota itemNota = new ItemNota();
		// Pre-creates the discount and empty serial and lot lists so later code can add to them
		// without null checks.
		itemNota.setDescontoItem(new DescontoItem());
		itemNota.setSeriaisDigitados(new ArrayList<>());
		itemNota.setLotesDigitados(new ArrayList<>());
		itemNota.setItensNotaEntradaLote(new ArrayList<>());
		itemNota.setItensNotaEntradaSerial(new ArrayList<>());
		return itemNota;
	}

	/**
	 * Busca a unidade do item de acordo com os cadastros do item
	 * 
	 * @param item
	 *            item
	 * @return unidade do item
	 */
	private UnidadeItem buscaUnidadeItem(ItemOrdemCompra item) {
		UnidadeItem unid = null;
		if (notNull(item)) {
			Unidade und = item.getUnidade();
			Item it = buscaItem(item);

			if (notNull(it)) {
				// The item's main unit is tried first; only products then search their entry
				// units, taking the first that matches. With no match the result is null.
				if (und.equals(it.getUnidade().getUnidade())) {
					unid = it.getUnidade();
				} else if (isProduto(it) && !NullUtil.isEmpty(((Produto) it).getUnidadesEntrada())) {
					for (UnidadeItem u : NullUtil.listNotNull(((Produto) it).getUnidadesEntrada())) {
						if (und.equals(u.getUnidade())) {
							unid = u;
							break;
						}
					}
				}
			}
		}

		return unid;
	}

	private boolean isProduto(Item item) {
		return item instanceof Produto;
	}

	/**
	 * Busca o item
	 * 
	 * @param item
	 *            item
	 * @return item
	 */
	private Item buscaItem(ItemOrdemCompra item) {
		return buscaItem(item.getItem());
	}

	/**
	 * Busca o item
	 * 
	 * @param item
	 *            item
	 * @return item
	 */
	private Item buscaItem(Item item) {
		// Loads the full registration of the item through ItemBO.
		return getItemBO().busca(item);
	}

	private boolean notNull(Object item) {
		if (item != null) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private <T> T deproxy(Object obj, Class<T> classe) {
		// Anything that is not a proxy is returned as is, so the cast is unchecked.
		if (notNull(obj) && notNull(classe) && PersistentUtil.isProxy(obj)) {
			obj = PersistentUtil.deproxy(obj, classe);
		}

		return (T) obj;
	}

	// ----------------------
	// Metodos get e set
	// ----------------------
	public OrdemCompra getOc() {
		return oc;
	}

	public void setOc(OrdemCompra oc) {
		this.oc = oc;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			// Fails fast when the BO was not injected.
			throw new ConfigurationException("BO de itens não informado.");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
		if (ordemCompraBO == null) {
			throw new ConfigurationException("Ordem de compra BO não foi informada corretamente.");
		}
		return ordemCompraBO;
	}

	public void setOrdemCompraBO(OrdemCompraBO<OrdemCompra> ordemCompraBO) {
		this.ordemCompraBO = ordemCompraBO;
	}

}
