/*
 * Backs an inventory entry screen where stocked items and product parts are counted side by side
 * in one master–detail table. Input goes through an editing area: a GrupoInventario for items and
 * a ParteProdutoInventario for parts. incluir and confirmar validate that input and split a grade
 * group into one ItemInventario per grid line. They then write into the inventory's item or part
 * collection, giving unsaved rows negative ids. getItens rebuilds the table rows from both
 * collections, attaching to each product the parts it is made of with multiplied quantities, and
 * getTabelaOrdenavel caches those rows until an action clears the cache. The current ModoCadastro,
 * the inclusaoDeItem/inclusaoDeParte flags and the selected row decide which buttons are enabled
 * and which path each action takes.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.facade.ParteProdutoCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ListaDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.estoque.model.facade.InventarioCadastroFacade;
import com.ats.estoque.model.pojo.GrupoInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioSerial;
import com.ats.estoque.model.pojo.ItemGrupoInventario;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.InventarioParteProdutoDetalhe;
import com.ats.estoque.model.pojo.auxiliar.InventarioParteProdutoMestre;
import com.ats.estoque.view.helper.CadastroInventarioParteProdutoHelper;
import com.ats.estoque.view.helper.ItemGrupoInventarioHelper;
import com.ats.estoque.view.helper.PopupArquivoColetorHelper;
import com.ats.estoque.view.helper.SerieGrupoInventarioHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.enumeration.TipoOrdenacao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the dialog bean and the inventory type. The inventory is reached through the
 * inherited getPojo, and every collaborator is injected by setter, with a getter that raises
 * ConfigurationException when it is missing.
 */
