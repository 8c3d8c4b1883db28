/*
 * Fills the item rows (PedidoItem) of an invoice entry screen from the chosen product: the unit
 * options, IPI, CST or CSOSN, CEST, PIS, COFINS, ICMS, price and CFOP, using the product's tax
 * profile and the states of the branch and the customer. getUnidades runs when the unit list is
 * read. It first calls verificaMudancaProduto, which compares the row's item with
 * ultimoProdutoSelecionado and, on a change, runs mudouSelecaoProduto to drop the cached units and
 * refill IPI, CST and CFOP. changeDadosItem is the explicit path: it cleans IPI, picks the price
 * table, then the price, then the item taxes. Inserts, edits, deletes and validation all rerun
 * calculaTotalizador, so totalItemNF stays the sum of the row totals. Collaborators are injected
 * through setters, and the getters for the serie helper, ItemBO, AcessoService and CidadeBO throw
 * ConfigurationException when unset.
 */
package com.ats.venda.view.helper.digitacaonf.impl;

import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.view.helper.DigitacaoNotaPopupSerieHelper;
import com.ats.venda.view.helper.digitacaonf.DigitacaoNotaMestreDetalheHelper;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Master-detail helper whose master is the invoice (Pojo) and whose detail rows are PedidoItem.
 */
