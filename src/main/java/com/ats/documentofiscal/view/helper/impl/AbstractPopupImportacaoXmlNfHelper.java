/*
 * Drives the popup for importing an NF-e XML: it holds the imported note and its items, shows a
 * sortable table of the items, and checks whether each row is complete. It opens child popups for
 * serial numbers and grades, both acting on the item the user last selected. Confirmation, linking
 * units, building the supplier and access to the import facade come from subclasses through the
 * abstract methods. The note, the table and the selected item are shared state. limpa() and
 * ocultar() drop the note and the table so the next note rebuilds the table.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.facade.NotaImportadaXmlFacade;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportadaGrade;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.view.helper.PopupImportacaoXmlNfHelper;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.model.service.ParametroSerialService;
import com.ats.estoque.view.helper.PopupGradeHelper;
import com.ats.estoque.view.helper.PopupSerieHelper;
import com.ats.estoque.view.helper.impl.AbstractPopupGradeHelper;
import com.ats.estoque.view.helper.impl.AbstractPopupSerieHelper;
import com.ats.framework.exception.PendenciaConfirmacaoException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPopupImportacaoXmlNfHelper extends AbstractPopupHelper implements PopupImportacaoXmlNfHelper {

	private static final Logger logger = LoggerFactory.getLogger(AbstractPopupImportacaoXmlNfHelper.class);
	/**
	 * Request-map key for the id of the supplier built by prepararFornecedor; the class-name
	 * prefix keeps it from clashing with other request attributes.
	 */
	private static final String CHAVE_FORNECEDOR = AbstractPopupImportacaoXmlNfHelper.class.getName() + "--fornecedorPreparado";
	
	/**
	 * Confirmation prompts keyed by the pending decision: linking products to the supplier,
	 * linking entry units, registering an unknown supplier, and accepting quantities above the
	 * purchase order. The view reads them through getMensagensConfirmacao.
	 */
	private static final Map<String, String> MENSAGENS_CONFIRMACAO = new MapBuilder()
			.put("vincularProdutosFornecedor", "Um ou mais dos produtos não estão vinculados ao fornecedor. Deseja vinculá-los automaticamente?")
			.put("amarrarUnidadesEntrada", "Um ou mais das unidades de entrada não estão vinculadas ao produto correspondente. Deseja vinculá-las automaticamente?")
			.put("cadastrarFornecedorAutomaticamente", "O fornecedor da NF-e não está cadastrado no sistema e portanto não será possível prosseguir com a importação. Deseja cadastrá-lo agora?")
			.put("permitirQuantidadeSuperior", "Um ou mais itens possuem quantidade superior a quantidade definida na ordem de compra. Deseja prosseguir com a importação?")
			.getMap();
	
	private PopupSerieHelper popupSerieHelper;
	private PopupGradeHelper<ItemNotaImportadaGrade> popupGradeHelper;
	private NotaImportada importada;
	/**
	 * The item whose serials or grades are being edited; both child popups resolve their master
	 * row through this field on every call.
	 */
	private ItemNotaImportada itemSelecionado;
	private ItemBO<Item> itemBO;
	private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
	private ParametroSerialService parametroSerialService;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private TabelaOrdenavelHelper<ItemNotaImportada> tabelaOrdenavel;
	
	/**
	 * Grade editor bound to the selected imported item; rows are copied out of the item and
	 * written back only through atualizaItensGrade.
	 */
	public class PopupGradeHelperImpl extends AbstractPopupGradeHelper<ItemNotaImportadaGrade> {
		public ItemNotaImportada getMestre() {
			return AbstractPopupImportacaoXmlNfHelper.this.getItemSelecionado();
		}
		
		protected void atualizaItensGrade(List<ItemNotaImportadaGrade> itens) {
			getMestre().setGradesNf(itens);
		}
		
		@Override
		public synchronized List<SelectItem> getGrades() {
			// With no item selected the combo is empty, so getProdutoSelecionado is never reached
			// with a null master.
			if (getMestre() == null) {
				return new ArrayList<SelectItem>();
			}
			return super.getGrades();
		}
		
		protected Item getProdutoSelecionado() {
			return getMestre().getProduto();
		}
		
		@Override
		protected boolean isLinhaDado(ItemNotaImportadaGrade item) {
			// Only rows with a non-empty quantity count as filled data; a row left at zero is
			// ignored by validation.
			return !BigDecimalUtil.isEmpty(item.getQuantidade());
		}
		
		/**
		 * Builds fresh rows that keep only grade and quantity from the item's stored grades, so
		 * edits do not touch the item until they are saved. Price and discount always come from
		 * the XML line through novoItemGrade.
		 */
		protected List<ItemNotaImportadaGrade> criaCopiaItensGrade() {
			List<ItemNotaImportadaGrade> itens = new ArrayList<ItemNotaImportadaGrade>();
			for (ItemNotaImportadaGrade original : NullUtil.listNotNull(getMestre().getGradesNf())) {
				ItemNotaImportadaGrade novo = novoItemGrade();
				novo.setRelacionamentoGrade(original.getRelacionamentoGrade());
				novo.setQuantidade(original.getQuantidade());
				itens.add(novo);
			}
			return itens;
		}
		
		@Override
		protected ItemNotaImportadaGrade novoItemGrade() {
			ItemNotaImportadaGrade itemGrade = new ItemNotaImportadaGrade();
			itemGrade.setQuantidade(BigDecimal.ZERO);
			// Price and discount come from the XML product line, with null values replaced by
			// NullUtil.
			itemGrade.setPreco(NullUtil.bigDecimalNotNull(getMestre().getDet().getProd().getVUnCom()));
			itemGrade.setDescontoValor(NullUtil.bigDecimalNotNull(getMestre().getDet().getProd().getVDesc()));
			
			// Only a positive price is used as a divisor, so a zero price never causes a division
			// by zero and leaves the percentage at zero.
			if (itemGrade.getPreco().compareTo(BigDecimal.ZERO) > 0) {
				itemGrade.setDescontoPercentual(
						itemGrade.getDescontoValor()
						.multiply(BigDecimal.valueOf(100))
						.divide(itemGrade.getPreco(), 4, RoundingMode.HALF_UP)
						);
			} else {
				itemGrade.setDescontoPercentual(BigDecimal.ZERO);
			}
			
			return itemGrade;
		}
		
		/**
		 * Lists only grade links of a Produto whose ativo flag NullUtil.booleanNotNull reports
		 * true. Each link is reloaded through the BO before its label is built, so the label uses
		 * the stored record.
		 */
		protected void preencheComboGrade(List<SelectItem> grades, Item item) {
			if (item instanceof Produto) {
				Produto prod = (Produto) item;
				for (RelacionamentoGrade grade : prod.getRelacionamentosGrade()) {
					if (NullUtil.booleanNotNull(grade.getAtivo())) {
						grade = super.getRelacionamentoGradeBO().busca(grade);
						grades.add(new SelectItem(grade.getId(), super.descreve(grade)));
					}
				}
			}
		}
		
		@Override
		protected void setGrade(ItemNotaImportadaGrade item, RelacionamentoGrade grade) {
			item.setRelacionamentoGrade(grade);
		}
		
		@Override
		protected RelacionamentoGrade getGrade(ItemNotaImportadaGrade item) {
			return item == null ? null : item.getRelacionamentoGrade();
		}
		
		/**
		 * Adds each row's quantity times price, reduced by its percentage discount, then subtracts
		 * the fixed discount value. A null quantity counts as zero.
		 */
		public BigDecimal getValorTotal() {
			BigDecimal valorTotal = BigDecimal.ZERO;
			for (ItemNotaImportadaGrade item : NullUtil.listNotNull(getItens())) {
				BigDecimal quantidade = NullUtil.bigDecimalNotNull(item.getQuantidade());
				valorTotal = valorTotal
						.add(BigDecimalUtil.discountPercent(quantidade.multiply(item.getPreco()), item.getDescontoPercentual()))
						.subtract(BigDecimalUtil.currency(item.getDescontoValor()));
			}
			return valorTotal;
		}
		
		@Override
		protected void valida(List<ItemNotaImportadaGrade> itensPreenchidos) {
			super.valida(itensPreenchidos);
			// The filled quantities must add up exactly to the XML quantity; compareTo ignores
			// scale, so 1.5 + 0.5 = 2.00 against a qCom of 2 passes.
			BigDecimal qtdTotal = BigDecimal.ZERO;
			for (ItemNotaImportadaGrade item : NullUtil.listNotNull(itensPreenchidos)) {
				qtdTotal = qtdTotal.add(item.getQuantidade());
			}
			new ValidationDSL()
					.verdadeiro("A quantidade informada não é coerente com a quantidade do itens no XML.",
							qtdTotal.compareTo(NullUtil.bigDecimalNotNull(getMestre().getDet().getProd().getQCom())) == 0)
					.valida();
		}
	}
	
	/**
	 * Also drops the cached table, so the next note shown builds its rows again.
	 */
	@Override
	public void limpa() {
		importada = null;
		tabelaOrdenavel = null;
	}
	
	@Override
	public NotaImportada getImportada() {
		return importada;
	}
	
	@Override
	public void setImportada(NotaImportada importada) {
		this.importada = importada;
	}
	
	public ItemNotaImportada getItemSelecionado() {
		return itemSelecionado;
	}
	
	public void setItemSelecionado(ItemNotaImportada itemSelecionado) {
		this.itemSelecionado = itemSelecionado;
	}
	
	/**
	 * If the facade fails, the error is logged and shown, and the item is treated as not using
	 * serials.
	 */
	public boolean usaSerie(ItemNotaImportada itemNotaImportada) {
		try {
			return getNotaImportadaXmlFacade().usaSerie(itemNotaImportada);
		} catch (Exception e) {
			String mensagem = "Ocorreu um problema ao tentar determinar se o produto usa serial.";
			logger.error(mensagem, e);
			getMsgService().error(mensagem);
			return false;
		}
	}
	
	/**
	 * If the facade fails, the error is logged and shown, and the item is treated as not using
	 * grades.
	 */
	public boolean usaGrade(ItemNotaImportada itemNotaImportada) {
		try {
			return getNotaImportadaXmlFacade().usaGrade(itemNotaImportada);
		} catch (Exception e) {
			String mensagem = "Ocorreu um problema ao tentar determinar se o produto usa grade.";
			logger.error(mensagem, e);
			getMsgService().error(mensagem);
			return false;
		}
	}
	
	/**
	 * Without purchase-order integration the fields are always enabled; with it they stay locked
	 * until the note has a purchase order.
	 */
	public boolean getCamposEnabled() {
		return !integraComOC() ? true : getImportada().getOrdemCompra() != null;
	}
	
	/**
	 * A row is complete only when any required grades and serials are filled in and both product
	 * and unit are set. If the usaGrade or usaSerie lookup fails, that requirement is skipped.
	 */
	public boolean linhaCompleta(ItemNotaImportada itemNotaImportada) {
		if (usaGrade(itemNotaImportada) && NullUtil.isEmpty(itemNotaImportada.getGradesNf())) {
			return false;
		}
		
		if (usaSerie(itemNotaImportada) && (itemNotaImportada.getSeriais() == null
				|| itemNotaImportada.getSeriais().isEmpty())) {
			return false;
		}
		
		if (itemNotaImportada.getProduto() == null) {
			return false;
		}
		
		if (itemNotaImportada.getUnidade() == null) {
			return false;
		}
		return true;
	}
	
	@Override
	public void exibir(NotaImportada importada) {
		setImportada(importada);
		exibir();
	}
	
	/**
	 * Selects the item first so the serial popup's getMestre points at it when it opens.
	 */
	public void informarSeriais(ItemNotaImportada item) {
		setItemSelecionado(item);
		getPopupSerieHelper().exibir();
	}
	
	public void informarGrades(ItemNotaImportada item) {
		setItemSelecionado(item);
		getPopupGradeHelper().exibir();
	}
	
	public void salvarTemporario() {
		try {
			getNotaImportadaXmlFacade().salvaTemporario(getImportada());
			getMsgService().info("Importação salva com sucesso.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * A pending-confirmation exception only logs a warning and leaves the popup open for the user
	 * to answer. Any other error is shown through the message service. The popup closes only when
	 * efetuaConfirmacao returns normally.
	 */
	@Override
	public String confirmar() {
		try {
			efetuaConfirmacao();
			ocultar();
		} catch (PendenciaConfirmacaoException e) {
			logger.warn("Ainda há confirmações pendentes.", e);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}
	
	@Override
	public String vinculaUnidades(){
		vinculaUnidadesEntrada();
		confirmar();
		return null;
	}
	
	@Override
	public String cancelar() {
		limpa();
		ocultar();
		return null;
	}
	
	@Override
	public String ocultar() {
		limpa();
		return super.ocultar();
	}
	
	@Override
	public long getFornecedorPreparado() {
		// The id exists only in the current request, after prepararFornecedor stored it. Otherwise
		// NullUtil.longNotNull supplies the fallback.
		Long ident = (Long) ViewUtil.getRequestMap().get(CHAVE_FORNECEDOR);
		return NullUtil.longNotNull(ident);
	}
	
	@Override
	public String prepararFornecedor() {
		// The supplier built from the note goes into temporary storage, and only its id travels in
		// the request map.
		Fornecedor fornecedor = getNotaImportadaXmlFacade().montaFornecedor(getImportada());
		Long ident = getTempDataHelper().put(Fornecedor.class, fornecedor);
		ViewUtil.getRequestMap().put(CHAVE_FORNECEDOR, ident);
		return null;
	}
	
	public abstract void efetuaConfirmacao();
	public abstract void vinculaUnidadesEntrada();
	public abstract MessageService getMsgService();
	public abstract TempDataHelper getTempDataHelper();
	public abstract NotaImportadaXmlFacade getNotaImportadaXmlFacade();
	public abstract boolean integraComOC();
	public abstract String getNomeView();
	
	public Map<String, String> getMensagensConfirmacao() {
		return MENSAGENS_CONFIRMACAO;
	}
	
	public TabelaOrdenavelHelper<ItemNotaImportada> getTabelaOrdenavel() {
		// Built lazily from a copy of the note's item list, so items added to the note later
		// appear only after limpa resets the table. The view name and facade are captured once,
		// when the table is built.
		if (tabelaOrdenavel == null) {
			final List<ItemNotaImportada> lista = new ArrayList<ItemNotaImportada>(getImportada().getItens());
			final String nomeView = getNomeView();
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			
			AbstractTabelaOrdenavelHelper<ItemNotaImportada> helper;
			helper = new AbstractTabelaOrdenavelHelper<ItemNotaImportada>() {
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					//não utilizado
				}
				protected List<ItemNotaImportada> getListaDados() {
					return lista;
				}
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}
				protected String getNomeView() {
					return nomeView;
				}
			};
			helper.setDefaultMaximoLinhas(11);
			tabelaOrdenavel = helper;
		}
		return tabelaOrdenavel;
	}
	
	public synchronized PopupSerieHelper getPopupSerieHelper() {
		// Created once per helper. Its anonymous methods resolve the master on every call, so the
		// same popup serves whichever item informarSeriais selected.
		if (popupSerieHelper == null) {
			AbstractPopupSerieHelper helper =  new AbstractPopupSerieHelper() {
				public ItemNotaImportada getMestre() {
					return AbstractPopupImportacaoXmlNfHelper.this.getItemSelecionado();
				}
				
				protected Collection<SerialAuxiliar> listaSeriais() {
					// Hands the popup a copy, so edits stay off the item until atualizaSeriais
					// runs.
					return new ArrayList<SerialAuxiliar>(NullUtil.collectionNotNull(getMestre().getSeriais()));
				}
				
				protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
					// Storing a HashSet collapses serials that are equal.
					Set<SerialAuxiliar> list = new HashSet<SerialAuxiliar>();
					list.addAll(NullUtil.collectionNotNull(numerosSerie));
					getMestre().setSeriais(list);
				}
				
				@Override
				protected void validaSeriais(Collection<SerialAuxiliar> numerosSerie) {
					super.validaSeriais(numerosSerie);
					// intValue truncates, so a quantity of 2.5 requires exactly 2 serials.
					BigDecimal quantidade = getMestre().getDet().getProd().getQCom();
					new ValidationDSL()
							.verdadeiro("A quantidade de séries digitadas não coincide com a quantidade informada.",
									quantidade.intValue() == numerosSerie.size())
							.valida();
				}
			};

			helper.setEditavel(true);
			helper.setMessageService(getMsgService());
			helper.setParametroSerialService(getParametroSerialService());
			helper.setFachadaConfiguracao(getFachadaConfiguracao());
			popupSerieHelper = helper;
		}
		return popupSerieHelper;
	}
	
	public synchronized PopupGradeHelper<ItemNotaImportadaGrade> getPopupGradeHelper() {
		// Lazily built with the BOs that the grade combo and the grade lookups need.
		if (popupGradeHelper == null) {
			PopupGradeHelperImpl helper = new PopupGradeHelperImpl();
			helper.setEditavel(true);
			helper.setMessageService(getMsgService());
			helper.setItemBO(getItemBO());
			helper.setRelacionamentoGradeBO(getRelacionamentoGradeBO());
			popupGradeHelper = helper;
		}
		return popupGradeHelper;
	}
	
	public ItemBO<Item> getItemBO() {
		return itemBO;
	}
	
	public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
		return relacionamentoGradeBO;
	}
	
	public ParametroSerialService getParametroSerialService() {
		return parametroSerialService;
	}
	
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}
	
}