public class CadastroInventarioParteProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Inventario>
        extends AbstractFormHelper<Bean, Pojo>
        implements CadastroInventarioParteProdutoHelper<Bean, Pojo> {

	private static final Logger logger = LoggerFactory.getLogger(
            CadastroInventarioParteProdutoHelperImpl.class);
    /**
     * Row the user picked in the table. Its id and isParte flag tell excluir, alterar and
     * confirmar which collection and which entry to touch; it is cleared after every completed
     * action.
     */
    private InventarioParteProdutoMestre pojoSelecionado;
    /**
     * Editing area for items: the chosen item, unit, grade, quantity and series, plus one
     * ItemGrupoInventario per grid line for grade products. When a part is edited, only its
     * quantity field is used, as the typed count of the part.
     */
    private GrupoInventario pojoAgrupado;
    /**
     * Null means not yet decided; getModo then picks INCLUSAO or CONSULTA depending on whether the
     * table is editable.
     */
    private ModoCadastro modo;
    /**
     * Cached unit choices for the chosen item, cleared by resetaCamposProduto or
     * verificaMudancaProduto so that getUnidades builds them again.
     */
    private List<SelectItem> unidades;
    /**
     * Item seen by the last unit lookup, compared by id to detect that the user picked a different
     * product.
     */
    private Item ultimoProdutoSelecionado;
    /**
     * Default page size of the table, read through the outer instance by the anonymous table
     * helper.
     */
    private final Integer MAXIMO_LINHAS = 10;
    /**
     * Null leaves the expanded state of new rows untouched; otherwise criaMestreDetalhe applies it
     * to every item row when rows are rebuilt.
     */
    private Boolean expandeTodos;
    private String nomeView;
    /**
     * Cached sortable table over a snapshot of the rows. Every action that changes the collections
     * or the selection sets it to null, so the next getTabelaOrdenavel call rebuilds the snapshot.
     */
    private TabelaOrdenavelHelper<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> tabelaOrdenavel;
    private ItemBO<Item> itemBO;
    private ProdutoBO<Produto> produtoBO;
    private MessageService messageService;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private InventarioCadastroFacade<Pojo> inventarioCadastroFacade;
    private ItemGrupoInventarioHelper gradeHelper;
    private SerieGrupoInventarioHelper serieHelper;
    private PopupArquivoColetorHelper arquivoColetorHelper;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    /**
     * Editing area for a part; its quantity is not typed here but copied from pojoAgrupado's
     * quantity during valida.
     */
    private ParteProdutoInventario pojoAgrupadoParte;
    /**
     * These two flags choose the part path or the item path in incluiPojoTabela, valida and
     * atualizaPojoSelecionado's callers; with both false, valida refuses the input.
     */
    private Boolean inclusaoDeParte;
    private Boolean inclusaoDeItem;
    private ParteProdutoCadastroFacade<ParteProduto> parteProdutoFacade;

    public void processaParaExibicao() {
    }

    public void processaParaGravacao() {
    }

    public void limpa() {
        // Drops any input in progress and the selection and returns to the default mode; the
        // inventory's collections are left as they are.
        resetaMestreDetalhe();
    }

    public boolean getPossuiDados() {
        // Either collection may still be null; collectionNotNull lets an uninitialized inventory
        // count as empty.
        if (NullUtil.collectionNotNull(getPojo().getItens()).size() > 0 || NullUtil.collectionNotNull(getPojo().getPartesProduto()).size() > 0) {
            return true;
        }
        return false;
    }

    public void comutaTodosDetalhes() {
        // Dropping the cache is what applies the flag: rows get their expanded state only when
        // getItens builds them again.
        tabelaOrdenavel = null;
        // Stores the flag through NullUtil.booleanNotNull so a null value is not kept.
        setExpandeTodos(NullUtil.booleanNotNull(getExpandeTodos()));
    }

    @Override
    public TabelaOrdenavelHelper<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> getTabelaOrdenavel() {
        // Built once and reused until tabelaOrdenavel is nulled; the rows are captured here, so
        // changes to the inventory appear only after a rebuild.
        if (tabelaOrdenavel == null) {
            final List<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> listaDados = getItens();
            // The suffixed name identifies this particular table to the configuration facade,
            // apart from other tables of the same view.
            final String nomeView = getNomeView() + "_mestreDetalhe";
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

            AbstractTabelaOrdenavelHelper<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> helper
                    = new AbstractTabelaOrdenavelHelper<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>>() {

                // Sort keys for the three sortable columns; a null grade, description or code
                // sorts as the empty string, so it comes first in ascending order.
                private Ordering<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> ORDEM_GRADE
                        = Ordering.natural().onResultOf(new Function<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>, String>() {

                            @Override
                            public String apply(MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> md) {
                                return md.getMestre().getGrade() != null
                                        ? md.getMestre().getGrade().getDescricao() : "";
                            }
                        });
                private Ordering<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> ORDEM_DESCRICAO
                        = Ordering.natural().onResultOf(new Function<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>, String>() {

                            @Override
                            public String apply(MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> md) {
                                return md.getMestre().getDescricao() != null
                                        ? md.getMestre().getDescricao() : "";
                            }
                        });
                private Ordering<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> ORDEM_ITEM
                        = Ordering.natural().onResultOf(new Function<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>, String>() {

                            @Override
                            public String apply(MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> md) {
                                return md.getMestre().getCodigo() != null
                                        ? md.getMestre().getCodigo() : "";
                            }
                        });

                // Applies the user's column sort. Each sorted column maps to an ordering, and
                // descending ones are reversed. The orderings are chained in column order, so
                // later columns only break ties left by earlier ones. Example: sorting by grade
                // and then by tipo groups rows by grade description and orders each group by code.
                // Columns with other field names are ignored, and the captured list is sorted in
                // place.
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    if (listaDados == null) {
                        return;
                    }
                    List<Ordering<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>>> ordens = new ArrayList<>(colunas.size());
                    for (SearchFilterColumn coluna : colunas) {
                        if (coluna.getOrdenacao() != null) {
                            Ordering<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> ordem
                                    = null;

                            // The tipo column sorts by the row code.
                            if ("tipo".equals(coluna.getCampo())) {
                                ordem = ORDEM_ITEM;
                            } else if ("descricao".equals(coluna.getCampo())) {
                                ordem = ORDEM_DESCRICAO;
                            } else if ("grade".equals(coluna.getCampo())) {
                                ordem = ORDEM_GRADE;
                            }

                            if (ordem != null) {
                                if (coluna.getOrdenacao() == TipoOrdenacao.DESCENDENTE) {
                                    ordem = ordem.reverse();
                                }
                                ordens.add(ordem);
                            }
                        }
                    }

                    if (!ordens.isEmpty()) {
                        Collections.sort(listaDados, Ordering.compound(ordens));
                    }
                }

                protected List<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> getListaDados() {
                    return listaDados;
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                protected String getNomeView() {
                    return nomeView;
                }

                public int getDefaultMaximoLinhas() {
                    return CadastroInventarioParteProdutoHelperImpl.this.MAXIMO_LINHAS;
                }
            };

            tabelaOrdenavel = helper;
        }
        return tabelaOrdenavel;
    }

    @Override
    public boolean isDadosEnabled() {
        // Input fields are open only while adding or changing a row, never in consultation, and
        // only when the table itself is editable.
        if (isTabelaEditavel() && estaDentreInclusaoAlteracao()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isConsultarEnabled() {
        return true;
    }

    @Override
    public boolean isIncluirEnabled() {
        // Adding rows is allowed only in INCLUSAO, not while a selected row is being changed.
        if (isTabelaEditavel() && (getModo() == ModoCadastro.INCLUSAO)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAlterarEnabled() {
        // A row can be picked for change or deletion in INCLUSAO and CONSULTA, but not while a
        // change is already in progress in ALTERACAO.
        if (isTabelaEditavel() && estaDentreInclusaoConsulta()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isExcluirEnabled() {
        if (isTabelaEditavel() && estaDentreInclusaoConsulta()) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean getConfirmarEnabled() {
        // Confirm applies only to a change started by alterar.
        if (isTabelaEditavel() && (getModo() == ModoCadastro.ALTERACAO)) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean getCancelarEnabled() {
        // Cancel is offered in every editable mode except plain inclusion, so in ALTERACAO and
        // CONSULTA.
        if (isTabelaEditavel() && getModo() != ModoCadastro.INCLUSAO) {
            return true;
        }
        return false;
    }

    private boolean estaDentreInclusaoConsulta() {
        return estaDentre(ModoCadastro.INCLUSAO, ModoCadastro.CONSULTA);
    }

    private boolean estaDentreInclusaoAlteracao() {
        return estaDentre(ModoCadastro.INCLUSAO, ModoCadastro.ALTERACAO);
    }

    private boolean estaDentre(ModoCadastro... modos) {
        return ObjectUtil.estaDentre(getModo(), modos);
    }

    public boolean isTabelaEditavel() {
        Bean bean = getBean();

        // An unauthorized bean makes the table read-only regardless of mode.
        if (!bean.getAutorizado()) {
            return false;
        }

        // Maintenance dialogs can also lock their data fields; other DialogoBean types need only
        // authorization.
        if ((bean instanceof DialogoManutencaoBean)
                && !((DialogoManutencaoBean) bean).getDadosEnabled()) {
            return false;
        }

        return true;
    }

    @Override
    public String incluir() {
        try {
            incluiPojoTabela();
            novoPojoTabela();
            aposAtualizacaoItens();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
            return null;
        } finally {
            // Runs on success and on failure, so the unit list is built again for whatever item is
            // chosen next.
            resetaCamposProduto();
        }

        return null;
    }

    @Override
    public String alterar() {
        try {
            // The selected row is loaded into the editing area before the mode switches, so a
            // failed load leaves the mode unchanged.
            copiaPojoSelecionado();
            setModo(ModoCadastro.ALTERACAO);
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    @Override
    public String excluir() {
        try {
            // Removes the selected row from its collection, then clears selection and input and
            // returns to the default mode.
            excluiPojoSelecionado();
            resetaMestreDetalhe();
        } catch (Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    @Override
    public String cancelar() {
        try {
            resetaMestreDetalhe();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    @Override
    public String confirmar() {
        try {
            // Only a change in progress can be confirmed; any other mode raises an error that the
            // catch turns into a user message. When the update fails, the reset is skipped and the
            // mode stays ALTERACAO with the input kept.
            switch (getModo()) {
                case ALTERACAO:
                    atualizaPojoSelecionado();
                    resetaMestreDetalhe();
                    focaPrimeiro();
                    break;

                default:
                    throw new InvalidParameterException("Modo inválido: " + getModo());

            }
        } catch (Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    public boolean isFocarPrimeiro() {
        // The flag lives in the request map under a class-specific key, so it lasts only for the
        // current request; a missing entry reads as false.
        return NullUtil.booleanNotNull(
                (Boolean) ViewUtil.getRequestMap().get(getClass().getName()
                        + ".focarPrimeiro"));
    }

    public void setFocarPrimeiro(boolean focarPrimeiro) {
        ViewUtil.getRequestMap().put(getClass().getName()
                + ".focarPrimeiro", focarPrimeiro);
    }

    protected void focaPrimeiro() {
        // Focus on the first field is requested only when the input fields are enabled.
        setFocarPrimeiro(isDadosEnabled());
    }

    private void incluiPojoTabela() {
        // Makes sure both collections exist before anything is added to them.
        instanciaItensSeNecessario();
       
        // Item path: the group is validated and split into one ItemInventario per grid line, or
        // one for a plain item, and each new line gets the next free negative id. Example: with
        // existing ids 10, -1 and -2, getMinId gives -3, so three new grid lines get -3, -4 and
        // -5.
        if (NullUtil.booleanNotNull(getInclusaoDeItem())) {
            Long proximoId = getMinId();
            Collection<ItemInventario> itens = NullUtil.collectionNotNull(
                    desagrupaEValida());

            if (NullUtil.isEmpty(itens)) {
                return;
            }

            for (ItemInventario itemInventario : itens) {
                // Only lines without an id, null or zero, are numbered; lines that already carry
                // one keep it.
                if (NullUtil.longNotNull(itemInventario.getId()) == 0) {
                    itemInventario.setId(proximoId--);
                }

                addItemInventario(itemInventario);
            }

        } else {
        	
            // Part path: validation also copies the typed quantity into pojoAgrupadoParte. That
            // object itself is then added, with a new negative id if it has none.
            Long proximoIdParte = getMinIdParte();

            valida();
            Collection<ParteProdutoInventario> partes = getPojo().getPartesProduto();           

            if (NullUtil.longNotNull(getPojoAgrupadoParte().getId()) == 0) {
                getPojoAgrupadoParte().setId(proximoIdParte--);
            }

            // An empty part collection is replaced by a new list before the part is added.
            if (!NullUtil.isEmpty(partes)){
                addParteProdutoInventario(getPojoAgrupadoParte());   
            } else {
            	getPojo().setPartesProduto(new ArrayList<>());
                addParteProdutoInventario(getPojoAgrupadoParte()); 
            }
        }
    }

    private void addItemInventario(ItemInventario itemInventario) {
        getPojo().getItens().add(itemInventario);
    }

    private void removeItemInventario(ItemInventario itemInventario) {
        getPojo().getItens().remove(itemInventario);
    }

    private void addParteProdutoInventario(ParteProdutoInventario parte) {
        getPojo().getPartesProduto().add(parte);
    }

    private void removeParteProdutoInventario(ParteProdutoInventario parte) {
        getPojo().getPartesProduto().remove(parte);
    }

    /**
     * Validation runs before splitting, so an invalid group never reaches the collections; incluir
     * and the confirm path both go through here.
     */
    private Collection<ItemInventario> desagrupaEValida() {
        valida();
        return desagrupaSelecao(getPojoAgrupado());
    }

    private Collection<ItemInventario> desagrupaSelecao(
            GrupoInventario pojoAgrupado) {
        // The item is reloaded and prepared for display first, since usaGrade and the row fields
        // read product data from it.
        pojoAgrupado.setItem(inicializaItem(pojoAgrupado.getItem()));
        List<ItemInventario> itens = new ArrayList<>();
        Item it = pojoAgrupado.getItem();

        // Grade products: each grid line becomes one ItemInventario. A line that came from an
        // existing row keeps that row as its original and is updated in place. A new line gets a
        // fresh empty ItemInventario carrying the line's id.
        if (usaGrade(it)) {
            for (ItemGrupoInventario itemGrupo : NullUtil
                    .collectionNotNull(pojoAgrupado.getItens())) {
                if (isNull(itemGrupo.getOriginal())) {
                    itemGrupo.setOriginal(criaItemInventarioVazio());
                    itemGrupo.getOriginal().setId(itemGrupo.getId());
                }

                ItemInventario itemInventario = itemGrupo.getOriginal();
                itemInventario.setItem(it);
                itemInventario.setUnidade(itemGrupo.getUnidade());
                // Series come from the grid line, while moved series are kept from the original
                // row; null values turn into empty collections.
                itemInventario.setSeries(NullUtil.collectionNotNull(itemGrupo
                        .getSeries()));
                itemInventario.setSeriesMovimentadas(NullUtil
                        .collectionNotNull(itemInventario
                                .getSeriesMovimentadas()));

                RelacionamentoGrade relacionamento = itemGrupo
                        .getRelacionamentoGrade();
                itemInventario.setRelacionamentoGrade(recarregaGrade(relacionamento));

                // Each line's quantity is scaled to its own unit's decimals. Example: 1.5 in a
                // unit without fractions becomes 2.
                BigDecimal quantidade = BigDecimalUtil.quantity(itemGrupo
                        .getQuantidade());
                quantidade = setScala(itemInventario.getUnidade(), quantidade);
                itemInventario.setQuantidade(quantidade);
                itens.add(itemInventario);
            }
        } else {
            BigDecimal quantidade = BigDecimalUtil
                    .quantity(Integer.valueOf(0));
            quantidade = quantidade.add(BigDecimalUtil
                    .quantity(pojoAgrupado.getQuantidade()));
            quantidade = setScala(pojoAgrupado.getUnidade(), quantidade);


            // Plain items: one ItemInventario is built from the group's own fields. It keeps the
            // group's id, which is the edited row's id when the group came from agrupaSelecao, so
            // atualizaPojoSelecionado can match it.
            ItemInventario itemInventario = criaItemInventario(
                    pojoAgrupado.getId(), it, pojoAgrupado.getUnidade(),
                    quantidade,
                    pojoAgrupado.getRelacionamentoGrade(),
                    NullUtil.collectionNotNull(pojoAgrupado.getSeries()),
                    NullUtil.collectionNotNull(pojoAgrupado
                            .getSeriesMovimentadas()));
            itens.add(itemInventario);
        }

        return itens;
    }

    /**
     * Returns the quantity rounded HALF_UP to the unit's decimal places. A null unit leaves the
     * scale as BigDecimalUtil.quantity produced it. Example: 2.345 with a unit allowing two
     * decimals gives 2.35.
     */
    private BigDecimal setScala(Unidade unidade, BigDecimal quantidade) {
        BigDecimal qtde = BigDecimalUtil.quantity(quantidade);

        if (!PersistentUtil.isNull(unidade)) {
            qtde = qtde.setScale(casasDecimaisQuantidade(unidade),
                    RoundingMode.HALF_UP);
        }
        return qtde;
    }

    /**
     * Starts from an empty line whose series lists are then replaced by the given ones, with null
     * turned into empty collections.
     */
    private ItemInventario criaItemInventario(Long id, Item item, Unidade und,
            BigDecimal qtde, RelacionamentoGrade grade,
            Collection<SerieInventariada> series,
            Collection<InventarioSerial> seriesMovimentadas) {
        ItemInventario itemInventario = criaItemInventarioVazio();
        itemInventario.setId(id);
        itemInventario.setItem(item);
        itemInventario.setUnidade(und);
        itemInventario.setQuantidade(qtde);
        
        // Without a chosen grade, a product falls back to the first of its grade relationships, so
        // the row still carries one.
        if (grade == null && item instanceof Produto){
        	Produto prod = (Produto) item;
        	grade = CollectionUtil.primeiro(prod.getRelacionamentosGrade());
        }       
        
        itemInventario.setRelacionamentoGrade(grade);
        itemInventario.setSeries(NullUtil.collectionNotNull(series));
        itemInventario.setSeriesMovimentadas(NullUtil
                .collectionNotNull(seriesMovimentadas));

        return itemInventario;
    }

    /**
     * Rebuilds the table rows from scratch, sorted by code: item rows with their part details come
     * first, then part rows with none. The sortable table captures this list and reorders it in
     * place.
     */
    private List<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> getItens() {
        List<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> itens = new ArrayList<>();
        instanciaItensSeNecessario();
                
        if (!NullUtil.isEmpty(getPojo().getItens())) {
            for (ItemInventario itemInventario : getPojo().getItens()) {
                itens.add(criaMestreDetalhe(itemInventario));
            }
        }
        
        if (!NullUtil.isEmpty(getPojo().getPartesProduto())) {
            for (ParteProdutoInventario parte : getPojo().getPartesProduto()) {
                itens.add(criaMestreDetalhe(parte));
            }
        }

        ordenaDados(itens);    

        return itens;
    }

    /**
     * Default order is by code, with a null code counting as empty and sorting first; column
     * sorting in the table may reorder the list later.
     */
    private void ordenaDados(List<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>> itens) {
        Collections.sort(itens, new Comparator<MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe>>() {

            @Override
            public int compare(MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> o1,
                    MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> o2) {
                String codigo1 = NullUtil.stringNotNull(o1.getMestre().getCodigo());
                String codigo2 = NullUtil.stringNotNull(o2.getMestre().getCodigo());
                return codigo1.compareTo(codigo2);
            }

        });

    }

    /**
     * Part rows get no details; passing null yields an empty detail list through listNotNull.
     */
    private MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> criaMestreDetalhe(
            ParteProdutoInventario parteProduto) {
        InventarioParteProdutoMestre mestre = criaItemMestre(parteProduto);
        MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> mestreDetalhe
                = criaMestreDetalhe(mestre, null);

        return mestreDetalhe;
    }

    /**
     * Item rows get their part details before being wrapped, so the detail list handed to
     * MestreDetalhe is already filled.
     */
    private MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> criaMestreDetalhe(
            ItemInventario itemInventario) {
        InventarioParteProdutoMestre mestre = criaItemMestre(itemInventario);
        preencheDetalhes(mestre);
        MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> mestreDetalhe
                = criaMestreDetalhe(mestre, mestre.getDetalhes());

        //Quando o checkBox "Expandir todos" estiver setado como true, a linha
        //é adicionada na lista de itens como "False" para contrair as linhas;
        //quando estiver false, a linha é adicionada expandida.
        if (getExpandeTodos() != null) {
            if (getExpandeTodos()) {
                mestreDetalhe.setExpandido(false);
            } else {
                mestreDetalhe.setExpandido(true);
            }
        }

        return mestreDetalhe;
    }

    private MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> criaMestreDetalhe(
            InventarioParteProdutoMestre mestre, List<InventarioParteProdutoDetalhe> detalhes) {
        MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> mestreDetalhe
                = criaMestreDetalheVazio();

        mestreDetalhe.setMestre(mestre);
        mestreDetalhe.setDetalhes(NullUtil.listNotNull(detalhes));

        return mestreDetalhe;
    }

    /**
     * Part rows take code, description and barcode from the part and are flagged isParte; they
     * carry no unit, grade or item, which is how filtraSelecionadosGrupo finds nothing for them.
     */
    private InventarioParteProdutoMestre criaItemMestre(ParteProdutoInventario parteProduto) {
        ParteProduto parte = getParteProduto(parteProduto);
        InventarioParteProdutoMestre mestre = criaPreencheMestre(parteProduto.getId(), null,
                parteProduto.getQuantidade(), null, null, parte.getCodigo(), parte.getDescricaoPartes(),
                parte.getCodigoBarras(), true);

        return mestre;
    }

    /**
     * Item rows show the item's reference in the barcode column and are flagged as not a part,
     * which copiaPojoSelecionado and atualizaPojoSelecionado rely on.
     */
    private InventarioParteProdutoMestre criaItemMestre(ItemInventario itemInventario) {
        Item item = itemInventario.getItem();
        
        InventarioParteProdutoMestre mestre = criaPreencheMestre(itemInventario.getId(), 
        		itemInventario.getUnidade(), itemInventario.getQuantidade(), 
                itemInventario.getRelacionamentoGrade(), item, item.getCodigo(),
                item.getDescricao(), item.getReferencia(), false);

        return mestre;
    }

    private InventarioParteProdutoMestre criaPreencheMestre(Long id, Unidade unidade, BigDecimal qtde,
            RelacionamentoGrade grade, Item item, String codigo, String descricao, String codigoBarras, boolean isParte) {
        InventarioParteProdutoMestre mestre = criaInventarioParteProdutoMestreVazio();
        mestre.setId(id);
        mestre.setUnidade(unidade);
        mestre.setQuantidade(qtde);
        mestre.setGrade(grade);
        mestre.setItem(item);
        mestre.setCodigo(codigo);
        mestre.setDescricao(descricao);
        mestre.setCodigoBarras(codigoBarras);
        mestre.setIsParte(isParte);

        return mestre;
    }

    /**
     * Only product items with a DadosAdicionaisEletromoveis entry get details, one line per part
     * relation of that product; any other row keeps the detail list it already has.
     */
    private void preencheDetalhes(InventarioParteProdutoMestre pojoTabela) {
        if (isNotNull(pojoTabela)) {
            Item it = getItem(pojoTabela);
            if (isNotNull(it) && isProduto(it)) {
                DadosAdicionaisEletromoveis dados = dadosAdicionais(it);
                if (isNotNull(dados)) {
                    // The relation list is initialized before being read, as it is reached through
                    // a persistent product.
                    PersistentUtil.inicializa(dados.getRelacoesPartesProdutos());

                    List<InventarioParteProdutoDetalhe> detalhes = new ArrayList<>();
                    for (RelacaoParteProduto parteProduto : NullUtil.listNotNull(dados.getRelacoesPartesProdutos())) {
                        detalhes.add(criaDetalhe(pojoTabela, parteProduto));
                    }

                    pojoTabela.setDetalhes(detalhes);
                }
            }
        }
    }

    /**
     * The part count shown is the row quantity times the part's quantity per product, scaled to
     * the row unit. Example: 3 products with 2 of a part each give 6. With a unit allowing no
     * fractions, 3 × 1.5 = 4.5 rounds to 5. Null texts of the part become empty strings.
     */
    private InventarioParteProdutoDetalhe criaDetalhe(InventarioParteProdutoMestre pojoTabela, RelacaoParteProduto relacaoParteProduto) {
        InventarioParteProdutoDetalhe detalhe = new InventarioParteProdutoDetalhe();
        ParteProduto parte = relacaoParteProduto.getParteProduto();

        BigDecimal qtde = BigDecimalUtil.quantity(pojoTabela.getQuantidade());
        qtde = qtde.multiply(BigDecimalUtil.quantity(relacaoParteProduto.getQuantidade()));
        qtde = setScala(pojoTabela.getUnidade(), qtde);

        detalhe.setCodigo(NullUtil.stringNotNull(parte.getCodigo()));
        detalhe.setCodigoBarras(NullUtil.stringNotNull(parte.getCodigoBarras()));
        detalhe.setDescricao(NullUtil.stringNotNull(parte.getDescricaoPartes()));
        detalhe.setQuantidade(qtde);

        return detalhe;
    }

    /**
     * Loads the product through ProdutoBO and initializes its additional data list. It returns the
     * first entry that is a DadosAdicionaisEletromoveis, or null when there is none. Each entry is
     * deproxied before the instanceof test so a proxied subclass is recognised.
     */
    private DadosAdicionaisEletromoveis dadosAdicionais(Item item) {
        DadosAdicionaisEletromoveis dados = null;
        if (isNotNull(item) && isProduto(item)) {
            Produto prod = getProduto(item);
            if (isNotNull(prod)
                    && isNotNull(prod.getDadosAdicionais())) {
                PersistentUtil.inicializa(prod.getDadosAdicionais());

                ListaDadosAdicionais lista = prod.getDadosAdicionais();
                PersistentUtil.inicializa(lista.getDados());

                for (DadosAdicionais dadoAtual : NullUtil
                        .listNotNull(lista.getDados())) {
                    dadoAtual = deproxy(dadoAtual, DadosAdicionais.class);
                    if (dadoAtual instanceof DadosAdicionaisEletromoveis) {
                        dados = (DadosAdicionaisEletromoveis) dadoAtual;
                        break;
                    }
                }
            }
        }
        return dados;
    }

    private void instanciaItensSeNecessario() {
        // Called before code that iterates over or adds to the collections, so both always have a
        // target even on a new inventory.
        getPojo().setItens(NullUtil.collectionNotNull(getPojo().getItens()));
        getPojo().setPartesProduto(NullUtil.collectionNotNull(getPojo().getPartesProduto()));
    }

    /**
     * Looks the selected id up among items first and only then among parts. An id found in neither
     * collection changes nothing.
     */
    private void excluiPojoSelecionado() {
        if (getPojoSelecionado() == null) {
            throw new InvalidParameterException("Nada selecionado para exclusão");
        }

        instanciaItensSeNecessario();
        Long id = NullUtil.longNotNull(getPojoSelecionado().getId());
        ItemInventario itemExcluido = null;

        for (ItemInventario itemInventario : NullUtil
                .collectionNotNull(getPojo().getItens())) {
            if (!NullUtil.booleanNotNull(getPojoSelecionado().getIsParte())
                    && itemInventario.getId().equals(id)) {
                itemExcluido = itemInventario;
                break;
            }
        }

        if (!isNotNull(itemExcluido)) {
            ParteProdutoInventario parteExcluida = null;

            for (ParteProdutoInventario parte : NullUtil.collectionNotNull(getPojo().getPartesProduto())) {
                if ((NullUtil.longNotNull(parte.getId()).equals(id))) {
                    parteExcluida = parte;
                    break;
                }
            }

            if (isNotNull(parteExcluida)) {
                removeParteProdutoInventario(parteExcluida);
            }

            return;
        }
        removeItemInventario(itemExcluido);
       
    }

    /**
     * Prepares the editing area from the selected row and sets the flags so confirmar later takes
     * the matching path.
     */
    private void copiaPojoSelecionado() {
        if (getPojoSelecionado() == null) {
            throw new InvalidParameterException("Nenhum elemento selecionado");
        }

        preparaExibicaoPojo();

        if (getPojoSelecionado().getIsParte()) {//Flag que indica que o mestre selecionado é uma parte de produto.
            // The part is looked up again by code; its quantity goes into the item area's quantity
            // field, where part quantities are typed and from which valida copies them.
            setPojoAgrupadoParte(retornaPojoParteProduto(getPojoSelecionado()));
            setPojoAgrupado(criaPojoAgrupadoVazio());
            getPojoAgrupado().setQuantidade(getPojoSelecionado().getQuantidade());
            setInclusaoDeParte(true);
            setInclusaoDeItem(false);

        } else {//É um iventarioItem
            // For a grade product all rows of that item are regrouped into one editable grid;
            // otherwise only the selected row is loaded.
            setPojoAgrupado(agrupaSelecao(filtraSelecionadosGrupo()));
            setInclusaoDeItem(true);
            setInclusaoDeParte(false);
        }
    }

    /**
     * Finds the part by the row's code. If none is found, the returned object has neither id nor
     * part.
     */
    private ParteProdutoInventario retornaPojoParteProduto(InventarioParteProdutoMestre pojoSelecionado) {
        ParteProdutoInventario pojoParte = new ParteProdutoInventario();      
        
        ParteProduto parteProduto = getParteProdutoFacade().buscaPeloCodigo(pojoSelecionado.getCodigo());

        if (parteProduto != null) {
            pojoParte.setId(pojoSelecionado.getId());
            pojoParte.setParteProduto(parteProduto);
        }
        return pojoParte;
    }

    private void preparaExibicaoPojo() {
    	
    }

    /**
     * Item path compares the rows that formed the edited group (antigos) with the rows built from
     * the edited group (novos), both keyed by id. Rows missing from novos are removed, rows in
     * both are updated in place, keeping object identity in the collection, and rows only in novos
     * are added. Example: a group with lines -1 and -2 where the user deleted -2 ends with -2
     * removed and -1 updated.
     */
    private void atualizaPojoSelecionado() {
    	
        if (!NullUtil.booleanNotNull(getPojoSelecionado().getIsParte())) {

            Map<Long, ItemInventario> antigos = PersistentUtil
                    .mapeiaPorId(filtraSelecionadosGrupo());
            Map<Long, ItemInventario> novos = PersistentUtil
                    .mapeiaPorId(desagrupaEValida());

            for (ItemInventario antigo : NullUtil.collectionNotNull(antigos.values())) {
                if (!novos.containsKey(NullUtil.longNotNull(antigo.getId()))) {
                    // Removal relies on the collection's equality; when it finds nothing the
                    // failure is only logged.
                    if (!getPojo().getItens().remove(antigo)) {
                        logger.warn("Não conseguiu remover o item de id={}", antigo
                                .getId());
                    }
                }
            }

            // Numbering starts after the removals, from the smallest id still present.
            Long proximoId = getMinId();

            for (ItemInventario novo : NullUtil.collectionNotNull(novos.values())) {
                Long id = NullUtil.longNotNull(novo.getId());
                if (antigos.containsKey(id)) {

                    ItemInventario antigo = antigos.get(id);

                    if (antigo != null) {
                        antigo.setItem(novo.getItem());
                        antigo.setQuantidade(novo.getQuantidade());
                        antigo.setRelacionamentoGrade(novo
                                .getRelacionamentoGrade());
                        antigo.setSeries(novo.getSeries());
                        antigo.setSeriesMovimentadas(novo
                                .getSeriesMovimentadas());
                        antigo.setUnidade(novo.getUnidade());
                    }

                    
                } else {
                    // A line not among the group's original rows gets the next negative id even if
                    // it arrived with one.
                    novo.setId(proximoId--);
                    addItemInventario(novo);
                }
            }
        } else {
            // Part path: the selected part row is found by id. If the same part is still chosen,
            // only its quantity is updated. If another part was chosen, the old row is removed and
            // a new row with a fresh negative id, the new part and the typed quantity is added.
            // When the selected row's code finds no part, nothing changes.
            valida();
            Map<Long, ParteProdutoInventario> antigas
                    = PersistentUtil.mapeiaPorId(getPojo().getPartesProduto());

            ParteProduto parteSelecionada = getParteProdutoFacade().buscaPeloCodigo(getPojoSelecionado().getCodigo());
           
            if (parteSelecionada != null) {
                if (parteSelecionada.equals(getPojoAgrupadoParte().getParteProduto())) {
                    antigas.get(getPojoSelecionado().getId()).setQuantidade(getPojoAgrupado().getQuantidade());
                } else {
                    getPojo().getPartesProduto().remove(antigas.get(getPojoSelecionado().getId()));
                    Long idNovaParte = getMinIdParte();
                    
                    ParteProdutoInventario novoObjParteProdutoInventario = criaParteProdutoInventarioVazio();

                    novoObjParteProdutoInventario.setId(idNovaParte--);
                    novoObjParteProdutoInventario.setParteProduto(getPojoAgrupadoParte().getParteProduto());
                    novoObjParteProdutoInventario.setQuantidade(getPojoAgrupado().getQuantidade());

                    addParteProdutoInventario(novoObjParteProdutoInventario);                   
                }
            }
        }
    }

    /**
     * Collects the inventory rows behind the selected table row. For a grade product that is every
     * row of that item, one per grid line; otherwise only the row with the selected id. The result
     * is empty when the selected row has no item, as with part rows.
     */
    private Collection<ItemInventario> filtraSelecionadosGrupo() {
        List<ItemInventario> itensFiltrados = new ArrayList<>();
        Item item = getItem(getPojoSelecionado());
        if (item != null) {
            Collection<ItemInventario> itens = NullUtil
                    .collectionNotNull(getPojo().getItens());

            if (!NullUtil.isEmpty(itens)) {
                if (usaGrade(item)) {
                    for (ItemInventario it : itens) {
                        it = deproxy(it, ItemInventario.class);
                        Item i = it.getItem();
                        
                        if (item.getId().equals(i.getId())) {
                            itensFiltrados.add(it);
                        }
                    }
                    return itensFiltrados;
                }
                for (ItemInventario it : itens) {
                    it = deproxy(it, ItemInventario.class);

                    if (NullUtil.longNotNull(it.getId()).equals(
                            NullUtil.longNotNull(getPojoSelecionado().getId()))) {
                        itensFiltrados.add(it);
                        break;
                    }
                }
            }
        }

        return itensFiltrados;
    }

    /**
     * Turns rows back into one editing group. Id, version, item, grade and unit come from the
     * first row, and each row becomes an ItemGrupoInventario pointing at its original. For grade
     * products the group quantity becomes the sum of the rows. Example: grid lines of 2 and 3 give
     * a group quantity of 5, while a plain item keeps its single row's quantity.
     */
    private GrupoInventario agrupaSelecao(Collection<ItemInventario> selecao) {
        GrupoInventario grupo = criaPojoAgrupadoVazio();
        if (!NullUtil.isEmpty(selecao)) {
            ItemInventario primeiro = CollectionUtil.primeiro(selecao);
            // The running total starts at scale 3 and is rescaled to each row's unit after every
            // addition.
            BigDecimal qtde = BigDecimalUtil.ZERO.setScale(3);
            Item it = recarregaItem(primeiro.getItem());
            Unidade unidade = primeiro.getUnidade();

            if (!NullUtil.isEmpty(selecao)) {
                grupo.setId(primeiro.getId());
                grupo.setVersion(primeiro.getVersion());
                grupo.setItem(it);
                grupo.setRelacionamentoGrade(recarregaGrade(primeiro
                        .getRelacionamentoGrade()));
                grupo.setUnidade(unidade);

                BigDecimal quantidade = BigDecimalUtil.quantity(primeiro
                        .getQuantidade());
                quantidade = setScala(unidade, quantidade);
                grupo.setQuantidade(quantidade);

                for (ItemInventario item : selecao) {
                    ItemGrupoInventario itemGrupo = new ItemGrupoInventario();
                    preencheItemGrupo(grupo, item, itemGrupo);

                    if (item.getQuantidade() != null) {
                        qtde = qtde.add(NullUtil.bigDecimalNotNull(item
                                .getQuantidade()));
                        qtde = setScala(item.getUnidade(), qtde);
                    }

                    // Group series are overwritten for each row, so the last row's series remain.
                    grupo.setSeries(NullUtil.collectionNotNull(item.getSeries()));

                    grupo.getItens().add(itemGrupo);
                }
            }

            if (usaGrade(it)) {
                qtde = setScala(grupo.getUnidade(), qtde);
                grupo.setQuantidade(qtde);
            }
        }
        return grupo;
    }

    private void preencheItemGrupo(GrupoInventario grupo, ItemInventario item,
            ItemGrupoInventario itemGrupo) {
        // The grid line is linked both to its group and to its original row, so desagrupaSelecao
        // can update that very row later.
        itemGrupo.setMestre(grupo);
        itemGrupo.setOriginal(item);
        itemGrupo.setId(item.getId());
        itemGrupo.setVersion(item.getVersion());
        itemGrupo.setRelacionamentoGrade(item.getRelacionamentoGrade());
        itemGrupo.setUnidade(item.getUnidade());
        itemGrupo.setSeries(item.getSeries());

        // The line's quantity is whatever it held plus the original row's quantity, scaled to the
        // row's unit.
        BigDecimal quantidade = BigDecimalUtil.ZERO;
        quantidade = quantidade.add(BigDecimalUtil.quantity(itemGrupo
                .getQuantidade())).add(
                        BigDecimalUtil.quantity(item.getQuantidade()));
        quantidade = setScala(item.getUnidade(), quantidade);
        itemGrupo.setQuantidade(quantidade);
    }

    /**
     * Validates whichever editing area the flags select and raises the first failing stage through
     * ValidationDSL; incluir and confirmar catch that error and show it to the user.
     */
    private void valida() {
        ValidationDSL validation = new ValidationDSL();
        GrupoInventario grupo = getPojoAgrupado();
        ParteProdutoInventario partePojo = getPojoAgrupadoParte();
        
        if (NullUtil.booleanNotNull(getInclusaoDeItem())) {
            if (grupo != null && !PersistentUtil.isNull(grupo.getItem())) {
            	
                // The item is reloaded so the active and stock-control checks see current data.
                Item it = getItem(grupo);
                it = recarregaItem(it);

                PersistentUtil.inicializa(grupo.getUnidade());

                PersistentUtil.inicializa(grupo.getRelacionamentoGrade());  
                
                PersistentUtil.inicializa(grupo.getSeries());
                PersistentUtil.inicializa(grupo.getSeriesMovimentadas());

                // Inactive items and items that do not control stock are refused before any
                // quantity check. controlaEstoque is false for anything that is not a Produto, so
                // only products pass.
                validation
                        .verdadeiro(
                                "O item informado não esta ativo, por este motivo o mesmo não poderá ser movimentado.",
                                it.getAtivo()).valida()
                        .verdadeiro(
                                "O item informado não controla estoque por este movimento o mesmo não poderá ser movimentado.",
                                controlaEstoque(it)).valida();

                // An empty quantity gets a different message per case. For grade products it means
                // the grid was not filled, for serial products that no series were typed, and
                // otherwise that the stock count itself is missing.
                if (BigDecimalUtil.isEmpty(grupo.getQuantidade())) {
                    if (it != null) {
                        if (usaGrade(it)) {
                            validation
                                    .erro("O preenchimento dos campos referentes a grade é obrigatório.");
                        } else if (usaSerie(it)) {
                            validation
                                    .erro("O preenchimento dos campos referentes a série é obrigatório.");
                        } else {
                            validation.naoNulo("Estoque físico",
                                    grupo.getQuantidade());
                        }
                    }
                } else {
                    new ValidationDSL()
                            .verdadeiro(
                                    "Quantidade invalida.\n O estoque físico deve ser maior ou igual a zero.",
                                    BigDecimalUtil.isPositive(grupo
                                            .getQuantidade())).valida();
                }

                validation.naoNulo("Unidade de sáida", grupo.getUnidade());

                // Serial products need one series per unit counted: the integer part of the
                // quantity must equal the number of series. Example: 3.000 needs exactly three.
                if (usaSerie(it) && grupo != null) {
                    validation
                            .verdadeiro(
                                    "A quantidade de séries digitadas não coincide com a quantidade informada.",
                                    (BigDecimalUtil
                                    .quantity(grupo.getQuantidade())).intValue() == NullUtil
                                    .collectionNotNull(grupo.getSeries())
                                    .size());
                }

                validation.valida();

                // Duplicate check, inclusion only: a row with the same item, unit and grade
                // already in the inventory blocks the insert and points the user to the existing
                // row. A group without a grade is never treated as a duplicate.
                if (!NullUtil.isEmpty(getPojo().getItens()) && it != null) {
                    Collection<ItemInventario> colecao = getPojo().getItens();
                    if (!NullUtil.isEmpty(colecao)) {
                        for (ItemInventario itemInventario : colecao) {
                            Item i = itemInventario.getItem();
                            i = recarregaItem(i);

                            Unidade und = itemInventario.getUnidade();
                            RelacionamentoGrade grade = itemInventario.getRelacionamentoGrade();
                            
                            if (getModo().equals(ModoCadastro.INCLUSAO)) {                            	
                            	if (i.getId().equals(it.getId())) {
                                    if (und.getId().equals(grupo.getUnidade().getId())) {
                                    	
                                        if (grupo.getRelacionamentoGrade() != null
                                                && grade.getId().equals(grupo.getRelacionamentoGrade().getId())){
                                        	
                                        	validation.erro("Este item já foi digitado no grid, "
                                                    + "portanto não será possível inseri-lo novamente. "
                                                    + "Selecione o item correspondente já existente no "
                                                    + "grid e faça nele as alterações desejadas.");
                                        										
                                        }
                                    }
                                }
                            }                          

                            validation.valida();
                        }
                    }

                }
            } else {
                // Item path without a chosen item: focus returns to the first field and the input
                // is refused.
                focaPrimeiro();
                new ValidationDSL()
                        .erro("Para realizar a inclusão de um item é necessário "
                                + "preencher os campos obrigatórios.").valida();
            }
        } else if (NullUtil.booleanNotNull(getInclusaoDeParte())) {
            // Part path: the part must be active, and the quantity typed in the item area's field
            // is copied into the part and must be greater than zero. A part already present in
            // another row of the inventory is refused.
            if (partePojo != null && partePojo.getParteProduto() != null) {
                ParteProduto parte = getParteProduto(partePojo);

                validation
                        .verdadeiro(
                                "A parte incluída não está ativa, por este motivo essa não poderá ser incluída.",
                                parte.getAtivo()).valida();

                partePojo.setQuantidade(grupo.getQuantidade());
                validation
                        .naoNulo("Estoque físico", partePojo.getQuantidade())
                        .verdadeiro(
                                "Quantidade invalida.\n O estoque físico deve ser maior ou igual a zero.",
                                partePojo.getQuantidade() != null
                                        && partePojo.getQuantidade().doubleValue() > 0);
                validation.valida();

                if (!NullUtil.isEmpty(getPojo().getPartesProduto()) && parte != null) {
                        Collection<ParteProdutoInventario> colecaoAux = getPojo().getPartesProduto();

                        if (!NullUtil.isEmpty(colecaoAux)) {
                            for (ParteProdutoInventario parteInvAux : colecaoAux) {
                                ParteProduto parteAux = parteInvAux.getParteProduto();

                                	if (getModo().equals(ModoCadastro.INCLUSAO)
                                            || !NullUtil.longNotNull(parteInvAux.getId()).equals(
                                                    NullUtil.longNotNull(getPojoSelecionado().getId()))) {
                                		if (parteAux.getId().equals(parte.getId())) {
                                    		validation.erro("Esta parte já foi digitado no inventário, "
                                                    + "portanto não será possível inseri-la novamente.");
                                    }
                                }                               
                                validation.valida();
                            }
                        }
                    }
            } else {
                new ValidationDSL()
                        .erro("Para realizar a inclusão de uma parte é necessário "
                                + "preencher os campos obrigatórios.").valida();
            }
        } else {
            // Neither flag is set, so nothing was chosen; focus returns to the first field and the
            // user is asked to fill the required fields.
            focaPrimeiro();
            new ValidationDSL()
                    .erro("Para realizar a inclusão de um item ou parte é necessário "
                            + "preencher os campos obrigatórios.").valida();
        }
    }

    /**
     * Synchronized together with verificaMudancaProduto, so the cache check and the rebuild happen
     * as one step. It builds the unit choices for the chosen item and, when the group has no unit
     * yet, preselects the product's default unit. With no item the list is empty. Errors are
     * reported and the current list is returned as it stands.
     */
    public synchronized List<SelectItem> getUnidades() {
        try {
            verificaMudancaProduto();
            if (NullUtil.isEmpty(unidades)) {
                GrupoInventario pojoAgrupado = getPojoAgrupado();
                Item item = getItem(pojoAgrupado);
                if (isNotNull(item)) {
                    unidades = criaListaDeUnidades(item);

                    if (isNotNull(pojoAgrupado)
                            && isNull(pojoAgrupado.getUnidade())) {
                        pojoAgrupado.setUnidade(item.getUnidade().getUnidade());
                    }
                } else {
                    instanciaUnidades();
                }
            }

        } catch (Exception e) {
            getMessageService().exception(e);
        }

        return unidades;
    }

    /**
     * Decimal places the view allows in the quantity field, taken from the unit chosen in the
     * group; 0 when no unit is chosen.
     */
    public int decimaisQuantidade() {
        int decimais = 0;

        GrupoInventario pojoAgrupado = getPojoAgrupado();
        if (isNotNull(pojoAgrupado)
                && isNotNull(pojoAgrupado.getUnidade())) {
            decimais = NullUtil
                    .integerNotNull(casasDecimaisQuantidade(pojoAgrupado
                            .getUnidade()));
        }

        return decimais;
    }

    /**
     * A unit that does not allow fractional quantities always yields 0 decimals, whatever its
     * decimal setting. One that does uses its decimaisUnidade quantity, or 0 when that is absent.
     */
    private int casasDecimaisQuantidade(Unidade unidade) {
        int decimais = 0;

        if (isNotNull(unidade)
                && NullUtil.booleanNotNull(unidade.getPermiteQtdeFracionada())) {
            decimais = isNotNull(unidade.getDecimaisUnidade()) ? unidade
                    .getDecimaisUnidade().getQuantidade() : 0;
        }

        return decimais;
    }

    /**
     * Reloads and prepares the group's item on every call; false when no item is chosen or it is
     * not a product.
     */
    public boolean usaGrade() {
        boolean retorno = false;
        GrupoInventario pojoAgrupado = getPojoAgrupado();

        if (isNotNull(pojoAgrupado)
                && !PersistentUtil.isNull(pojoAgrupado.getItem())) {
            Item item = getItem(pojoAgrupado);
            item = inicializaItem(item);
            retorno = usaGrade(item);
        }

        return retorno;
    }

    public boolean usaSerie() {
        boolean retorno = false;
        GrupoInventario pojoAgrupado = getPojoAgrupado();

        if (isNotNull(pojoAgrupado)
                && !PersistentUtil.isNull(pojoAgrupado.getItem())) {
            Item item = getItem(pojoAgrupado);
            item = inicializaItem(item);
            retorno = usaSerie(item);
        }

        return retorno;
    }

    /**
     * Loading counts from a collector file is disabled while a row is being changed.
     */
    public boolean isArquivoColetorEnabled() {
        return !getModo().equals(ModoCadastro.ALTERACAO);
    }

    public boolean getQuantidadeEditavel() {
        // For grade products the quantity is the sum of the grid, so it is not typed directly.
        if (isDadosEnabled() && !usaGrade()) {
            return true;
        }
        return false;
    }

    private void novoPojoTabela() {
        setPojoAgrupado(criaPojoAgrupadoVazio());
        setPojoAgrupadoParte(criaParteProdutoInventarioVazio());
    }

    private InventarioParteProdutoMestre criaInventarioParteProdutoMestreVazio() {
        return new InventarioParteProdutoMestre();
    }

    private ItemInventario criaItemInventarioVazio() {
        ItemInventario itemInventario = new ItemInventario();
        inicializaItemInventario(itemInventario);

        return itemInventario;
    }

    private void inicializaItemInventario(ItemInventario item) {
        item.setSeriesMovimentadas(new ArrayList<InventarioSerial>());
        item.setSeries(new ArrayList<SerieInventariada>());
    }

    private ParteProdutoInventario criaParteProdutoInventarioVazio() {
        ParteProdutoInventario parte = new ParteProdutoInventario();

        return parte;
    }

    private MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> criaMestreDetalheVazio() {
        MestreDetalhe<InventarioParteProdutoMestre, InventarioParteProdutoDetalhe> mestreDetalhe
                = new MestreDetalhe<>();

        return mestreDetalhe;
    }

    /**
     * Returns to the default mode, since a null modo makes getModo choose INCLUSAO or CONSULTA
     * again. The new empty editing areas are nulled by aposAtualizacaoItens right after and
     * recreated by their getters on next access.
     */
    private void resetaMestreDetalhe() {
        novoPojoTabela();
        tabelaOrdenavel=null;
        setModo(null);
        aposAtualizacaoItens();
    }

    /**
     * Clears everything tied to the previous row, so the table is rebuilt and no stale selection
     * or flag sends the next action down the wrong path.
     */
    private void aposAtualizacaoItens() {
        tabelaOrdenavel = null;
        setPojoSelecionado(null);
        setPojoAgrupado(null);
        setPojoAgrupadoParte(null);
        setInclusaoDeParte(false);
        setInclusaoDeItem(false);
        
    }

    /**
     * Next temporary id for a new item row: -1 while all ids are positive, otherwise one below the
     * smallest. Example: ids 7 and 8 give -1, while ids 7, -1 and -4 give -5. Callers decrement
     * after each use, so several rows added at once stay distinct.
     */
    private Long getMinId() {
        Long minId = PersistentUtil.minimoId(NullUtil.collectionNotNull(getPojo().getItens()));
        return minId > 0 ? -1l : (minId - 1l);
    }

    /**
     * Same numbering for part rows, counted separately from item rows.
     */
    private Long getMinIdParte() {
        Long minId = PersistentUtil.minimoId(NullUtil.collectionNotNull(getPojo().getPartesProduto()));
        return minId > 0 ? -1l : (minId - 1l);
    }

    /**
     * On first use it only records the current item. Afterwards, a different item id clears the
     * unit cache and records the new item. When the item is the same, or either side is null, the
     * cache is replaced by an empty list, so getUnidades builds the list again on that call.
     */
    private synchronized void verificaMudancaProduto() {
        Item item = getItem(getPojoAgrupado());
        if (ultimoProdutoSelecionado == null) {
            ultimoProdutoSelecionado = deproxy(item, Item.class);
        } else {
            if (isNotNull(item) && isNotNull(ultimoProdutoSelecionado)
                    && !item.getId().equals(ultimoProdutoSelecionado.getId())) {
                resetaCamposProduto();

                ultimoProdutoSelecionado = deproxy(item, Item.class);
            } else {
                instanciaUnidades();
            }
        }
    }

    /**
     * Forgets the last item and the unit list, so the next getUnidades treats the item as new.
     */
    protected void resetaCamposProduto() {
        ultimoProdutoSelecionado = null;
        unidades = null;
    }

    private void instanciaUnidades() {
        unidades = new ArrayList<>();
    }

    /**
     * Choices are the product's default unit followed by its exit units, then ordered by
     * description; each SelectItem holds the Unidade itself as its value.
     */
    private List<SelectItem> criaListaDeUnidades(Item item) {
        List<SelectItem> retorno = new ArrayList<>();
        if (isNotNull(item)) {
            instanciaUnidades();

            Produto prod = getProduto(item);
            List<UnidadeItem> unidadesItem = new ArrayList<>();

            UnidadeItem unidadePadrao = prod.getUnidade();
            unidadesItem.add(unidadePadrao);
            unidadesItem.addAll(NullUtil.listNotNull(((Produto) item)
                    .getUnidadesSaida()));

            for (UnidadeItem unidade : unidadesItem) {
                retorno.add(new SelectItem(unidade.getUnidade(), unidade
                        .getUnidade().getUnidade()));
            }

            SelectItemUtil.normalizaOrdemDescricao(retorno);
            return retorno;
        }
        return retorno;
    }

    private <T> T deproxy(Object obj, Class<T> classe) {
        return PersistentUtil.deproxy(obj, classe);
    }

    private boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    private boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the product through ProdutoBO by id and initializes its exit units; returns null for
     * anything that is not a product.
     */
    private Produto getProduto(Item item) {
        Produto prod = null;
        if (isProduto(item)) {
            prod = getProdutoBO().buscaPeloId(item.getId());
            PersistentUtil.inicializa(prod.getUnidadesSaida());
        }
        return prod;
    }

    private ParteProduto getParteProduto(ParteProdutoInventario parteProduto) {
        ParteProduto parte = null;
        if (isNotNull(parteProduto)) {
            parte = parteProduto.getParteProduto();
        }

        return parte;

    }

    /**
     * Uses PersistentUtil's null test, so a reference that it treats as null counts as no item.
     */
    private Item getItem(InventarioParteProdutoMestre mestre) {
        Item item = null;
        if (!PersistentUtil.isNull(mestre.getItem())) {
            item = mestre.getItem();
        }
        return item;
    }

    private Item getItem(GrupoInventario pojoAgrupado) {
        Item item = null;
        if (isNotNull(pojoAgrupado)
                && !PersistentUtil.isNull(pojoAgrupado.getItem())) {
            item = pojoAgrupado.getItem();
        }
        return item;
    }

    /**
     * Reloads through ItemBO unless PersistentUtil treats the reference as null, in which case it
     * is returned unchanged.
     */
    private Item recarregaItem(Item item) {
        if (!PersistentUtil.isNull(item)) {
            item = getItemBO().recarrega(item);
        }
        return item;
    }

    private RelacionamentoGrade recarregaGrade(RelacionamentoGrade grade) {
        if (!PersistentUtil.isNull(grade)) {
            grade = getRelacionamentoGradeBO().recarrega(grade);
        }
        return grade;
    }

    /**
     * Reloads the item and prepares it for display; used wherever product flags such as grade use
     * are read from the group's item.
     */
    private Item inicializaItem(Item item) {
        if (!PersistentUtil.isNull(item)) {
            item = recarregaItem(item);
            getItemBO().inicializaParaExibicao(item);
        }
        return item;
    }

    private boolean usaGrade(Item item) {
        boolean retorno = false;
        if (isProduto(item)) {
            retorno = NullUtil.booleanNotNull(((Produto) item).getUsaGrade());
        }
        return retorno;
    }

    private boolean usaSerie(Item item) {
        boolean retorno = false;
        if (isProduto(item)) {
            retorno = NullUtil.booleanNotNull(((Produto) item)
                    .getUsaSerial());
        }
        return retorno;
    }

    private boolean controlaEstoque(Item item) {
        boolean retorno = false;
        if (isProduto(item)) {
            retorno = NullUtil.booleanNotNull(((Produto) item)
                    .getControlaEstoque());
        }
        return retorno;
    }

    /**
     * The item is deproxied first so that a proxied Produto is recognised by instanceof.
     */
    private boolean isProduto(Item item) {
        boolean retorno = false;
        if (isNotNull(item)) {
            item = deproxy(item, Item.class);
            retorno = item instanceof Produto;
        }
        return retorno;
    }

    private RelacionamentoGrade gradePadrao(Item item) {
        if (!(item instanceof Produto)) {
            return null;
        }

        RelacionamentoGrade relacionamento = CollectionUtil
                .primeiro(((Produto) item).getRelacionamentosGrade());
        relacionamento = getRelacionamentoGradeBO().busca(relacionamento);

        return relacionamento;
    }

    /**
     * Empty group whose grid, series and moved-series lists already exist, so agrupaSelecao can
     * add grid lines directly.
     */
    private GrupoInventario criaPojoAgrupadoVazio() {
        GrupoInventario grupoInventario = new GrupoInventario();

        grupoInventario.setItem(null);
        grupoInventario.setItens(new ArrayList<ItemGrupoInventario>());
        grupoInventario.setQuantidade(null);
        grupoInventario.setRelacionamentoGrade(null);
        grupoInventario.setSeries(new ArrayList<>());
        grupoInventario.setSeriesMovimentadas(new ArrayList<>());
        grupoInventario.setUnidade(null);

        return grupoInventario;
    }

    /**
     * Switches to the part path once a part has been chosen; without one both flags are cleared,
     * and valida then refuses inclusion.
     */
    public void inserirParte() {
        if (getPojoAgrupadoParte() != null && getPojoAgrupadoParte().getParteProduto() != null) {
            setInclusaoDeItem(false);
            setInclusaoDeParte(true);
        } else {
            setInclusaoDeItem(false);
            setInclusaoDeParte(false);
        }
    }

    /**
     * Switches to the item path once an item has been chosen; without one both flags are cleared.
     */
    public void inserirItem() {
        if (getPojoAgrupado() != null && getPojoAgrupado().getItem() != null) {
            setInclusaoDeItem(true);
            setInclusaoDeParte(false);
        } else {
            setInclusaoDeItem(false);
            setInclusaoDeParte(false);
        }
    }

    public Boolean getExpandeTodos() {
        return expandeTodos;
    }

    public void setExpandeTodos(Boolean expandeTodos) {
        this.expandeTodos = expandeTodos;
    }

    /**
     * Binds the collector-file popup to the current inventory on every access. The listener, set
     * only once, runs cancelar when the popup confirms, which resets input and cached rows so the
     * table is rebuilt.
     */
    public PopupArquivoColetorHelper getArquivoColetorHelper() {
        if (arquivoColetorHelper == null) {
            throw new ConfigurationException(
                    "Helper de arquivo coletor não informado");
        }
        arquivoColetorHelper.setMestre(getPojo());
        if (arquivoColetorHelper.getConfirmacaoListener() == null) {
            arquivoColetorHelper.setConfirmacaoListener(new Runnable() {

                @Override
                public void run() {
                    cancelar();
                }
            });
        }
        return arquivoColetorHelper;
    }

    public void setArquivoColetorHelper(
            PopupArquivoColetorHelper arquivoColetorHelper) {
        this.arquivoColetorHelper = arquivoColetorHelper;
    }

    /**
     * Bound to the current editing group on every access, so the grid always edits the group that
     * incluir and confirmar will read; it is editable only while input is enabled.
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

    /**
     * Bound the same way as the grade helper, so typed series land in the group that valida counts
     * against the quantity.
     */
    public SerieGrupoInventarioHelper getSerieHelper() {
        if (serieHelper == null) {
            throw new ConfigurationException(
                    "Helper de série não configurado");
        }
        serieHelper.setMestre(getPojoAgrupado());
        serieHelper.setEditavel(isDadosEnabled());

        return serieHelper;
    }

    public void setSerieHelper(SerieGrupoInventarioHelper serieHelper) {
        this.serieHelper = serieHelper;
    }

    /**
     * Never returns null: a missing group is replaced by an empty one, which is how groups nulled
     * by a reset come back.
     */
    public GrupoInventario getPojoAgrupado() {
        if (pojoAgrupado == null) {
            pojoAgrupado = criaPojoAgrupadoVazio();
        }
        return pojoAgrupado;
    }

    public void setPojoAgrupado(GrupoInventario pojoAgrupado) {
        this.pojoAgrupado = pojoAgrupado;
    }

    public InventarioParteProdutoMestre getPojoSelecionado() {
        return pojoSelecionado;
    }

    public void setPojoSelecionado(InventarioParteProdutoMestre pojoSelecionado) {
        this.pojoSelecionado = pojoSelecionado;
    }

    /**
     * Decided lazily after every reset, so a table that is not editable always falls back to
     * CONSULTA.
     */
    public ModoCadastro getModo() {
        if (modo == null) {
            modo = isTabelaEditavel() ? ModoCadastro.INCLUSAO
                    : ModoCadastro.CONSULTA;
        }
        return modo;
    }

    public void setModo(ModoCadastro modo) {
        this.modo = modo;
    }

    public String getNomeView() {
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    /**
     * Fails fast with ConfigurationException when the BO was not injected; the other collaborator
     * getters follow the same rule.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produtos não configurado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException(
                    "Serviço de mensagens não configurado.");
        }
        return messageService;
    }

    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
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
            throw new ConfigurationException(
                    "BO de relacionamento de grade não configurado");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(
            RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public InventarioCadastroFacade<Pojo> getInventarioCadastroFacade() {
        if (inventarioCadastroFacade == null) {
            throw new ConfigurationException(
                    "Fachada de cadastro não configurada.");
        }
        return inventarioCadastroFacade;
    }

    public void setInventarioCadastroFacade(InventarioCadastroFacade<Pojo> inventarioCadastroFacade) {
        this.inventarioCadastroFacade = inventarioCadastroFacade;
    }

    /**
     * Also read when the table helper is built, so a missing facade surfaces the first time the
     * table is requested.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        if (fachadaConfiguracao == null) {
            throw new ConfigurationException(
                    "Fahcada de configuração da tabela não informada.");
        }
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(
            ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    /**
     * Never returns null, like getPojoAgrupado.
     */
    public ParteProdutoInventario getPojoAgrupadoParte() {
        if (pojoAgrupadoParte == null) {
            pojoAgrupadoParte = criaParteProdutoInventarioVazio();
        }

        return pojoAgrupadoParte;
    }

    public void setPojoAgrupadoParte(ParteProdutoInventario pojoAgrupadoParte) {
        this.pojoAgrupadoParte = pojoAgrupadoParte;
    }

    public Boolean getInclusaoDeParte() {
        return inclusaoDeParte;
    }

    public void setInclusaoDeParte(Boolean inclusaoDeParte) {
        this.inclusaoDeParte = inclusaoDeParte;
    }

    public Boolean getInclusaoDeItem() {
        return inclusaoDeItem;
    }

    public void setInclusaoDeItem(Boolean inclusaoDeItem) {
        this.inclusaoDeItem = inclusaoDeItem;
    }

    /**
     * Used to look parts up by code when a part row is loaded for change or confirmed.
     */
    public ParteProdutoCadastroFacade<ParteProduto> getParteProdutoFacade() {
        if (parteProdutoFacade == null) {
            throw new ConfigurationException(
                    "A fachada de parteProduto não foi configurada corretamente.");
        }

        return parteProdutoFacade;
    }

    public void setParteProdutoFacade(ParteProdutoCadastroFacade<ParteProduto> parteProdutoFacade) {
        this.parteProdutoFacade = parteProdutoFacade;
    }

}