public class DigitacaoNotaMestreDetalheHelperImpl<Pojo extends DigitacaoEmissaoNF> extends MestreDetalheHelperImpl<DialogoBean, Pojo, PedidoItem>
		implements DigitacaoNotaMestreDetalheHelper {

	private static final long serialVersionUID = -8980396393352597817L;

	/**
	 * Deproxied item last seen on the edited row; null means the next getUnidades call treats the
	 * product as newly selected.
	 */
	private Item ultimoProdutoSelecionado;
	/**
	 * Cached unit options for the current product; rebuilt by getUnidades only while null, and
	 * nulled whenever the product changes.
	 */
	private List<SelectItem> unidades;
	private DigitacaoNotaPopupSerieHelper<PedidoItem> serieHelper;
	private ItemBO<Item> itemBO;
	private AcessoService<Permissao> acessoService;
	/**
	 * Sum of getTotalItem over all rows; null until calculaTotalizador first runs.
	 */
	private Double totalItemNF;
	private CidadeBO<Cidade> cidadeBO;
	/**
	 * Price table chosen by changeParaTabelaPadrao and read by changePreco, so the first must run
	 * before the second.
	 */
	private TabelaPreco tabelaPreco;

	/**
	 * Sub form helper whose pojo is the master invoice; mudouSelecaoProduto reads the branch and
	 * customer from it, and valida links rows to it.
	 */
	private DigitacaoNotaSubFormHelperImpl helper;

	public void exibirSeries() {
		// getSerieHelper binds the current row first, so the popup works on this row's serials; it
		// can be edited only while the data is enabled.
		getSerieHelper().setEditavel(isDadosEnabled());
		getSerieHelper().exibir();
	}

	public boolean isExibeProduto() {
		// A row with no item, or with a Servico item, hides the product panel.
		if (getPojoTabela().getItem() == null || isServico()) {
			return false;
		}
		return true;
	}

	public boolean isExibeServico() {
		return isServico();
	}

	public boolean isServico() {
		// Only a Servico subtype gives true; a Produto or any other Item subtype gives false.
		return PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class) instanceof Servico;
	}

	public boolean isProdutoSerie() {
		Item item = PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class);

		// True only for a Produto whose usaSerial flag is set.
		if (item instanceof Produto && NullUtil.booleanNotNull(((Produto) item).getUsaSerial())) {
			return true;
		}

		return false;
	}

	public ComplementoPedidoItemNF getComplemento() {
		// Creates an empty complement on the row when it is missing, so this getter never hands
		// back null and callers can chain getIpi(), getIcms() and similar.
		if (getPojoTabela().getComplemento() == null) {
			getPojoTabela().setComplemento(new ComplementoPedidoItemNF());
		}

		return PersistentUtil.deproxy(getPojoTabela().getComplemento(), ComplementoPedidoItemNF.class);
	}

	// método sincronizado para que a condição 'unidades == null' não seja
	// avaliada por várias threads ao mesmo tempo.
	public synchronized List<SelectItem> getUnidades() {

		// The product check runs before the null test below, so a new product clears unidades and
		// the list is rebuilt for it. The total is also recomputed on every read. Any exception
		// goes to the message service, and whatever unidades holds, possibly null, is returned.
		try {
			verificaMudancaProduto();
			calculaTotalizador();

			// Built only once per product, and only when the row has an item.
			if (unidades == null && getPojoTabela() != null && getPojoTabela().getItem() != null) {
				unidades = new ArrayList<SelectItem>();

				Item item = PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class);

				item = getItemBO().recarrega(item); // força consulta para trazer unidades desse produto

				// This local list shadows the field: the base unit comes first, then a Produto's
				// output units, and the loop below copies them into the field as options.
				List<Unidade> unidades = new ArrayList<Unidade>();
				unidades.add(item.getUnidade().getUnidade());

				if (item instanceof Produto) {
					for (UnidadeItem unidadeItem : ((Produto) item).getUnidadesSaida()) {
						unidades.add(unidadeItem.getUnidade());
					}
				}

				for (Unidade unidade : NullUtil.collectionNotNull(unidades)) {
					this.unidades.add(new SelectItem(unidade, unidade.getUnidade()));
				}

				// A blank option is added only when there is a choice. For example, a base unit
				// plus one output unit gives three options; a lone base unit gives one.
				if (this.unidades.size() > 1) {
					this.unidades.add(new SelectItem(null, ""));
				}

				ViewUtil.ordena(this.unidades);

				// The check uses the local Unidade list. If the row's unit is unset or does not
				// belong to this item, it falls back to the item's base unit.
				if (getPojoTabela().getUnidade() == null || !unidades.contains(getPojoTabela().getUnidade())) {
					getPojoTabela().setUnidade(item.getUnidade().getUnidade());
				}
			}

		} catch (Exception e) {
			getMessageService().exception(e);
		}

		return unidades;
	}

	public boolean isCsosnObrigatorio() {
		// CSOSN is required when the logged-in branch uses a Simples regime.
		return RegimeTributario.isSimples(getAcessoService().getFilial().getRegimeTributario());
	}

	/**
	 * Método que verifica se a seleção do produto mudou. Se sim, destrói todos os
	 * objetos com lazy inicialization que dependem do listener próprio do mestre.
	 */
	private synchronized void verificaMudancaProduto() {

		// This is the first call after a reset. It records the current item and runs
		// mudouSelecaoProduto, which does nothing if there is no item.
		if (ultimoProdutoSelecionado == null) {
			ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class);
			mudouSelecaoProduto();
			return;
		}

		// The same id means the same product, so the fields the user has already filled are left
		// alone.
		if (getPojoTabela() != null && getPojoTabela().getItem() != null
				&& getPojoTabela().getItem().getId().equals(ultimoProdutoSelecionado.getId())) {
			return;
		}

		// The product changed or was removed: tracking is cleared before the new item is recorded.
		resetaCamposProduto();

		if (getPojoTabela() != null) {
			ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class);
			mudouSelecaoProduto();
		}
	}

	@Override
	public PedidoItem getPojoTabela() {
		// Narrows the base row type to PedidoItem.
		return super.getPojoTabela();
	}

	private void mudouSelecaoProduto() {

		if (ultimoProdutoSelecionado == null) {
			return;
		}

		// Forces getUnidades to rebuild the unit options for the new product.
		unidades = null;

		Item item = PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class);

		// IPI is filled only for a Produto whose tax profile has a non-empty IPI CST; otherwise
		// the else branch zeroes every IPI value.
		if (item != null && item instanceof Produto && ((Produto) item).getImposto() != null
				&& !NullUtil.isEmpty(((Produto) item).getImposto().getCstIPI())) {

			getComplemento().getIpi().setCst(((Produto) item).getImposto().getCstIPI());

			EnquadramentoIPI enquadramentoIPI = ((Produto) item).getEnquadramentoIPI();
			if (enquadramentoIPI != null && PersistentUtil.isProxy(enquadramentoIPI)) {
				enquadramentoIPI = PersistentUtil.deproxy(((Produto) item).getEnquadramentoIPI(),
						EnquadramentoIPI.class);
			}

			getComplemento().getIpi().setEnquadramentoIPI(enquadramentoIPI);
			// The IPI base percentage is always reset to BigDecimalUtil.CEM when a product with
			// IPI is chosen.
			getComplemento().getIpi().setBasePerc(BigDecimalUtil.CEM);

			// A nonzero rate already on the row is kept. Only a zero rate is replaced, by the
			// fiscal classification's IPI rate through BigDecimalUtil.percent, or by zero when
			// there is no classification.
			if (BigDecimalUtil.isZero(getComplemento().getIpi().getAliquota())) {
				getComplemento().getIpi()
						.setAliquota(item.getClassificacaoFiscal() == null ? BigDecimalUtil.ZERO
								: BigDecimalUtil.percent(item.getClassificacaoFiscal().getAliquotaIPI()));
			}

			// CST and CFOP are set only when the master has both a branch and a customer, each
			// with an address; otherwise only IPI is filled.
			if (getHelper() != null && getHelper().getPojo() != null && getHelper().getPojo().getFilial() != null
					&& getHelper().getPojo().getFilial().getEndereco() != null && getHelper().getPojo().getPessoa() != null
					&& getHelper().getPojo().getPessoa().getEndereco() != null && getComplemento() != null) {

				// Deproxy manual dos dados do perfil de imposto
				if (PersistentUtil.isProxy(((Produto) item).getImposto().getCst())) {
					((Produto) item).getImposto()
							.setCst(PersistentUtil.deproxy(((Produto) item).getImposto().getCst(), CST.class));
				}
				// The CFOPs are deproxied here so the assignments below copy concrete CFOP objects
				// into the complement.
				if (PersistentUtil.isProxy(((Produto) item).getImposto().getMesmaUF())) {
					((Produto) item).getImposto()
							.setMesmaUF(PersistentUtil.deproxy(((Produto) item).getImposto().getMesmaUF(), CFOP.class));
				}
				if (PersistentUtil.isProxy(((Produto) item).getImposto().getDistintaUFContribuinte())) {
					((Produto) item).getImposto().setDistintaUFContribuinte(
							PersistentUtil.deproxy(((Produto) item).getImposto().getDistintaUFContribuinte(), CFOP.class));
				}
				if (PersistentUtil.isProxy(((Produto) item).getImposto().getDistintaUF())) {
					((Produto) item).getImposto()
							.setDistintaUF(PersistentUtil.deproxy(((Produto) item).getImposto().getDistintaUF(), CFOP.class));
				}

				// CST comes from the product's tax profile.
				getComplemento().setCst(((Produto) item).getImposto().getCst());

				// Recarrega as cidades da filial e do cliente para comparar os estados.
				getHelper().getPojo().getFilial().getEndereco()
						.setCidade(getCidadeBO()
								.recarrega(getHelper().getPojo().getFilial().getEndereco().getCidade()));
				// The reloaded cities replace the ones on both addresses, so their states can be
				// compared below.
				getHelper().getPojo().getPessoa().getEndereco()
						.setCidade(getCidadeBO()
								.recarrega(getHelper().getPojo().getPessoa().getEndereco().getCidade()));

				// If either state is unknown, the complement's CFOP is left as it was.
				if (getHelper().getPojo().getFilial().getEndereco().getCidade().getEstado() != null
						&& getHelper().getPojo().getPessoa().getEndereco().getCidade().getEstado() != null) {

					// Same Estado instance means a same-state sale and the mesmaUF CFOP. Otherwise
					// the customer's ICMS contributor flag picks between the two interstate CFOPs,
					// so the master's pessoa must be a Cliente here.
					if (getHelper().getPojo().getFilial().getEndereco().getCidade().getEstado() == getHelper().getPojo().getPessoa()
							.getEndereco().getCidade().getEstado()) {
						getComplemento().setCfop(((Produto) item).getImposto().getMesmaUF());
					} else {

						// INICIO dos calculos de CFOP do mestre detalhe e verificação se clientes são contribuintes do ICMS.
						if (((Cliente) getHelper().getPojo().getPessoa()).getContribuinteICMS()) {
							getComplemento()
									.setCfop(((Produto) item).getImposto().getDistintaUFContribuinte());
						} else {
							getComplemento().setCfop(((Produto) item).getImposto().getDistintaUF());
						}
						// FIM dos calculos dos CFOP do mestre detalhe
					}

				}

			}
		} else {
			// Without an IPI CST in the profile, all IPI fields are cleared, including the base
			// percentage and the value.
			getComplemento().getIpi().setCst("");
			getComplemento().getIpi().setEnquadramentoIPI(null);
			getComplemento().getIpi().setAliquota(BigDecimalUtil.ZERO);
			getComplemento().getIpi().setBasePerc(BigDecimalUtil.ZERO);
			getComplemento().getIpi().setBaseValor(BigDecimalUtil.ZERO);
			getComplemento().getIpi().setValor(BigDecimalUtil.ZERO);
		}
	}

	@Override
	protected void valida() {
		// Links the row to the master invoice before the base validation runs; the total is
		// refreshed afterwards.
		if (getPojoTabela().getPedido() == null) {
			getPojoTabela().setPedido(getHelper().getPojo());
		}

		super.valida();

		calculaTotalizador();
	}

	public void changeDadosItem() {
		// Order matters: IPI is cleaned first, the price table is chosen before the price that
		// depends on it, and taxes come last.
		trataDadosIPI();

		changeParaTabelaPadrao();
		changePreco();

		changeImpostosItem();
	}

	/**
	 * The page's change of the row's product: changeDadosItem with its failures (a product without
	 * a tax profile) given as messages, so the row can still be typed by hand.
	 */
	public void changeItem() {
		try {
			changeDadosItem();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	public void changeParaTabelaPadrao() {
		if (getPojoTabela().getItem() != null) {

			boolean existeTabelaPadrao = false;

			// The loop does not stop, so the last default table wins. With no default table the
			// first listed one is used, and an item with no prices leaves tabelaPreco unchanged.
			for (TabelaPrecoItem tabelaPreco : NullUtil.listNotNull(getPojoTabela().getItem().getPrecos())) {
				if (tabelaPreco.getTabelaPreco().getPadrao()) {
					this.setTabelaPreco(tabelaPreco.getTabelaPreco());
					existeTabelaPadrao = true;
				}
			}

			if (!existeTabelaPadrao) {
				List<TabelaPrecoItem> tpi = getPojoTabela().getItem().getPrecos();
				if (tpi == null || tpi.isEmpty()) {
					return;
				}
				this.setTabelaPreco(tpi.iterator().next().getTabelaPreco());
			}

		}
	}

	public void changeImpostosItem() {
		// Copies the product's tax profile onto the complement. CEST is cleared unless the new CST
		// or CSOSN allows it, IPI is cleaned when its CST is empty, then ICMS and CFOP are set for
		// the customer. A missing profile only raises a message.
		Item item = getPojoTabela().getItem();

		if (item != null && item instanceof Produto) {
			Produto produto = (Produto) item;
			ImpostoProduto iP = produto.getImposto();

			if (iP != null) {
				ComplementoPedidoItemNF cp = getComplemento();
				cp.setCst(iP.getCst());
				trataDadosCest();
				cp.setCsosn(iP.getCsosn());
				trataDadosCest();
				cp.getIpi().setCst(iP.getCstIPI());
				trataDadosIPI();
				cp.getPis().setCst(iP.getPis().getCst());
				cp.getPis().setAliquota(iP.getPis().getAliquota());
				cp.getCofins().setCst(iP.getCofins().getCst());
				cp.getCofins().setAliquota(iP.getCofins().getAliquota());

				changeImpostoCliente(iP, cp);

			} else
				ValidationUtil.trataMensagens(new ListaMensagens("Perfil de imposto não encontrado."));
		}
	}

	public void changeImpostoCliente(ImpostoProduto iP, ComplementoPedidoItemNF cp) {

		// Nothing changes when the invoice has no customer yet. The customer's city is looked up
		// again through cidadeBO to get its state.
		Pessoa pessoa = ((DigitacaoEmissaoNF) getPojo()).getPessoa();
		if (pessoa != null) {

			Cidade cidadeCliente = pessoa.getEndereco().getCidade();
			cidadeCliente = getCidadeBO().busca(cidadeCliente);
			Estado estadoPessoa = cidadeCliente.getEstado();

			boolean igExiste = false;

			// Takes the ICMS rate and base from the entry whose destination is the customer's
			// state. The last match wins, and the base value is zeroed in every case.
			for (IcmsGeral iG : iP.getValoresICMS()) {
				if (iG.getDestino().equals(estadoPessoa)) {
					cp.getIcms().setAliquota(NullUtil.bigDecimalNotNull(iG.getAliquota()));
					cp.getIcms().setBasePerc(NullUtil.bigDecimalNotNull(iG.getBase()));
					cp.getIcms().setBaseValor(BigDecimal.ZERO);
					igExiste = true;
				}
			}
			if (!igExiste) {
				cp.getIcms().setAliquota(BigDecimal.ZERO);
				cp.getIcms().setBasePerc(BigDecimal.ZERO);
				cp.getIcms().setBaseValor(BigDecimal.ZERO);
			}

			// In-state here means the logged-in branch's state equals the customer's state, unlike
			// mudouSelecaoProduto, which uses the invoice's branch.
			boolean cfopEstadual = getAcessoService().getFilial().getEndereco().getCidade().getEstado().equals(estadoPessoa);

			boolean cfopExiste = false;

			// Operations are matched by description text. A match also replaces the CST set
			// earlier; no match clears the CFOP but keeps the CST.
			for (OperacaoCFOPSaida op : iP.getOperacaoCFOPSaida()) {
				if (op.getOperacaoSaida().getDescricao().equals(((DigitacaoEmissaoNF) getPojo()).getOperacao().getDescricao())) {
					cp.setCst(op.getCst());
					if (cfopEstadual) {
						cp.setCfop(op.getMesmaUF());
					} else {
						cp.setCfop(op.getDistintaUF());
					}
					cfopExiste = true;
				}

			}

			if (!cfopExiste) {
				cp.setCfop(null);
			}

		}

	}

	public void changePreco() {
		if (getPojoTabela().getItem() != null) {

			// The price comes from the entry whose table equals tabelaPreco; with no match, the
			// row keeps its current price.
			for (TabelaPrecoItem tabelaPreco : NullUtil.listNotNull(getPojoTabela().getItem().getPrecos())) {
				if (tabelaPreco.getTabelaPreco().equals(this.tabelaPreco)) {
					getPojoTabela().setPreco(tabelaPreco.getPreco());
				}
			}

		}
	}

	public void trataDadosIPI() {
		// An empty IPI CST zeroes every other IPI field; the CST itself is left as is.
		if (NullUtil.isEmpty(getComplemento().getIpi().getCst())) {
			getComplemento().getIpi().setEnquadramentoIPI(null);
			getComplemento().getIpi().setAliquota(BigDecimalUtil.ZERO);
			getComplemento().getIpi().setBasePerc(BigDecimalUtil.ZERO);
			getComplemento().getIpi().setBaseValor(BigDecimalUtil.ZERO);
			getComplemento().getIpi().setValor(BigDecimalUtil.ZERO);
		}
	}

	public void trataDadosCest() {
		if (!isCestHabilitado()) {
			getComplemento().setCest(null);
		}
	}

	public boolean isCestHabilitado() {
		// With no branch or regime, CEST is disabled. Outside Simples, the last two CST digits are
		// checked, for example code 060 gives 60, which is allowed. Under Simples, the last three
		// CSOSN digits are checked, for example 500.
		RegimeTributario regime = ((DigitacaoEmissaoNF) getPojo()).getFilial() != null
				? ((DigitacaoEmissaoNF) getPojo()).getFilial().getRegimeTributario()
				: null;
		if (regime == null) {
			return false;
		}

		if (!RegimeTributario.isSimples(regime) && getComplemento().getCst() != null) {
			String cst = StringUtil.ultimos(getComplemento().getCst().getCodigoCST(), 2);
			return ObjectUtil.estaDentre(cst, "10", "30", "60", "70", "90");
		}

		if (RegimeTributario.isSimples(regime) && getComplemento().getCsosn() != null) {
			String csosn = StringUtil.ultimos(getComplemento().getCsosn().getCodigoCSOSN(), 3);
			return ObjectUtil.estaDentre(csosn, "201", "202", "203", "500", "900");
		}
		return false;
	}

	@Override
	protected void resetaMestreDetalhe() {
		// Product tracking is cleared before the base reset, so the next row starts as a new
		// selection.
		resetaCamposProduto();
		super.resetaMestreDetalhe();
	}

	protected void resetaCamposProduto() {
		ultimoProdutoSelecionado = null;
		unidades = null;

	}

	private void preparaExibicaoPojo() {
		// Records the selected row's item as the last product. When getUnidades later sees the
		// same item it does not overwrite the stored IPI, CST and CFOP, but the unit options are
		// still rebuilt because the cache was cleared.
		resetaCamposProduto();

		ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoSelecionado().getItem(), Item.class);
	}

	@Override
	protected void copiaPojoSelecionado() {
		preparaExibicaoPojo();
		// Tracking is prepared before the base copy runs.
		super.copiaPojoSelecionado();
	}

	@Override
	protected void exibePojoSelecionado() {
		preparaExibicaoPojo();
		super.exibePojoSelecionado();
	}

	@Override
	public String incluir() {
		// Returns null so the view does not navigate away; the total is recomputed after the base
		// insert.
		super.incluir();

		calculaTotalizador();

		return null;
	}

	@Override
	public String alterar() {
		super.alterar();
		calculaTotalizador();

		return null;
	}

	@Override
	public String excluir() {
		super.excluir();
		calculaTotalizador();

		return null;
	}

	public void calculaTotalizador() {

		// Null rows are skipped. For example, rows totalling 10.0 and 5.5 give 15.5.
		setTotalItemNF(0.0);
		if (getItens() != null) {
			for (PedidoItem pedItem : getItens()) {
				if (pedItem != null) {
					setTotalItemNF(NullUtil.doubleNotNull(getTotalItemNF()) + NullUtil.doubleNotNull(pedItem.getTotalItem()));
				}
			}
		}
	}

	public DigitacaoNotaPopupSerieHelper<PedidoItem> getSerieHelper() {
		// Throws when the helper was not injected; every call rebinds it to the current row.
		if (serieHelper == null) {
			throw new ConfigurationException("Helper de serie não foi informado.");
		}

		serieHelper.setPojoTabela(getPojoTabela());

		return serieHelper;
	}

	public void setSerieHelper(DigitacaoNotaPopupSerieHelper<PedidoItem> serieHelper) {
		this.serieHelper = serieHelper;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			// ItemBO must be injected; getUnidades needs it to reload the item.
			throw new ConfigurationException("ItemBO não foi configurado corretamente.");
		}

		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Supplies the logged-in branch used by isCsosnObrigatorio and changeImpostoCliente.
		if (acessoService == null)
			throw new ConfigurationException("Acesso Service não configurado.");

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public Double getTotalItemNF() {
		return totalItemNF;
	}

	public void setTotalItemNF(Double totalItemNF) {
		this.totalItemNF = totalItemNF;
	}

	public CidadeBO<Cidade> getCidadeBO() {
		// Needed by mudouSelecaoProduto and changeImpostoCliente to reload cities.
		if (cidadeBO == null) {
			throw new ConfigurationException("BO de cidade não configurado.");
		}

		return cidadeBO;
	}

	public void setCidadeBO(CidadeBO<Cidade> cidadeBO) {
		this.cidadeBO = cidadeBO;
	}

	public DigitacaoNotaSubFormHelperImpl getHelper() {
		return helper;
	}

	public void setHelper(DigitacaoNotaSubFormHelperImpl helper) {
		this.helper = helper;
	}

	@Override
	public void injetaHelper(DigitacaoNotaSubFormHelperImpl helper) {
		this.helper = helper;
	}

	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		// Setting this directly changes which entry changePreco picks on its next run.
		this.tabelaPreco = tabelaPreco;
	}
}
