/*
 * Aggregates a decorated item with its stock quantities, sale price, usage flags, promotion data,
 * per-grade prices and locations for display or lookup. Setters store what they receive and
 * getters return it unchanged, with one exception for the promotion flag. The maps and the list
 * are kept by reference, so changes made by a caller after setting them show through this object.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;

import java.util.List;
import java.util.Map;

public class ItemPrecoEstoque extends PersistentImpl {

    private static final long serialVersionUID = -3052606583033071851L;

    /**
     * Item wrapped in its decorator; this class never reads from it.
     */
    private ItemDecorator<Item> item;
    /**
     * Existing, available and reserved stock are independent fields; no relation among them is
     * enforced here, so whoever fills the object must compute them consistently.
     */
    private Double estoqueExistente;
    private Double estoqueDisponivel;
    private Double estoqueReservado;
    private Double precoVenda;
    private Boolean utilizaFoto;
    private Boolean utilizaSerie;
    /**
     * Nullable Boolean flags, returned as stored, so null means not informed.
     */
    private Boolean utilizaGrade;
    private String nomeSubgrupo;

    /**
     * Promotion data: a flag, promotional prices per grade key, and separately the first
     * promotional price.
     */
    private Boolean produtoEmPromocao;
    private Map<String, Double> precosPromocionaisPorGrade;
    /**
     * Regular prices per grade, keyed by String like the promotional map.
     */
    private Map<String, Double> precosGrade;
    private Double primeiroPrecoPromocional;
    /**
     * Main location is a plain String, kept apart from the full list of branch locations.
     */
    private String localizacaoPrincipal;
    private List<LocalizacaoFilial> localizacoes;

    public ItemDecorator<Item> getItem() {
        return item;
    }

    public void setItem(ItemDecorator<Item> item) {
        this.item = item;
    }

    public Double getEstoqueExistente() {
        return estoqueExistente;
    }

    public void setEstoqueExistente(Double estoqueExistente) {
        this.estoqueExistente = estoqueExistente;
    }

    public Double getEstoqueDisponivel() {
        return estoqueDisponivel;
    }

    public void setEstoqueDisponivel(Double estoqueDisponivel) {
        this.estoqueDisponivel = estoqueDisponivel;
    }

    public Double getEstoqueReservado() {
        return estoqueReservado;
    }

    public void setEstoqueReservado(Double estoqueReservado) {
        this.estoqueReservado = estoqueReservado;
    }

    public Double getPrecoVenda() {
        return precoVenda;
    }

    public void setPrecoVenda(Double precoVenda) {
        this.precoVenda = precoVenda;
    }

    public Boolean getUtilizaFoto() {
        return utilizaFoto;
    }

    public void setUtilizaFoto(Boolean utilizaFoto) {
        this.utilizaFoto = utilizaFoto;
    }

    public Boolean getUtilizaSerie() {
        return utilizaSerie;
    }

    public void setUtilizaSerie(Boolean utilizaSerie) {
        this.utilizaSerie = utilizaSerie;
    }

    public Boolean getUtilizaGrade() {
        return utilizaGrade;
    }

    public void setUtilizaGrade(Boolean utilizaGrade) {
        this.utilizaGrade = utilizaGrade;
    }

    public String getNomeSubgrupo() {
        return nomeSubgrupo;
    }

    public void setNomeSubgrupo(String nomeSubgrupo) {
        this.nomeSubgrupo = nomeSubgrupo;
    }

    public Boolean getProdutoEmPromocao() {
        // Unlike the other getters, this one does not return the raw field; it routes the value
        // through NullUtil.booleanNotNull, while the setter stores whatever it gets, including
        // null.
        return NullUtil.booleanNotNull(produtoEmPromocao);
    }

    public void setProdutoEmPromocao(Boolean produtoEmPromocao) {
        this.produtoEmPromocao = produtoEmPromocao;
    }

    public Map<String, Double> getPrecosPromocionaisPorGrade() {
        return precosPromocionaisPorGrade;
    }

    public void setPrecosPromocionaisPorGrade(Map<String, Double> precosPromocionaisPorGrade) {
        this.precosPromocionaisPorGrade = precosPromocionaisPorGrade;
    }

    public Double getPrimeiroPrecoPromocional() {
        return primeiroPrecoPromocional;
    }

    public void setPrimeiroPrecoPromocional(Double primeiroPrecoPromocional) {
        this.primeiroPrecoPromocional = primeiroPrecoPromocional;
    }

    public Map<String, Double> getPrecosGrade() {
        return precosGrade;
    }

    public void setPrecosGrade(Map<String, Double> precosGrade) {
        this.precosGrade = precosGrade;
    }

    public String getLocalizacaoPrincipal() {
        return localizacaoPrincipal;
    }

    public void setLocalizacaoPrincipal(String localizacaoPrincipal) {
        this.localizacaoPrincipal = localizacaoPrincipal;
    }

    public List<LocalizacaoFilial> getLocalizacoes() {
        return localizacoes;
    }

    public void setLocalizacoes(List<LocalizacaoFilial> localizacoes) {
        this.localizacoes = localizacoes;
    }

}
