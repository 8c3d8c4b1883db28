/*
 * Backs a master-detail screen for stock adjustment documents, where each detail row
 * (AcertoEstoque) moves a quantity of an item, optionally tied to a grade and to serial numbers.
 * valida checks the row being edited against per-filial parameters, available stock and serial
 * entry dates before the base class accepts it. processaParaGravacao repeats the stock check over
 * all rows before the save. Stock, reserved stock and cost all come from the same grade rule in
 * the define* methods. Collaborators are injected through setters, and most getters throw
 * ConfigurationException when theirs is missing.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.config.ParametroAcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.query.DocumentoAcertoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.view.helper.AcertoEstoquePopupSerieHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.framework.view.helper.FormHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DocumentoAcertoEstoqueHelperImpl<Bean extends DialogoBean, Pojo extends DocumentoAcertoEstoque, PojoTabela extends AcertoEstoque>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements FormHelper<DialogoBean, Pojo> {

	private static final long serialVersionUID = 3890310212700449002L;
	private ItemBO<Item> itemBO;
	private ParametroAcertoEstoque parametroAcertoEstoque;
	private AcessoService<Permissao> acessoService;
	private AcertoEstoquePopupSerieHelper popupSerieHelper;
	private ItemCadastroFacade<Item> itemFacade;
	private SerialBO<Serial> serialBO;

	public int getDefaultMaximoLinhas() {
		return 12;
	}

	@Override
	public void processaParaGravacao() {
		// Collects every shortage first, so one ValidationException lists all failing products
		// rather than only the first.
		ListaMensagens erros = new ListaMensagens();
		for (PojoTabela pojo : getItens()) {
			// Each row takes the header's movement type, replacing whatever it held, so the check
			// below and the base save both see the document's type.
			pojo.setTipoMovEstoque(((DocumentoAcertoEstoque) getPojo()).getTipoMovEstoque());
			// Only SAIDA_ES is checked here, by equality, while valida checks any type whose
			// EntradaSaida is SAIDA. Example: quantidade 5 with 3 in stock fails; a row whose
			// grade cannot be resolved has stock 0, so any positive quantity fails.
			// The quantity compared is the sum over all rows of the same item and grade.
			if (pojo.getTipoMovEstoque().equals(TipoMovEstoque.SAIDA_ES)
					&& somaQuantidadeMesmoEstoque(pojo) > defineEstoqueItem(pojo)) {
				erros.adicionarErro(new StringBuilder("O produto ").append(pojo.getItem().getCodigo()).append(" - ").append(pojo.getItem().getDescricao())
						.append(" não possui estoque suficiente.").toString());
			}
		}
		if (erros.contemErros()) {
			throw new ValidationException(erros.getErros());
		}
		// Reached only when no row failed, after every row has been stamped with the header type.
		super.processaParaGravacao();
	}

	@Override
	public void processaParaExibicao() {
		// Loads the lazy user, serial and grade associations of every row before the base display
		// step, so they can be read when the rows are shown.
		for (AcertoEstoque acerto : getItens()) {
			PersistentUtil.inicializa(acerto.getUsuario());
			PersistentUtil.inicializa(acerto.getSeriais());
			PersistentUtil.inicializa(acerto.getRelacionamentoGrade());
		}
		super.processaParaExibicao();
	}

	/**
	 * Sums precoCusto × quantidade over the header's rows, with a null list counted as empty and
	 * null values as 0. Example: rows (10.0, 3) and (null, 5) give 30.0 + 0.0 = 30.0.
	 */
	public Double getTotalItens() {
		Double total = 0.0;
		for (AcertoEstoque item : NullUtil.collectionNotNull(((DocumentoAcertoEstoque) getPojo()).getItens())) {
			Double precoCusto = NullUtil.doubleNotNull(item.getPrecoCusto());
			Double quantidade = NullUtil.doubleNotNull(item.getQuantidade());
			total += precoCusto * quantidade;
		}
		return total;
	}

	@Override
	protected void valida() {
		// Works on the row being edited (getPojoTabela), which is stamped with the header's
		// movement type and the logged-in user before any check runs.
		getPojoTabela().setTipoMovEstoque(((DocumentoAcertoEstoque) getPojo()).getTipoMovEstoque());
		getPojoTabela().setUsuario(getAcessoService().getUsuario());
		ListaMensagens erros = new ListaMensagens();
		// The date and cost requirements follow per-filial parameters; when a parameter is off,
		// its field is not checked at all.
		if (getHabilitaData()) {
			if (getPojoTabela().getDataAcerto() == null) {
				erros.adicionarErro("O preenchimento do campo \"Data do acerto\" é obrigatório.");
			}
		}
		if (getExibePrecoCusto()) {
			if (getPojoTabela().getPrecoCusto() == null || getPojoTabela().getPrecoCusto() <= 0) {
				erros.adicionarErro("O preenchimento do campo \"Preço de custo\" é obrigatório e deve ser maior que R$ 0,00.");
			}
		}
		// Stock check for any exit type; defineEstoqueItem returns 0 when no grade resolves, so
		// such a row fails for any positive quantity.
		if (isTipoSaida(getPojoTabela()) && getPojoTabela().getQuantidade() > defineEstoqueItem(getPojoTabela())) {
			erros.adicionarErro(new StringBuilder("O produto ").append(getPojoTabela().getItem().getCodigo()).append(" - ")
					.append(getPojoTabela().getItem().getDescricao()).append(" não possui estoque suficiente.").toString());
		}

		SimpleDateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
		// SAIDA
		if (((DocumentoAcertoEstoque) getPojo()).getTipoMovEstoque().equals(TipoMovEstoque.SAIDA_ES)) {
			// valida serial
			for (AcertoEstoqueSerial serie : NullUtil.collectionNotNull(getPojoTabela().getSeriais())) {
				// Looks up the latest movement of this serial for the row's item. A movement type
				// from 1 to 20 dated after the adjustment is an error. Example: entry on
				// 10/05/2023 and adjustment dated 08/05/2023 gives a message quoting 10/05/2023.
				// Nothing is checked when the serial has no movement or the row has no date.
				Serial serial = getSerialBO().buscaUltimaMovimentacaoSerial(getPojoTabela().getItem().getId(),
						serie.getSerial().getSerial());
				if ((serial != null && (serial.getTipoMovEstoque() >= 1 && serial.getTipoMovEstoque() <= 20))
						&& (getPojoTabela().getDataAcerto() != null
								&& serial.getDataMovimento().after(getPojoTabela().getDataAcerto()))) {

					erros.adicionarErro(
							new StringBuilder("A data do acerto do número de série ").append(serial.getSerial())
									.append(" não pode ser anterior à data de sua entrada no estoque (")
									.append(formatoData.format(serial.getDataMovimento())).append(").").toString());
				}
			}
		}

		// All errors are thrown together before the item is touched.
		if (erros.contemErros()) {
			throw new ValidationException(erros.getErros());
		}
		if (getPojoTabela() != null && getPojoTabela().getItem() != null) {
			// The item is marked dirty only once validation passed, then the base class runs its
			// own validation.
			getPojoTabela().getItem().setDirtyItem(true);
		}
		super.valida();
	}

	/**
	 * Sums the quantities of the document's rows that share the given row's item and grade,
	 * the row itself included.
	 */
	private Double somaQuantidadeMesmoEstoque(PojoTabela pojo) {
		Double total = 0.0;
		for (PojoTabela outro : getItens()) {
			boolean mesmoItem = outro == pojo || (outro.getItem() != null && pojo.getItem() != null
					&& outro.getItem().getId() != null && outro.getItem().getId().equals(pojo.getItem().getId())
					&& (pojo.getRelacionamentoGrade() == null ? outro.getRelacionamentoGrade() == null
							: pojo.getRelacionamentoGrade().equals(outro.getRelacionamentoGrade())));
			if (mesmoItem) {
				total += NullUtil.doubleNotNull(outro.getQuantidade());
			}
		}
		return total;
	}

	/**
	 * True for every movement type whose EntradaSaida is SAIDA, not only SAIDA_ES.
	 */
	private Boolean isTipoSaida(PojoTabela pojo) {
		if (pojo.getTipoMovEstoque().getEntradaSaida().equals(EntradaSaida.SAIDA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills the row's available stock, reserved stock and cost from its current item and grade;
	 * all three become 0 when no grade resolves. Nothing else in this class recalculates them
	 * after the item or grade changes.
	 */
	public void carregaInformacoesItem() {
		AcertoEstoque acerto = getPojoTabela();
		getPojoTabela().setEstoqueDisponivel(defineEstoqueItem((PojoTabela) acerto));
		getPojoTabela().setEstoqueReservado(defineEstoqueItemReservado((PojoTabela) acerto));
		getPojoTabela().setPrecoCusto(defineValorItem((PojoTabela) acerto));
	}

	/**
	 * Resolves the grade by the same rule as defineEstoqueItem and asks ItemBO for the cost;
	 * returns 0.00 without an item or a grade.
	 */
	private Double defineValorItem(PojoTabela pojo) {
		PersistentUtil.inicializa(pojo.getRelacionamentoGrade());
		RelacionamentoGrade grade = pojo.getRelacionamentoGrade();
		Double precoCusto = 0.00;
		if (pojo.getItem() != null) {
			if (grade == null) {
				if (pojo.getItem() instanceof Produto) {
					Produto produto = ((Produto) pojo.getItem());
					// ESTOQUE
					PersistentUtil.inicializa(produto.getRelacionamentosGrade());
					if (!NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1) {
						grade = produto.getRelacionamentosGrade().iterator().next();
					}
				}
			}
			if (grade != null) {
				precoCusto = getItemBO().getCusto(pojo.getItem(), grade);
			}
		}

		return precoCusto;
	}

	/**
	 * Grade rule shared with defineValorItem and defineEstoqueItemReservado: use the row's grade,
	 * otherwise the only grade of a Produto that has exactly one, otherwise report 0.00. Example:
	 * a product with two grades and none chosen on the row yields 0.
	 */
	private Double defineEstoqueItem(PojoTabela pojo) {
		PersistentUtil.inicializa(pojo.getRelacionamentoGrade());
		RelacionamentoGrade grade = pojo.getRelacionamentoGrade();
		Double estoque = 0.00;
		if (pojo.getItem() != null) {
			if (grade == null) {
				if (pojo.getItem() instanceof Produto) {
					Produto produto = ((Produto) pojo.getItem());
					// ESTOQUE
					PersistentUtil.inicializa(produto.getRelacionamentosGrade());
					if (!NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1) {
						grade = produto.getRelacionamentosGrade().iterator().next();
					}
				}
			}
			if (grade != null) {
				estoque = getItemFacade().getEstoque(pojo.getItem(), grade);
			}
		}

		return estoque;
	}
	
	/**
	 * Same grade rule, but asks the facade for reserved stock instead of available stock.
	 */
	private Double defineEstoqueItemReservado(PojoTabela pojo) {
		PersistentUtil.inicializa(pojo.getRelacionamentoGrade());
		RelacionamentoGrade grade = pojo.getRelacionamentoGrade();
		Double estoque = 0.00;
		if (pojo.getItem() != null) {
			if (grade == null) {
				if (pojo.getItem() instanceof Produto) {
					Produto produto = ((Produto) pojo.getItem());
					// ESTOQUE
					PersistentUtil.inicializa(produto.getRelacionamentosGrade());
					if (!NullUtil.isEmpty(produto.getRelacionamentosGrade()) && produto.getRelacionamentosGrade().size() == 1) {
						grade = produto.getRelacionamentosGrade().iterator().next();
					}
				}
			}
			if (grade != null) {
				estoque = getItemFacade().getEstoqueReservado(pojo.getItem(), grade);
			}
		}

		return estoque;
	}

	/**
	 * Hands the current row to the serial popup and tells it whether the document is an entry,
	 * then returns whatever the popup's exibir returns.
	 */
	public String exibePopupSerial() {
		getPopupSerieHelper().setMestre(getPojoTabela());
		getPopupSerieHelper()
				.setMovimentoEntrada(((DocumentoAcertoEstoque) getPojo()).getTipoMovEstoque().getEntradaSaida() == EntradaSaida.ENTRADA);
		return getPopupSerieHelper().exibir();
	}

	/**
	 * Read for the logged-in user's filial, as is getExibePrecoCusto;
	 * getDemonstraInformacoesEstoque takes no filial.
	 */
	public Boolean getHabilitaData() {
		return getParametroAcertoEstoque().getMexerDataEntradaSaida(getAcessoService().getFilial());
	}

	public Boolean getExibePrecoCusto() {
		return getParametroAcertoEstoque().getInfPrecoCustoEntrada(getAcessoService().getFilial());
	}

	public Boolean getDemonstraInformacoesEstoque() {
		return getParametroAcertoEstoque().getDemonstrarEstoque();
	}

	/**
	 * True only when the current row has an item that is a Produto using serials; a null item
	 * gives false.
	 */
	public boolean getProdutoSerie() {
		if (!(getPojoTabela().getItem() == null)) {
			if (getPojoTabela().getItem() instanceof Produto) {
				if (((Produto) getPojoTabela().getItem()).getUsaSerial()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String alterar() {
		try {
			// Serial checks run only for a Produto that uses serials; other items go straight to
			// the base alterar.
			if (getPojoSelecionado().getItem() instanceof Produto && ((Produto) getPojoSelecionado().getItem()).getUsaSerial()) {
				List<String> seriais = new ArrayList<String>();
				for (AcertoEstoqueSerial acertoEstoque : NullUtil.collectionNotNull(getPojoSelecionado().getSeriais())) {
					seriais.add(acertoEstoque.getSerial().getSerial());
					// Serials already persisted (id above 0) that are not their latest movement go
					// through validaUltimoMovimentoSerial; new serials skip it.
					if (NullUtil.longNotNull(acertoEstoque.getSerial().getId()) > 0 && !acertoEstoque.getSerial().getUltimoMov()) {
						getSerialBO().validaUltimoMovimentoSerial(acertoEstoque.getSerial());
					}
				}
				// All the row's serial numbers are checked together against pedido usage for the
				// row's item and movement type.
				getSerialBO().verificaSerialUtilizadaPedido(getPojoSelecionado().getItem(), getPojoSelecionado().getTipoMovEstoque(), seriais);
			}
			super.alterar();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	@Override
	public String excluir() {
		try {
			// Unlike alterar, the serial checks run for every item type; a row without serials
			// passes an empty list.
			List<String> seriais = new ArrayList<String>();
			for (AcertoEstoqueSerial acertoEstoque : NullUtil.collectionNotNull(getPojoSelecionado().getSeriais())) {
				seriais.add(acertoEstoque.getSerial().getSerial());
				if (NullUtil.longNotNull(acertoEstoque.getSerial().getId()) > 0 && !acertoEstoque.getSerial().getUltimoMov()) {
					getSerialBO().validaUltimoMovimentoSerial(acertoEstoque.getSerial());
				}
			}

			getSerialBO().verificaSerialUtilizadaPedido(getPojoSelecionado().getItem(), getPojoSelecionado().getTipoMovEstoque(), seriais);
			super.excluir();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;

	}

	@Override
	protected void aposAtualizacaoItens() {
		super.aposAtualizacaoItens();

	}

	/**
	 * Each of these getters throws ConfigurationException when its collaborator was not injected;
	 * getSerialBO returns the field as it is.
	 */
	public AcertoEstoquePopupSerieHelper getPopupSerieHelper() {
		if (this.popupSerieHelper == null) {
			throw new ConfigurationException("PopupSerieHelper não foi configurado.");
		}
		return this.popupSerieHelper;
	}

	public void setPopupSerieHelper(AcertoEstoquePopupSerieHelper popupSerieHelper) {
		this.popupSerieHelper = popupSerieHelper;
	}

	public ParametroAcertoEstoque getParametroAcertoEstoque() {
		if (this.parametroAcertoEstoque == null) {
			throw new ConfigurationException("ParametroAcertoEstoque não foi configurado.");
		}
		return this.parametroAcertoEstoque;
	}

	public void setParametroAcertoEstoque(ParametroAcertoEstoque parametroAcertoEstoque) {
		this.parametroAcertoEstoque = parametroAcertoEstoque;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ItemCadastroFacade<Item> getItemFacade() {
		if (this.itemFacade == null) {
			throw new ConfigurationException("Fachada de itens não configurada");
		}
		return itemFacade;
	}

	public void setItemFacade(ItemCadastroFacade<Item> itemFacade) {
		this.itemFacade = itemFacade;
	}

	public SerialBO<Serial> getSerialBO() {
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	public ItemBO<Item> getItemBO() {
		if (this.itemBO == null) {
			throw new ConfigurationException("BO de itens não configurada");
		}
		return this.itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

}
