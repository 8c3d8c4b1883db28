/*
 * Holds the editable list of quotation items behind a master-detail screen built on
 * MestreDetalheHelperImpl. processaParaExibicao clears earlier state and then loads the pojo's
 * item list into itensMestreDetalhe. Row edits work on that collection, and processaParaGravacao
 * writes it back to the pojo before the parent saves. Row validation, rejection of services and
 * the unit and grade choice lists all read the row being edited from getPojoTabela(). Those lists
 * need produtoBO, which must be injected before they are read.
 */
package com.ats.compra.view.dwr;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.framework.view.helper.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CotacaoCompraMestreDetalhe<Bean extends DialogoBean, Pojo extends CotacaoCompra, PojoTabela extends ItemCotacaoCompra> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -8872475841684777283L;

    private ProdutoBO<Produto> produtoBO;

    private Collection<PojoTabela> itensMestreDetalhe;

    private List<SelectItem> unidades;

    public int getDefaultMaximoLinhas() {
        return 15;
    }

    /**
     * Creates an empty list on first use, so callers get an empty collection instead of null.
     */
    public Collection<PojoTabela> getItens() {
        if (getItensMestreDetalhe() == null) {
            setItensMestreDetalhe(new ArrayList<PojoTabela>());
        }
        return getItensMestreDetalhe();
    }

    @Override
    public void processaParaExibicao() {
        // Clearing first stops items and row state from a quotation shown earlier from surviving.
        // The list is rebuilt from the pojo on every display, so unsaved grid edits are replaced.
        limpa();
        getItens();
        itensMestreDetalhe = NullUtil.listNotNull((List) getPojo().getItensCotacaoCompra());
        super.processaParaExibicao();
    }

    @Override
    public void processaParaGravacao() {
        // The raw cast needs the collection to be a List. A non-List collection passed to
        // setItensMestreDetalhe would make this line throw ClassCastException.
        getPojo().setItensCotacaoCompra(NullUtil.listNotNull((List) itensMestreDetalhe));
        super.processaParaGravacao();
    }

    /**
     * Gives the view an action that only runs the parent's aposAtualizacaoItens hook.
     */
    public void atualizaGrid() {
        aposAtualizacaoItens();
    }

    /**
     * Collects every missing-field error before passing the messages to
     * ValidationUtil.trataMensagens, so all the problems are reported together. The parent's
     * validation then runs. A quantity of 0.0 counts as unfilled, but a negative value such as -2
     * passes this check.
     */
    protected void valida() {
        ListaMensagens msg = new ListaMensagens();
        if (getPojoTabela().getItem() == null) {
            msg.adicionarErro("O preenchimento do campo \"Produto\" é obrigatório.");
        }
        if (getPojoTabela().getGrade() == null) {
            msg.adicionarErro("O preenchimento do campo \"Grade\" é obrigatório.");
        }
        if (getPojoTabela().getUnidadeItem() == null) {
            msg.adicionarErro("O preenchimento do campo \"Unidade\" é obrigatório.");
        }
        if ((getPojoTabela().getQuantidade() == null) || (getPojoTabela().getQuantidade().doubleValue() == 0.0)) {
            msg.adicionarErro("O preenchimento do campo \"Quantidade\" é obrigatório.");
        }
        ValidationUtil.trataMensagens(msg);
        super.valida();
    }

    public void limpa() {
        setItensMestreDetalhe(new ArrayList<PojoTabela>());
        resetaMestreDetalhe();
    }

    /**
     * Meant to run after the item is chosen: a Servico is cleared from the row and reported as an
     * error, so only products stay selectable.
     */
    public void validaItem() {
        if (getPojoTabela().getItem() instanceof Servico) {
            getPojoTabela().setItem(null);
            getMessageService().error("Serviços não podem ser adicionados como item de uma cotação.");
        }
    }

    /**
     * Rebuilds the field on every call. The item's own unit comes first, then the product's entry
     * units fetched through produtoBO. A blank option is added only when there are two or more
     * choices. This getter also changes the row: when its unit is missing or belongs to another
     * item (compared by id), it is reset to the item's base unit. For example, after switching the
     * product from A to B, the row still holds A's unit, the ids differ, and B's unit is set. The
     * units are those of the product read again here, not of the row's item, which an earlier
     * request read.
     */
    public List<SelectItem> getUnidades() {
        unidades = new ArrayList<SelectItem>();
        if (getPojoTabela().getItem() != null) {
            // This local list shadows the field, which is reached through this.unidades below.
            List<UnidadeItem> unidades = new ArrayList<UnidadeItem>();
            // The cast assumes the item is a Produto. A Servico left in the row would throw
            // ClassCastException here.
            Produto produto = getProdutoBO().busca((Produto) getPojoTabela().getItem());
            unidades.add(produto.getUnidade());
            unidades.addAll(NullUtil.listNotNull(produto.getUnidadesEntrada()));
            for (UnidadeItem unidade : NullUtil.collectionNotNull(unidades)) {
                this.unidades.add(new SelectItem(unidade, unidade.getUnidade().getUnidade()));
            }
            if (this.unidades.size() > 1) {
                this.unidades.add(new SelectItem(null, ""));
            }
            ViewUtil.ordena(this.unidades);
            if (getPojoTabela().getUnidadeItem() == null
                || !getPojoTabela().getUnidadeItem().getItem().getId().equals(getPojoTabela().getItem().getId()))  {
                getPojoTabela().setUnidadeItem(produto.getUnidade());
            }

        }
        return this.unidades;
    }

    /**
     * The grade relationships of the row's product, read again through produtoBO (the row's item
     * may have been read in an earlier request); none while the row has no product.
     */
    public List<RelacionamentoGrade> getRelacionamentosGrade() {
        if (!(getPojoTabela().getItem() instanceof Produto)) {
            return new ArrayList<RelacionamentoGrade>();
        }
        return getProdutoBO().busca((Produto) getPojoTabela().getItem()).getRelacionamentosGrade();
    }

    /**
     * Returns the enum ordinal plus one when the unit allows fractional quantities and has a
     * decimals setting, and 0 otherwise. For example, the first constant gives 1 decimal place. A
     * null permission flag counts as false.
     */
    public int casasDecimaisQuantidade(UnidadeItem unidadeItem) {
        if ((unidadeItem != null) && (NullUtil.booleanNotNull(unidadeItem.getUnidade().getPermiteQtdeFracionada(), false))
            && (unidadeItem.getUnidade().getDecimaisUnidade() != null)) {
            return unidadeItem.getUnidade().getDecimaisUnidade().ordinal() + 1;
        }
        return 0;
    }

    public Collection<PojoTabela> getItensMestreDetalhe() {
        return itensMestreDetalhe;
    }

    public void setItensMestreDetalhe(Collection<PojoTabela> itens) {
        this.itensMestreDetalhe = itens;
    }

    /**
     * Fails fast with ConfigurationException when the BO was not injected, instead of a
     * NullPointerException deep inside getUnidades.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não configurando.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

}
