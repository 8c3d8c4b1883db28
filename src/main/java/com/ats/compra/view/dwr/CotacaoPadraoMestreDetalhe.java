/*
 * Manages the items of a standard quotation on a master-detail screen built on
 * MestreDetalheHelperImpl. Items are loaded from the pojo into itensMestreDetalhe only while that
 * collection is empty, so edits survive redisplays; the dialog calls limpa (LimpavelHelper) when it
 * clears its pojo, before a different one is shown. processaParaGravacao copies the collection back
 * before the parent saves. Unit and grade choice lists look up the current row's product through
 * produtoBO, and grade labels come from relacionamentoGradeBO; both must be injected before these
 * lists are built.
 */
package com.ats.compra.view.dwr;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.compra.model.pojo.ItemCotacaoPadrao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CotacaoPadraoMestreDetalhe<Bean extends DialogoBean, Pojo extends CotacaoPadrao, PojoTabela extends ItemCotacaoPadrao> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		implements FormHelper<DialogoBean, Pojo>, LimpavelHelper {

    private static final long serialVersionUID = -8872475841684777283L;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    private ProdutoBO<Produto> produtoBO;

    private Collection<PojoTabela> itensMestreDetalhe;

    public Collection<PojoTabela> getItens() {
        if (getItensMestreDetalhe() == null) {
            setItensMestreDetalhe(new ArrayList<PojoTabela>());
        }
        return getItensMestreDetalhe();
    }

    @Override
    public void processaParaExibicao() {
        // Loads from the pojo only when the grid is empty. A second display keeps the in-memory
        // rows instead of reloading them, and items from another quotation stay until limpa runs.
        if (getItens().isEmpty()) {
            itensMestreDetalhe = NullUtil.listNotNull((List) getPojo().getItensCotacaoPadrao());
        }
        super.processaParaExibicao();
    }

    @Override
    public void processaParaGravacao() {
        // The raw cast needs the stored collection to be a List. Any other Collection set through
        // the setter makes this throw ClassCastException.
        getPojo().setItensCotacaoPadrao(NullUtil.listNotNull((List) itensMestreDetalhe));
        super.processaParaGravacao();
    }

    protected void valida() {
        // Checks the required fields through the fluent ValidationDSL before the parent
        // validation. Quantity must be at least 1.0, or above zero for units that allow
        // decimals.
        new ValidationDSL().naoNulo("Produto", getPojoTabela().getItem())
                                              .naoNulo("Grade", getPojoTabela().getGrade())
                                              .naoNulo("Unidade", getPojoTabela().getUnidadeItem())
                                              .falso("Quantidade", NullUtil.doubleNotNull(getPojoTabela().getQuantidade()) <= 0.0
                                                      || (casasDecimaisQuantidade(getPojoTabela().getUnidadeItem()) == 0
                                                          && NullUtil.doubleNotNull(getPojoTabela().getQuantidade()) < 1.0))
                                              .valida();
        super.valida();
    }

    /**
     * Clears a Servico from the row and shows an error, keeping the row limited to products.
     */
    public void validaItem() {
        if (getPojoTabela().getItem() instanceof Servico) {
            getPojoTabela().setItem(null);
            getMessageService().error("Serviços não podem ser adicionados como item de uma cotação.");
        }
    }

    /**
     * Replaces the selected row's item with the product returned by produtoBO.busca before the
     * parent displays it. The cast throws ClassCastException for an item that is not a Produto.
     */
    @Override
    protected void exibePojoSelecionado() {
        getPojoSelecionado().setItem(getProdutoBO().busca((Produto) getPojoSelecionado().getItem()));
        super.exibePojoSelecionado();
    }

    public void limpa() {
        setItensMestreDetalhe(new ArrayList<PojoTabela>());
        resetaMestreDetalhe();
    }

    /**
     * Returns a new list on each call and skips services, so no cast error occurs for them. The
     * order is the item's base unit, then the product's entry units, with a blank option when
     * there is more than one choice, sorted by description. As a side effect, a missing unit, or
     * one whose item id differs from the row's item, is reset to the item's base unit. The units are
     * those of the product read again here, not of the row's item, which an earlier request read.
     */
    public List<SelectItem> getUnidades() {
        List<SelectItem> retorno = new ArrayList<SelectItem>();
        if (getPojoTabela().getItem() != null &&
            !(getPojoTabela().getItem() instanceof Servico)) {
            List<UnidadeItem> unidades = new ArrayList<UnidadeItem>();
            Produto produto = getProdutoBO().busca((Produto) getPojoTabela().getItem());
            unidades.add(produto.getUnidade());
            unidades.addAll(NullUtil.listNotNull(produto.getUnidadesEntrada()));
            for (UnidadeItem unidade : NullUtil.collectionNotNull(unidades)) {
                retorno.add(new SelectItem(unidade, unidade.getUnidade().getUnidade()));
            }
            if (retorno.size() > 1) {
                retorno.add(new SelectItem(null, ""));
            }
            SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
            if (getPojoTabela().getUnidadeItem() == null
                    || !getPojoTabela().getUnidadeItem().getItem().getId().equals(getPojoTabela().getItem().getId()))  {
                getPojoTabela().setUnidadeItem(produto.getUnidade());
            }

        }
        return retorno;
    }

    /**
     * Lists the product's grade relationships, labelled by relacionamentoGradeBO, with a blank
     * option added when two or more exist. The product is fetched again through produtoBO on every
     * call.
     */
    public List<SelectItem> getGrades() {
        List<SelectItem> retorno = new ArrayList<SelectItem>();
        if (getPojoTabela().getItem() != null && getPojoTabela().getItem() instanceof Produto) {
            Produto produto = getProdutoBO().busca((Produto) getPojoTabela().getItem());
            for (RelacionamentoGrade grade : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
                retorno.add(new SelectItem(grade, getRelacionamentoGradeBO().getDescricao(grade)));
            }
            if (retorno.size() > 1) {
                retorno.add(new SelectItem(null, ""));
            }
            // Keeps the list that the sort returns, so the result does not depend on whether
            // sorting happens in place.
            retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
        }
        return retorno;
    }

    public String descreve(RelacionamentoGrade grade) {
        return getRelacionamentoGradeBO().getDescricao(grade);
    }

    /**
     * Returns the decimal places for the quantity field: ordinal plus one of the unit's decimals
     * setting when fractions are allowed, otherwise 0.
     */
    public int casasDecimaisQuantidade(UnidadeItem unidadeItem) {
        if ((unidadeItem != null) && NullUtil.booleanNotNull(unidadeItem.getUnidade().getPermiteQtdeFracionada(),false)
                && (unidadeItem.getUnidade().getDecimaisUnidade() != null)) {
            return unidadeItem.getUnidade().getDecimaisUnidade().ordinal() + 1;
        }
        return 0;
    }

    public int getDefaultMaximoLinhas() {
        return 12;
    }

    public Collection<PojoTabela> getItensMestreDetalhe() {
        return itensMestreDetalhe;
    }

    public void setItensMestreDetalhe(Collection<PojoTabela> itensMestreDetalhe) {
        this.itensMestreDetalhe = itensMestreDetalhe;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não configurando.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    /**
     * Has no null check, unlike getProdutoBO, so getGrades and descreve throw NullPointerException
     * when this BO was not injected.
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

}
