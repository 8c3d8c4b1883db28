/*
 * Drives a popup that edits the grade rows of a selected product. exibir and ocultar switch
 * visibility and clear the cached data, so rows and combo options are rebuilt from the subclass on
 * the next access. getItens copies the rows. If the popup is editable and the copy is empty, it
 * fills one row per usable grade of the product. Otherwise an editable popup gets one blank row.
 * salvar keeps the filled rows, validates them, hands them to the subclass and hides the popup.
 * New rows get negative temporary ids, and the services are injected by resource name.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.view.helper.PopupGradeHelper;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.sun.faces.config.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;
import javax.faces.model.SelectItem;

import org.hibernate.LazyInitializationException;

public abstract class AbstractPopupGradeHelper<ItemGrade extends Identifiable<Long>>
        implements PopupGradeHelper<ItemGrade> {

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private ItemBO<Item> itemBO;
    private MessageService messageService;

    private boolean editavel;
    private boolean popupVisivel;

    private List<ItemGrade> itens;
    private List<SelectItem> grades;

    // -- AÇÕES -----------------------------------------------------------------------------------------------------------------------//
    @Override
    public String exibir() {
        // Clearing before showing drops edits from a previous opening, so the popup starts from
        // the subclass's current rows.
        limpa();
        popupVisivel = true;
        return null;
    }

    @Override
    public String ocultar() {
        limpa();
        popupVisivel = false;
        return null;
    }

    public boolean isPopUpVisivel() {
        return popupVisivel;
    }

    // -- DADOS -----------------------------------------------------------------------------------------------------------------------//
    @Override
    synchronized
    public List<ItemGrade> getItens() {
        // The copy is made once and then edited in place by incluir, excluir and completaGrades
        // until limpa discards it.
        if (itens == null) {
            itens = criaCopiaItensGrade();

            // An editable, empty list gets one row per allowed active grade. An editable list that
            // already has rows gets one blank row to fill in. A read-only list is left as it is.
            if (deveIncluirTodos(itens)) {
                completaGrades(itens);
            } else if (isEditavel()) {
                incluir();      // coloca uma linha em branco para ser preenchida
            }
        }

        return itens;
    }

    synchronized
    public List<SelectItem> getGrades() {
        if (grades == null) {
            // On failure the error goes to the message service and grades stays null, so the next
            // call tries again.
            try {
                grades = dadosComboGrades();
            } catch (final Exception e) {
                getMessageService().exception(e);
            }
        }

        return grades;
    }

    public void limpa() {
        itens = null;
        grades = null;
    }

    // -- COMANDOS --------------------------------------------------------------------------------------------------------------------//
    @Override
    public String incluir() {
        // Only one blank row is kept: while any row has no grade, incluir adds nothing.
        if (existeLinhaBranco()) {
            return null;
        }

        final List<ItemGrade> itens = getItens();
        final ItemGrade item = novoItemGrade();

        // The new id is one less than the smaller of 0 and PersistentUtil.minimoId(itens), so it
        // is always negative. A result of -2 gives -3, and a result of 4 gives -1.
        item.setId(Math.min(0L, PersistentUtil.minimoId(itens)) - 1L);

        itens.add(item);

        return null;
    }

    @Override
    public String excluir(ItemGrade item) {
        try {
            getItens().remove(item);

            // If the removed row was the blank one, this adds a new blank row. Otherwise the
            // existing blank row stops incluir.
            incluir();          // tenta novamente colocar uma linha em branco

        } catch (final Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    @Override
    public String salvar() {
        try {
            // Blank rows and rows the subclass does not count as data are left out. Only the
            // remaining rows are validated and saved.
            final List<ItemGrade> itensPreenchidos = CollectionUtil.filtra(getItens(), new Predicate<ItemGrade>() {
                @Override
                public boolean apply(ItemGrade item) {
                    if (!isLinhaBranco(item) && isLinhaDado(item)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // A failed validation throws, and the catch below shows the error. atualizaItensGrade
            // and ocultar are then skipped, so the popup stays open with the user's rows.
            valida(itensPreenchidos);
            atualizaItensGrade(itensPreenchidos);
            ocultar();
        } catch (final Exception e) {
            getMessageService().exception(e);
        }

        return null;
    }

    @Override
    public String reverter() {
        // Unlike cancelar, this keeps the popup visible. It only drops the edits, so getItens
        // reloads the rows.
        limpa();
        return null;
    }

    @Override
    public String cancelar() {
        limpa();
        ocultar();
        return null;
    }

    private List<SelectItem> dadosComboGrades() {
        final List<SelectItem> grades = new ArrayList<SelectItem>();
        // The list is passed in so the lookup can empty it before falling back to a database read.
        final Item item = obtemProdutoParaGrades(grades);

        preencheComboGrade(grades, item);

        return grades;
    }

    private Item obtemProdutoParaGrades(List<SelectItem> grades) {
        Item item = getProdutoSelecionado();

        try {
            // Unwrapping a lazy proxy can throw LazyInitializationException. In that case the item
            // is loaded again through ItemBO instead.
            item = PersistentUtil.deproxy(item, Item.class);
        } catch (final LazyInitializationException e) {
            grades.clear();

            item = getItemBO().busca(item);
        }
        return item;
    }

    protected void preencheComboGrade(List<SelectItem> grades, Item item) {
        // Only a Produto has grades, so any other item yields an empty combo. Each grade is
        // reloaded through the BO before the filter and the label, and the option value is the
        // grade id.
        if (item instanceof Produto) {
            final Produto prod = (Produto) item;

            for (RelacionamentoGrade grade : prod.getRelacionamentosGrade()) {
                grade = getRelacionamentoGradeBO().busca(grade);

                if (permiteUsarGrade(grade)) {
                    grades.add(new SelectItem(grade.getId(), descreve(grade)));
                }
            }
        }
    }

    protected String descreve(RelacionamentoGrade grade) {
        // Gives the text used both in the combo and in the duplicate error message. Subclasses may
        // override it.
        return NullUtil.stringNotNull(grade.getDescricao());
    }

    private boolean existeLinhaBranco() {
        for (final ItemGrade item : getItens()) {
            if (isLinhaBranco(item)) {
                return true;
            }
        }

        return false;
    }

    private boolean isLinhaBranco(ItemGrade item) {
        // A row is blank exactly when the subclass reports no grade for it.
        if (getGrade(item) == null) {
            return true;
        }

        return false;
    }

    protected boolean deveIncluirTodos(final List<ItemGrade> itens) {
        if (isEditavel() && NullUtil.isEmpty(itens)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Grades already used by active rows are skipped. Each remaining grade of the product that is
     * allowed and active gets a new row, with ids falling from one below the smallest id. For
     * example, if minimoId gives -2, the new rows get -3, -4, and so on.
     */
    protected void completaGrades(List<ItemGrade> itens) {
        final Item item = obtemProdutoParaGrades(new ArrayList<SelectItem>());

        if (!(item instanceof Produto)) {
            return;
        }

        final Set<Long> idsRelacionamentos = new HashSet<Long>();

        for (final ItemGrade itemGrade : itens) {
            final RelacionamentoGrade grade = getGrade(itemGrade);

            if ((grade != null) && grade.getAtivo()) {
                idsRelacionamentos.add(grade.getId());
            }
        }

        final Produto prod = (Produto) item;
        long proximoId = Math.min(0L, PersistentUtil.minimoId(itens)) - 1;

        for (final RelacionamentoGrade grade : prod.getRelacionamentosGrade()) {
            if (!idsRelacionamentos.contains(grade.getId()) && permiteUsarGrade(grade) && NullUtil.booleanNotNull(grade.getAtivo())) {
                final ItemGrade itemGrade = novoItemGrade();

                itemGrade.setId(proximoId--);
                setGrade(itemGrade, grade);

                itens.add(itemGrade);
            }
        }
    }

    protected void valida(List<ItemGrade> itensPreenchidos) {
        // The first valida throws at once when nothing is filled, so the duplicate check below
        // runs only on a non-empty list.
        final ValidationDSL validation = new ValidationDSL()
            .falso("Não foi preenchida nenhuma grade.", NullUtil.isEmpty(itensPreenchidos))
            .valida();

        // Collects the grades that appear in more than one filled row, as CollectionUtil.repetidos
        // finds them.
        final Set<RelacionamentoGrade> repetidos = CollectionUtil.repetidos(itensPreenchidos, new Function<ItemGrade, RelacionamentoGrade>() {
            @Override
            public RelacionamentoGrade apply(ItemGrade itemGrade) {
                return getGrade(itemGrade);
            }
        });

        // The message names at most three repeated grades, adds ", ..." when there are more, and
        // uses the plural "s" unless exactly one is repeated. Five repeats of A, B, C, D, E give
        // "Grades repetidas: A, B, C, ...".
        if (!repetidos.isEmpty()) {
            final int maxGrades = 3;
            final String descr = StringUtil.join(Iterables.limit(repetidos, maxGrades), ", ", new Function<RelacionamentoGrade, String>() {
                @Override
                public String apply(RelacionamentoGrade grade) {
                    return descreve(grade);
                }
            });

            validation.erro(MessageFormat.format("Grade{0} repetida{0}: {1}{2}", (repetidos.size() == 1 ? "" : "s"),
                    descr, repetidos.size() > maxGrades ? ", ..." : ""));

            validation.valida();
        }
    }

    /**
     * Returning true hides inactive grades from the combo and from completaGrades. completaGrades
     * also checks getAtivo itself, whatever this returns.
     */
    protected boolean isSomenteAtivas() {
        return false;
    }

    private boolean permiteUsarGrade(RelacionamentoGrade grade) {
        // A null ativo counts as inactive, but only when isSomenteAtivas is true.
        if (isSomenteAtivas() && !NullUtil.booleanNotNull(grade.getAtivo())) {
            return false;
        } else {
            return true;
        }
    }

    // -- MÉTODOS ABSTRATOS -----------------------------------------------------------------------------------------------------------//
    /**
     * Obtém a grade relacionada ao item da grade.
     * <p>
     * @param item o item contendo a grade.
     * @return a grade do item.
     */
    protected abstract RelacionamentoGrade getGrade(ItemGrade item);

    /**
     * Modifica a grade relacionada ao item.
     * <p>
     * @param item  o item da grade.
     * @param grade a grade a ser relacionada.
     */
    protected abstract void setGrade(ItemGrade item, RelacionamentoGrade grade);

    /**
     * Obtém o produto para o qual as grades serão mostradas.
     * <p>
     * @return o produto.
     */
    protected abstract Item getProdutoSelecionado();

    protected abstract List<ItemGrade> criaCopiaItensGrade();

    protected abstract void atualizaItensGrade(List<ItemGrade> itens);

    protected abstract ItemGrade novoItemGrade();

    protected abstract boolean isLinhaDado(ItemGrade item);

    // -- ATRIBUIÇÕES -----------------------------------------------------------------------------------------------------------------//
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        // The getters fail with ConfigurationException when the injection did not happen, rather
        // than returning null.
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não informado.");
        }

        return relacionamentoGradeBO;
    }

    @Resource(name = "relacionamentoGradeBO")
    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public MessageService getMessageService() {
        if (messageService == null) {
            throw new ConfigurationException("Serviço de mensagens não informado.");
        }

        return messageService;
    }

    @Resource(name = "messageService")
    public void setMessageService(MessageService messageService) {
        this.messageService = messageService;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }

        return itemBO;
    }

    @Resource(name = "itemDelegatingBO")
    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * Controls whether getItens adds a blank row or fills in rows for all grades.
     */
    public boolean isEditavel() {
        return editavel;
    }

    @Override
    public void setEditavel(boolean editavel) {
        this.editavel = editavel;
    }

}
