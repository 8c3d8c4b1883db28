/*
 * Backs the inventory-count dialog, where each item in an inventory is edited through a grouped
 * form: a selected ItemInventario row (or all rows of a grade product) is folded into one
 * GrupoInventario, edited, validated, and split back into rows. Nearly every decision first calls
 * verificaItem so the grouped item is reloaded through ItemBO before its grade, serial, active or
 * stock flags are read. Unit choices are cached in unidades and reset when the selected product
 * changes or after an inclusion. The grade grid, serial list and collector-file popup use separate
 * helpers, and each getter rebinds that helper to the current group or inventory before returning
 * it.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DecimaisUnidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.estoque.model.facade.InventarioCadastroFacade;
import com.ats.estoque.model.pojo.GrupoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.ItemGrupoInventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.view.bean.impl.InventarioDialogoManutencaoBeanImpl;
import com.ats.estoque.view.helper.CadastroInventarioHelper;
import com.ats.estoque.view.helper.ItemGrupoInventarioHelper;
import com.ats.estoque.view.helper.PopupArquivoColetorHelper;
import com.ats.estoque.view.helper.SerieGrupoInventarioHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.AbstractMestreDetalheAgrupadoHelper;
import com.ats.framework.view.helper.FormHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CadastroInventarioHelperImpl<Bean extends DialogoBean, Pojo extends Inventario>
        extends AbstractMestreDetalheAgrupadoHelper<Bean, Pojo, ItemInventario, GrupoInventario>
        implements CadastroInventarioHelper<DialogoBean, Pojo>, FormHelper<DialogoBean, Pojo> {

  private static final Logger logger = LoggerFactory.getLogger(CadastroInventarioHelperImpl.class);
  private static final long serialVersionUID = 1L;
  private ItemBO<Item> itemBO;
  private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
  /**
   * Grid helper for per-grade quantities; getGradeHelper rebinds it to the current group on every
   * call.
   */
  private ItemGrupoInventarioHelper gradeHelper;
  private SerieGrupoInventarioHelper serieHelper;
  /**
   * Product seen by the last unit-list build; compared by id in verificaMudancaProduto to detect a
   * product switch.
   */
  private Item ultimoProdutoSelecionado;
  /**
   * Cached unit options for the selected item, built lazily by getUnidades and set to null
   * whenever it must be rebuilt.
   */
  private List<SelectItem> unidades;
  private PopupArquivoColetorHelper arquivoColetorHelper;
  private MessageService messageService;
  private ProdutoBO<Produto> produtoBO;
  private InventarioCadastroFacade<Pojo> inventarioCadastroFacade;
  /**
   * Raw text typed into the grade-reference field, read by processaReferenciaGrade as a barcode.
   */
  private String referenciaGradeDigitada;

  /**
   * Fixed page size of 14 rows for the item grid.
   */
  public int getDefaultMaximoLinhas() {
    return 14;
  }

  /**
   * Every reference field starts as an empty object so form bindings to nested properties have a
   * target; quantity alone stays null, which valida and confirmar treat as "not filled in".
   */
  @Override
  protected GrupoInventario criaPojoAgrupado() {
    GrupoInventario grupoInventario = new GrupoInventario();
    grupoInventario.setItem(new Item());
    grupoInventario.setItens(new ArrayList<ItemGrupoInventario>());
    grupoInventario.setQuantidade(null);
    grupoInventario.setRelacionamentoGrade(new RelacionamentoGrade());
    grupoInventario.setSeries(new ArrayList<>());
    grupoInventario.setSeriesMovimentadas(new ArrayList<>());
    grupoInventario.setUnidade(new Unidade());
    return grupoInventario;
  }

  /**
   * Collects the grid rows that belong to the selected row, matching saved ids or the selected row
   * itself, and puts the freshly reloaded item and unwrapped unit and grade on each.
   * Returns an empty list when the selected row has no item or the grid is empty.
   */
  protected Collection<ItemInventario> filtraSelecionadosGrupo() {
    List<ItemInventario> itensFiltrados = new ArrayList<ItemInventario>();
    // Hibernate proxies are unwrapped first so later getters and instanceof checks see the real
    // entity.
    setPojoSelecionado(PersistentUtil.deproxy(getPojoSelecionado(), ItemInventario.class));
    verificaItem();
    Item item = getPojoSelecionado().getItem();
    if (item != null) {
      Collection<ItemInventario> itensIventario = getItens();
      if (!NullUtil.isEmpty(itensIventario)) {
        for (ItemInventario it : itensIventario) {
          it = PersistentUtil.deproxy(it, ItemInventario.class);
          if (it == getPojoSelecionado()
              || (it.getId() != null && it.getId().equals(getPojoSelecionado().getId()))) {
            it.setItem(item);
            it.setUnidade(PersistentUtil.deproxy(it.getUnidade(), Unidade.class));
            it.setRelacionamentoGrade(PersistentUtil.deproxy(it.getRelacionamentoGrade(), RelacionamentoGrade.class));
            itensFiltrados.add(it);
          }
        }
      }
      else {
        return itensFiltrados;
      }
    }
    return itensFiltrados;
  }

  /**
   * Builds one form group from the selected rows: id, item, grade and unit come from the first
   * row, and every row becomes a grid entry that remembers its source row in original. For a plain
   * item with a single row of 2.5 in a non-fractional unit, the group quantity is 0.000 + 2.5
   * rounded to 2 places, giving 2.50.
   */
  @Override
  protected GrupoInventario agrupaSelecao(Collection<ItemInventario> selecao) {
    GrupoInventario grupo = criaPojoAgrupado();
    // Running total of row quantities, each rounded to its own unit's places; it becomes the
    // group quantity only when the item uses grade.
    BigDecimal qtde = BigDecimalUtil.ZERO.setScale(3);
    if (!NullUtil.isEmpty(selecao)) {
      ItemInventario primeiro = CollectionUtil.primeiro(selecao);
      grupo.setId(primeiro.getId());
      grupo.setItem(primeiro.getItem());
      grupo.setRelacionamentoGrade(primeiro.getRelacionamentoGrade());
      grupo.setUnidade(primeiro.getUnidade());
      if (grupo.getQuantidade() == null) {
        grupo.setQuantidade(new BigDecimal(0).setScale(3));
      }
      grupo.setQuantidade(
          grupo.getQuantidade().add(primeiro.getQuantidade())
              .setScale(getQuantidadeDecimais(primeiro.getUnidade()), RoundingMode.HALF_UP)
      );
      for (ItemInventario item : selecao) {
        ItemGrupoInventario itemGrupo = new ItemGrupoInventario();
        preencheItemGrupo(grupo, item, itemGrupo);
        if (item.getQuantidade() != null) {
          qtde = qtde.add(item.getQuantidade().setScale(getQuantidadeDecimais(item.getUnidade()), RoundingMode.HALF_UP));
        }
        // The last row with a non-empty serial list supplies the group's serials.
        if (!NullUtil.isEmpty(item.getSeries())) {
          grupo.setSeries(item.getSeries());
        }
        grupo.getItens().add(itemGrupo);
      }
    }
    if (usaGrade(grupo)) {
      grupo.setQuantidade(qtde
          .setScale(getQuantidadeDecimais(grupo.getUnidade()), RoundingMode.HALF_UP));
    }
    return grupo;
  }

  /**
   * Copies a row's grade, unit, serials and quantity into a grid entry linked back to both the
   * group and the row; a null entry quantity is first set to zero at scale 3 so the add cannot
   * fail.
   */
  private void preencheItemGrupo(GrupoInventario grupo, ItemInventario item, ItemGrupoInventario itemGrupo) {
    itemGrupo.setMestre(grupo);
    itemGrupo.setOriginal(item);
    itemGrupo.setRelacionamentoGrade(item.getRelacionamentoGrade());
    itemGrupo.setUnidade(item.getUnidade());
    itemGrupo.setSeries(item.getSeries());
    if (itemGrupo.getQuantidade() == null) {
      itemGrupo.setQuantidade(new BigDecimal(0).setScale(3));
    }
    itemGrupo.setQuantidade(
        itemGrupo.getQuantidade().add(item.getQuantidade())
            .setScale(getQuantidadeDecimais(item.getUnidade()), RoundingMode.HALF_UP)
    );
  }

  /**
   * Inverse of agrupaSelecao, turning the edited group into rows to persist after reloading the
   * item through ItemBO. Grade items give one row per grid entry, reusing the entry's original row
   * when present; other items give a single new row bound to the product's first grade relation.
   */
  @Override
  protected Collection<ItemInventario> desagrupaSelecao(GrupoInventario pojoAgrupado) {
    pojoAgrupado.setItem(buscaItem(pojoAgrupado.getItem()));
    List<ItemInventario> itens = new ArrayList<ItemInventario>(
        pojoAgrupado.getItens() == null ? 0 : pojoAgrupado.getItens().size()
    );

    if (usaGrade(pojoAgrupado)) {
      for (ItemGrupoInventario itemGrupo : pojoAgrupado.getItens()) {
        // Entries added in the grid have no source row yet, so a new one with empty serial lists
        // is created.
        if (itemGrupo.getOriginal() == null) {
          itemGrupo.setOriginal(criaItemInventario());
        }
        ItemInventario itemInventario = itemGrupo.getOriginal();
        itemInventario.setItem(pojoAgrupado.getItem());
        itemInventario.setUnidade(itemGrupo.getUnidade());
        itemInventario.setSeries(itemGrupo.getSeries());
        RelacionamentoGrade relacionamento = itemGrupo.getRelacionamentoGrade();
        // The grade relation is fetched again through its BO rather than reusing the grid's
        // instance.
        relacionamento = getRelacionamentoGradeBO().busca(relacionamento);
        itemInventario.setRelacionamentoGrade(relacionamento);
        if (itemInventario.getQuantidade() == null) {
          itemInventario.setQuantidade(new BigDecimal(0).setScale(3));
        }
        // Entry quantity goes through BigDecimalUtil.quantity and is rounded HALF_UP to the unit's
        // places; for example 1.25 in a fractional unit set to DecimaisUnidade.UM becomes 1.3.
        itemInventario.setQuantidade(
            BigDecimalUtil.quantity(itemGrupo.getQuantidade())
                .setScale(getQuantidadeDecimais(itemInventario.getUnidade()), RoundingMode.HALF_UP)
        );
        itens.add(itemInventario);
      }
    }
    else {
      ItemInventario itemInventario = new ItemInventario();
      itemInventario.setItem(pojoAgrupado.getItem());
      itemInventario.setRelacionamentoGrade(gradePadrao(pojoAgrupado.getItem()));
      itemInventario.setUnidade(pojoAgrupado.getUnidade());
      itemInventario.setSeries(pojoAgrupado.getSeries());
      itemInventario.setSeriesMovimentadas(pojoAgrupado.getSeriesMovimentadas());
      if (itemInventario.getQuantidade() == null) {
        itemInventario.setQuantidade(new BigDecimal(0).setScale(3));
      }
      // Zero plus the group quantity, rounded to the unit's places; the row starts empty so the
      // add always begins from 0.000.
      itemInventario.setQuantidade(
          itemInventario.getQuantidade().add(pojoAgrupado.getQuantidade())
              .setScale(getQuantidadeDecimais(itemInventario.getUnidade()), RoundingMode.HALF_UP)
      );
      itens.add(itemInventario);
    }

    return itens;
  }

  /**
   * Reloads the item, then asks ItemBO whether the grouped pojo's item (unwrapped from any proxy)
   * is controlled by grade.
   */
  private boolean usaGrade(GrupoInventario pojoAgrupado) {
    verificaItem();
    Item item = pojoAgrupado.getItem();
    item = PersistentUtil.deproxy(item, Item.class);
    return getItemBO().usaGrade(item);
  }

  /**
   * Same reload as usaGrade, then asks ItemBO whether the grouped pojo's item is tracked by serial
   * numbers.
   */
  private boolean usaSeriais(GrupoInventario pojoAgrupado) {
    verificaItem();
    return getItemBO().usaSeriais(getPojoAgrupado().getItem());
  }

  private ItemInventario criaItemInventario() {
    ItemInventario item = new ItemInventario();
    inicializaItemInventario(item);
    return item;
  }

  /**
   * Empty, non-null serial lists let the serial helper add to a new row straight away.
   */
  private void inicializaItemInventario(ItemInventario item) {
    item.setSeriesMovimentadas(new ArrayList<>());
    item.setSeries(new ArrayList<>());
  }

  /**
   * Default grade for a non-grade row: the first grade relation of a Produto, reloaded through the
   * BO; any other Item subtype gets null.
   */
  private RelacionamentoGrade gradePadrao(Item item) {
    if (!(item instanceof Produto)) {
      return null;
    }
    RelacionamentoGrade relacionamento = CollectionUtil.primeiro(((Produto) item).getRelacionamentosGrade());
    relacionamento = getRelacionamentoGradeBO().busca(relacionamento);
    return relacionamento;
  }

  /**
   * False until the group holds an item with an id, so an empty form never reaches ItemBO.
   */
  public boolean isProdutoGrade() {
    verificaItem();
    GrupoInventario grupo = getPojoAgrupado();
    if (grupo != null && grupo.getItem() != null && grupo.getItem().getId() != null) {
      return usaGrade(getPojoAgrupado());
    }
    return false;
  }

  public boolean isProdutoSerie() {
    verificaItem();
    GrupoInventario grupo = getPojoAgrupado();
    if (grupo != null && grupo.getItem() != null && grupo.getItem().getId() != null) {
      return usaSeriais(getPojoAgrupado());
    }
    return false;
  }

  /**
   * Quantity is typed directly only when the form is editable and the item is not
   * grade-controlled; grade quantities come from the grid entries instead.
   */
  public boolean getQuantidadeEditavel() {
    if (isDadosEnabled() && !isProdutoGrade()) {
      return true;
    }
    return false;
  }

  /**
   * Collector-file import is offered in every mode except ALTERACAO.
   */
  public boolean isArquivoColetorEnabled() {
    return !getModo().equals(ModoCadastro.ALTERACAO);
  }

  /**
   * Returns the BO's instance, readied for display, not the argument; callers must use the return
   * value.
   */
  private Item buscaItem(Item item) {
    item = getItemBO().busca(item);
    inicializaItem(item);
    return item;
  }

  private void inicializaItem(Item item) {
    getItemBO().inicializaParaExibicao(item);
  }

  /**
   * Replaces the group's item with a freshly loaded and initialized copy so later flag checks do
   * not touch a detached proxy; does nothing when the group or its item id is null.
   */
  public void verificaItem() {
    GrupoInventario grupo = getPojoAgrupado();
    Item item = new Item();
    if (grupo != null && grupo.getItem() != null && grupo.getItem().getId() != null) {
      try {
        item = grupo.getItem();
        if (PersistentUtil.isProxy(item)) {
          item = PersistentUtil.deproxy(item, Item.class);
        }
        item = buscaItem(item);
        getPojoAgrupado().setItem(item);
      }
      catch (LazyInitializationException e) {
        logger.debug("Erro ao recarregar o item:", item);
        item = buscaItem(getPojoAgrupado().getItem());
        getPojoAgrupado().setItem(item);
      }
    }
    else {
      return;
    }
  }

  /**
   * Always returns null, so navigation stays on the same view; failures are shown through the
   * message service, and the finally block clears the cached product and units whether inclusion
   * succeeded or not.
   */
  @Override
  public String incluir() {
    try {
      super.incluir();
    }
    catch (Exception e) {
      getMessageService().exception(e);
      return null;
    }
    finally {
      resetaCamposProduto();
    }
    return null;
  }

  /**
   * Checks run in a fixed order and stop at the first failing step: active item, stock control,
   * quantity or grade/serial entry, unit, serial count, then duplicates. Without an item in the
   * group, the first field is focused and a single required-fields error is thrown.
   */
  @Override
  protected void valida() {
    super.valida();
    ValidationDSL validation = new ValidationDSL();
    GrupoInventario grupo = getPojoAgrupado();
    if (grupo != null && !PersistentUtil.isNull(grupo.getItem())) {
      verificaItem();
      // Lazy associations are initialized while the item can still be loaded, before copying into
      // the scratch row.
      PersistentUtil.inicializa(grupo.getUnidade());
      PersistentUtil.inicializa(grupo.getRelacionamentoGrade());
      PersistentUtil.inicializa(grupo.getSeries());
      PersistentUtil.inicializa(grupo.getSeriesMovimentadas());
      ItemInventario item = new ItemInventario();
      copiaItemInventario(grupo, item);
      // Active and stock-control failures throw at once through their own ValidationDSL, before
      // the quantity checks run.
      if (!ativo()) {
        new ValidationDSL()
            .erro("O item informado não esta ativo, por este motivo o mesmo não poderá ser movimentado.")
            .valida();
      }
      if (!controlaEstoque()) {
        new ValidationDSL()
            .erro("O item informado não controla estoque por este movimento o mesmo não poderá ser movimentado.")
            .valida();
      }
      // A missing quantity is reported against whatever the user should have filled in: the grade
      // grid, the serial list, or the stock field itself.
      if (item.getQuantidade() == null) {
        if (item.getItem() != null) {
          if (usaGrade(getPojoAgrupado())) {
            validation.erro("O preenchimento dos campos referentes a grade é obrigatório.");
          }
          else if (usaSeriais(getPojoAgrupado())) {
            validation.erro("O preenchimento dos campos referentes a série é obrigatório.");
          }
          else {
            validation.naoNulo("Estoque físico", item.getQuantidade());
          }
        }
      }
      else {
        validaQuantidadeEstoqueFisico(item);
      }
      if (item.getUnidade() == null) {
        validation.naoNulo("Unidade de sáida", item.getUnidade());
      }
      // Serial count must equal the integer part of the group quantity; a quantity of 3.000 with 2
      // serials fails.
      if (usaSeriais(grupo)
          && grupo != null
          && grupo.getQuantidade() != null
          && grupo.getSeries() != null
          && getPojoAgrupado().getQuantidade().intValue() != getPojoAgrupado().getSeries().size()
          ) {
        validation.erro("A quantidade de séries digitadas não coincide com a quantidade informada.");
      }
      validation.valida();
      // On inclusion, a row already in the grid with the same item id, unit id and grade relation
      // is rejected; valida() runs inside the loop, so the first match throws.
      if (!NullUtil.isEmpty(getItens()) && grupo != null && item != null) {
        Collection<ItemInventario> colecao = getItens();
        if (!NullUtil.isEmpty(colecao)) {
          for (ItemInventario it : colecao) {
            if (getModo().equals(ModoCadastro.INCLUSAO)
                && it.getItem().getId().equals(item.getItem().getId())
                && it.getUnidade().getId().equals(item.getUnidade().getId())
                && it.getRelacionamentoGrade().equals(item.getRelacionamentoGrade())
                ) {
              validation.erro("Este item já foi digitado no grid, portanto não será possível inseri-lo novamente. " +
                  "Selecione o item correspondente já existente no grid e faça nele as alterações desejadas."
              );
            }
            validation.valida();
          }
        }
      }
    }
    else {
      focaPrimeiro();
      new ValidationDSL()
          .erro("Para realizar a inclusão de um item é necessário preencher os campos obrigatórios.")
          .valida();
    }
  }

  /**
   * The quantity passes through BigDecimalUtil.quantity before the sign check, and any value below
   * zero throws a validation error.
   */
  protected void validaQuantidadeEstoqueFisico(ItemInventario item) {
    if (BigDecimalUtil.isNegative(BigDecimalUtil.quantity(item.getQuantidade()))) {
      new ValidationDSL().erro("Quantidade invalida.\n O estoque físico deve ser maior ou igual a zero.").valida();
    }
  }

  /**
   * Fills the scratch row that valida checks with the group's item, grade, serials, unit and
   * quantity.
   */
  private void copiaItemInventario(GrupoInventario grupo, ItemInventario item) {
    buscaItem(grupo.getItem());
    item.setItem(grupo.getItem());
    item.setRelacionamentoGrade(grupo.getRelacionamentoGrade());
    item.setSeries(grupo.getSeries());
    item.setSeriesMovimentadas(grupo.getSeriesMovimentadas());
    item.setUnidade(grupo.getUnidade());
    item.setQuantidade(grupo.getQuantidade());
  }

  /**
   * Builds the unit choices from the item's base unit plus, for a Produto, its output units,
   * sorted by description. When the group has no unit yet, the item's base unit is chosen. With no
   * item selected the list is empty; errors are reported and the current value of unidades is
   * returned.
   */
  public synchronized List<SelectItem> getUnidades() {
    try {
      verificaMudancaProduto();
      if (unidades == null) {
        GrupoInventario grupo = getPojoAgrupado();
        if (grupo != null && grupo.getItem() != null && grupo.getItem().getId() != null) {
          unidades = new ArrayList<SelectItem>();
          Item item = buscaItem(grupo.getItem());
          List<UnidadeItem> unidadesItem = new ArrayList<UnidadeItem>();
          unidadesItem.add(item.getUnidade());
          if (item instanceof Produto) {
            unidadesItem.addAll(((Produto) item).getUnidadesSaida());
          }
          for (UnidadeItem unidade : unidadesItem) {
            unidades.add(new SelectItem(unidade.getUnidade(), unidade.getUnidade().getUnidade()));
          }
          SelectItemUtil.normalizaOrdemDescricao(unidades);
          if (getPojoAgrupado().getUnidade() == null || getPojoAgrupado().getUnidade().getId() == null) {
            getPojoAgrupado().setUnidade(item.getUnidade().getUnidade());
          }
        }
        else {
          unidades = new ArrayList<SelectItem>();
        }
      }
    }
    catch (Exception e) {
      getMessageService().exception(e);
    }
    return unidades;
  }

  /**
   * The first call only records the current product. After that, a change of product id resets the
   * cached fields and records the new product, and every later call sets unidades to null, so
   * getUnidades rebuilds the list each time.
   */
  private synchronized void verificaMudancaProduto() {
    GrupoInventario grupo = getPojoAgrupado();
    if (ultimoProdutoSelecionado == null) {
      ultimoProdutoSelecionado = PersistentUtil.deproxy(grupo.getItem(), Item.class);
      return;
    }
    else {
      if (grupo != null
          && grupo.getItem() != null
          && grupo.getItem().getId() != null
          ){
        if (!grupo.getItem().getId().equals(ultimoProdutoSelecionado.getId())
            && ultimoProdutoSelecionado != null
            ) {
          resetaCamposProduto();
          if (getPojoAgrupado() != null) {
            this.ultimoProdutoSelecionado = PersistentUtil.deproxy(getPojoAgrupado().getItem(), Item.class);
          }
        }
      }
    }
    unidades = null;
  }

  /**
   * Clearing both fields makes the next getUnidades call treat the form as a new product.
   */
  protected void resetaCamposProduto() {
    this.ultimoProdutoSelecionado = null;
    this.unidades = null;
  }

  /**
   * Reads the reloaded item's active flag; false when no item with an id is selected.
   */
  private boolean ativo() {
    verificaItem();
    GrupoInventario grupo = getPojoAgrupado();
    if (grupo != null && grupo.getItem() != null && grupo.getItem().getId() != null) {
      return grupo.getItem().getAtivo();
    }
    return false;
  }

  /**
   * Looks the item up again as a Produto by id; false when there is no item or no product with
   * that id.
   */
  private boolean controlaEstoque() {
    verificaItem();
    GrupoInventario grupo = getPojoAgrupado();
    if (grupo != null && grupo.getItem() != null && grupo.getItem().getId() != null) {
      Produto produto = getProdutoBO().buscaPeloId(grupo.getItem().getId());
      if (produto != null) {
        return produto.getControlaEstoque();
      }
    }
    return false;
  }

  /**
   * Before the base class shows the selected row, its item, grade and unit are unwrapped from
   * Hibernate proxies so the form binds to real entities.
   */
  @Override
  protected void preparaExibicaoPojo() {
    ItemInventario itemSelecionado = getPojoSelecionado();
    Item item = PersistentUtil.deproxy(itemSelecionado.getItem(), Item.class);
    RelacionamentoGrade relacionamento = PersistentUtil.deproxy(itemSelecionado.getRelacionamentoGrade(), RelacionamentoGrade.class);
    Unidade unidade = PersistentUtil.deproxy(itemSelecionado.getUnidade(), Unidade.class);
    itemSelecionado.setItem(item);
    itemSelecionado.setRelacionamentoGrade(relacionamento);
    itemSelecionado.setUnidade(unidade);
    setPojoSelecionado(itemSelecionado);
    super.preparaExibicaoPojo();
  }

  /**
   * Only acts in ALTERACAO mode and otherwise returns null. With a quantity set, a value below
   * zero is rejected, or the base confirmation runs. Without one, the error
   * names the grade grid, serial list or stock field, and any failure is shown through the message
   * service.
   */
  @Override
  public String confirmar() {
    try {
      if (!getModo().equals(ModoCadastro.ALTERACAO)) {
        return null;
      }
      GrupoInventario grupo = getPojoAgrupado();
      ValidationDSL validation = new ValidationDSL();
      if (grupo.getQuantidade() != null) {
        if (grupo.getQuantidade().signum() < 0) {
          validation.erro("Quantidade inválida.\n O estoque físico deve ser maior ou igual a zero.").valida();
          return null;
        }
        return super.confirmar();
      }
      if (grupo.getItem() != null) {
        if (usaGrade(grupo)) {
          validation.erro("O preenchimento dos campos referentes à grade é obrigatório.");
        }
        else if (usaSeriais(getPojoAgrupado())) {
          validation.erro("O preenchimento dos campos referentes á serie é obrigatório.");
        }
        else {
          validation.naoNulo("Estoque físico", grupo.getQuantidade());
        }
      }
      validation.valida();
    }
    catch (Exception e) {
      getMessageService().exception(e);
    }
    return null;
  }

  public InventarioCadastroFacade<Pojo> getInventarioCadastroFacade() {
    if (inventarioCadastroFacade == null) {
      throw new ConfigurationException("Fachada de cadastro não configurada.");
    }
    return inventarioCadastroFacade;
  }

  public void setInventarioCadastroFacade(InventarioCadastroFacade<Pojo> inventarioCadastroFacade) {
    this.inventarioCadastroFacade = inventarioCadastroFacade;
  }

  /**
   * Rounding places for stored quantities: 2 by default, 1 or 3 only when the unit allows
   * fractions and is set to DecimaisUnidade.UM or TRES.
   */
  private int getQuantidadeDecimais(Unidade unidade) {
    int quantDecimais = 2;
    if (unidade != null && NullUtil.booleanNotNull(unidade.getPermiteQtdeFracionada())) {
      if (unidade.getDecimaisUnidade() == DecimaisUnidade.UM) {
        quantDecimais = 1;
      }
      else if (unidade.getDecimaisUnidade() == DecimaisUnidade.TRES) {
        quantDecimais = 3;
      }
    }
    return quantDecimais;
  }

  /**
   * Display places: 0 for a saved unit without fractions, the DecimaisUnidade ordinal plus one for
   * a fractional unit that names its decimals, and 3 otherwise, for example a unit with no id.
   */
  public int casasDecimaisQuantidade(Unidade unidade) {
    if (unidade != null && unidade.getId() != null && !NullUtil.booleanNotNull(unidade.getPermiteQtdeFracionada(), false)) {
      return 0;
    }
    if (unidade != null && NullUtil.booleanNotNull(unidade.getPermiteQtdeFracionada(), false)
        && unidade.getDecimaisUnidade() != null) {
      return unidade.getDecimaisUnidade().ordinal() + 1;
    }
    return 3;
  }

  public String getQuantidadeFormatada(ItemInventario item) {
    return BigDecimalUtil.format(item.getQuantidade(), casasDecimaisQuantidade(item.getUnidade()));
  }

  /**
   * Resolves the typed reference through the facade into an item and grade relation. On a match,
   * the group takes that item, grade and the item's unit, a grid entry (the group's first one, or
   * a new one) is filled and, when new, added to the group's items, and the grade helper is shown; no match
   * leaves the form as it was.
   */
  public void processaReferenciaGrade() {
    String codigoBarras = NullUtil.stringNotNull(getReferenciaGradeDigitada());
    ChaveValor<Item, RelacionamentoGrade> cv = getInventarioCadastroFacade().buscaCodigoBarras(codigoBarras);
    RelacionamentoGrade grade = cv == null ? null : cv.getValor();
    Item item = cv == null ? null : cv.getChave();
    if (item != null && grade != null) {
      getPojoAgrupado().setItem(item);
      getPojoAgrupado().setRelacionamentoGrade(grade);
      if (item.getUnidade() != null) {
        getPojoAgrupado().setUnidade(item.getUnidade().getUnidade());
      }
      ItemGrupoInventario itemGrupo = CollectionUtil.primeiro(getPojoAgrupado().getItens()) != null ?
          CollectionUtil.primeiro(getPojoAgrupado().getItens()) :
          new ItemGrupoInventario();
      preencheItemGrupoGrade(getPojoAgrupado(), itemGrupo);
      if (CollectionUtil.primeiro(getPojoAgrupado().getItens()) != itemGrupo) {
        getPojoAgrupado().getItens().add(itemGrupo);
      }
      getGradeHelper().exibir();
    }
  }

  /**
   * Sets the entry's master, grade and unit from the group; an existing quantity is kept, and only
   * a null one becomes zero.
   */
  private void preencheItemGrupoGrade(GrupoInventario pojoAgrupado, ItemGrupoInventario itemGrupo) {
    itemGrupo.setMestre(pojoAgrupado);
    itemGrupo.setRelacionamentoGrade(pojoAgrupado.getRelacionamentoGrade());
    itemGrupo.setUnidade(pojoAgrupado.getUnidade());
    if (itemGrupo.getQuantidade() == null) {
      itemGrupo.setQuantidade(new BigDecimal(0).setScale(3));
    }
  }

  public ProdutoBO<Produto> getProdutoBO() {
    if (produtoBO == null) {
      throw new ConfigurationException("BO de produtos não configurado.");
    }
    return produtoBO;
  }

  public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
    this.produtoBO = produtoBO;
  }

  @Override
  public MessageService getMessageService() {
    if (messageService == null) {
      throw new ConfigurationException("Serviço de mensagens não configurado.");
    }
    return messageService;
  }

  @Override
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  /**
   * Every call rebinds the popup to the current inventory and its divergent-references report
   * bean; the confirmation listener, which cancels this dialog, is set only once.
   */
  public PopupArquivoColetorHelper getArquivoColetorHelper() {
    if (arquivoColetorHelper == null) {
      throw new ConfigurationException("Helper de arquivo coletor não informado");
    }
    arquivoColetorHelper.setMestre(getPojo());
    if (arquivoColetorHelper.getConfirmacaoListener() == null) {
      arquivoColetorHelper.setConfirmacaoListener(new Runnable() {
        @Override public void run() {
          cancelar();
        }
      });
    }
    arquivoColetorHelper.setRelatorioReferenciasBean(
        getInventarioBean().getDialogoImpressaoReferenciasDivergentesBean()
    );
    return arquivoColetorHelper;
  }

  public void setArquivoColetorHelper(PopupArquivoColetorHelper arquivoColetorHelper) {
    this.arquivoColetorHelper = arquivoColetorHelper;
  }

  /**
   * Rebound to the current group and editable flag on each call, since the group changes whenever
   * another row is selected.
   */
  public ItemGrupoInventarioHelper getGradeHelper() {
    if (gradeHelper == null) {
      throw new ConfigurationException("Helper de grade não configurado.");
    }
    gradeHelper.setMestre(getPojoAgrupado());
    gradeHelper.setEditavel(isDadosEnabled());
    return gradeHelper;
  }

  public void setGradeHelper(ItemGrupoInventarioHelper gradeHelper) {
    this.gradeHelper = gradeHelper;
  }

  public SerieGrupoInventarioHelper getSerieHelper() {
    if (serieHelper == null) {
      throw new ConfigurationException("Helper de série não configurado");
    }
    serieHelper.setMestre(getPojoAgrupado());
    serieHelper.setEditavel(isDadosEnabled());
    return serieHelper;
  }

  public void setSerieHelper(SerieGrupoInventarioHelper serieHelper) {
    this.serieHelper = serieHelper;
  }

  public ItemBO<Item> getItemBO() {
    if (itemBO == null) {
      throw new ConfigurationException("BO de item não configurado");
    }
    return itemBO;
  }

  public void setItemBO(ItemBO<Item> itemBO) {
    this.itemBO = itemBO;
  }

  public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
    if (relacionamentoGradeBO == null) {
      throw new ConfigurationException("BO de relacionamento de grade não configurado");
    }
    return relacionamentoGradeBO;
  }

  public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
    this.relacionamentoGradeBO = relacionamentoGradeBO;
  }

  /**
   * Unchecked cast of the dialog bean; a bean of another class fails with ClassCastException here.
   */
  @SuppressWarnings({"unchecked"})
  public InventarioDialogoManutencaoBeanImpl<Inventario> getInventarioBean() {
    return (InventarioDialogoManutencaoBeanImpl) getBean();
  }

  public String getReferenciaGradeDigitada() {
    return referenciaGradeDigitada;
  }

  public void setReferenciaGradeDigitada(String referenciaGradeDigitada) {
    this.referenciaGradeDigitada = referenciaGradeDigitada;
  }
}
