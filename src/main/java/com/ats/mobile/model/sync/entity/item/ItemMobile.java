/*
 * Full item record exchanged during sync: plain attributes plus nested collections of units,
 * grades, locations, price entries, old references and photos. Related records such as fabricante,
 * grupo and subgrupo are referenced by Long id, while units, locations and prices are embedded as
 * objects. Every accessor only reads or writes its field. Collections are stored and returned as
 * given, so nothing is copied, defaulted or validated.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.model.sync.entity.enumeration.TipoItemMobile;

import java.util.List;
import java.util.Set;

public class ItemMobile extends AbstractEntityMobile {

    private static final long serialVersionUID = -164708684329039335L;
    /**
     * Primitive booleans default to false when missing from input, unlike the wrapper-typed
     * fields, which stay null.
     */
    private boolean ativo;
    private boolean bloqueado;
    private String codigo;
    private String referencia;
    /**
     * Old references are kept as a list of ReferenciaAntigaMobile objects, separate from the
     * current referencia string.
     */
    private List<ReferenciaAntigaMobile> referenciasAntigas;
    private String descricao;
    private String descricaoEstendida;
    /**
     * Holds the id of the fabricante record, not an embedded object; TipoEntidadeSync lists
     * FABRICANTE among ITEM's dependencies.
     */
    private Long fabricante;
    private String referenciaFabricante;
    private Integer garantia;
    private Double peso;
    private Double volume;
    /**
     * grupo and subgrupo are both plain ids, and in TipoEntidadeSync SUBGRUPO itself depends on
     * GRUPO.
     */
    private Long grupo;
    private Long subgrupo;
    /**
     * The main unit is an embedded object, held apart from the unidadesSaida and unidadesEntrada
     * lists.
     */
    private UnidadeItemMobile unidade;
    private List<UnidadeItemMobile> unidadesSaida;
    private List<UnidadeItemMobile> unidadesEntrada;
    private boolean usaSerie;
    /**
     * Set independently of grades; nothing here ties usaGrade to whether the grades list is empty.
     */
    private boolean usaGrade;
    private String alerta;
    private TipoItemMobile tipo;
    /**
     * Nullable Double, so a missing commission stays null rather than becoming zero.
     */
    private Double comissaoPerc;
    /**
     * Embedded GradeMobile entries, whereas EstoqueItemMobile refers to a grade only by id.
     */
    private List<GradeMobile> grades;
    private List<LocalizacaoItemMobile> localizacoes;
    /**
     * One TabelaPrecoItemMobile per price table, each with its own tabelaPreco id, markup and
     * preco.
     */
    private List<TabelaPrecoItemMobile> precos;
    /**
     * Held as free text, unlike fabricante, which is an id.
     */
    private String fornecedor;
    /**
     * A Set, but neither ImagemItemMobile nor AbstractEntityMobile overrides equals, so membership
     * falls back to object identity.
     */
    private Set<ImagemItemMobile> fotos;
    /**
     * The absolute and percentage discounts are separate fields that can both be set, since
     * nothing here makes them exclusive.
     */
    private Double descontoValor;
    private Double descontoPerc;
    
    public String getFornecedor(){
        return fornecedor;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    /**
     * Boolean getters use the is prefix, so under bean naming the properties are ativo, bloqueado,
     * usaSerie and usaGrade.
     */
    public boolean isAtivo() {
        return ativo;
    }

    public String getDescricaoEstendida() {
        return descricaoEstendida;
    }

    public void setDescricaoEstendida(String descricaoEstendida) {
        this.descricaoEstendida = descricaoEstendida;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getFabricante() {
        return fabricante;
    }

    public void setFabricante(Long fabricante) {
        this.fabricante = fabricante;
    }

    public String getReferenciaFabricante() {
        return referenciaFabricante;
    }

    public void setReferenciaFabricante(String referenciaFabricante) {
        this.referenciaFabricante = referenciaFabricante;
    }

    public Integer getGarantia() {
        return garantia;
    }

    public void setGarantia(Integer garantia) {
        this.garantia = garantia;
    }

    public Double getPeso() {
        return peso;
    }

    public void setPeso(Double peso) {
        this.peso = peso;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Long getGrupo() {
        return grupo;
    }

    public void setGrupo(Long grupo) {
        this.grupo = grupo;
    }

    public Long getSubgrupo() {
        return subgrupo;
    }

    public void setSubgrupo(Long subgrupo) {
        this.subgrupo = subgrupo;
    }

    public UnidadeItemMobile getUnidade() {
        return unidade;
    }

    public void setUnidade(UnidadeItemMobile unidade) {
        this.unidade = unidade;
    }

    public List<UnidadeItemMobile> getUnidadesSaida() {
        return unidadesSaida;
    }

    public void setUnidadesSaida(List<UnidadeItemMobile> unidadesSaida) {
        this.unidadesSaida = unidadesSaida;
    }

    public List<UnidadeItemMobile> getUnidadesEntrada() {
        return unidadesEntrada;
    }

    public void setUnidadesEntrada(List<UnidadeItemMobile> unidadesEntrada) {
        this.unidadesEntrada = unidadesEntrada;
    }

    public boolean isUsaSerie() {
        return usaSerie;
    }

    public void setUsaSerie(boolean usaSerie) {
        this.usaSerie = usaSerie;
    }

    public boolean isUsaGrade() {
        return usaGrade;
    }

    public void setUsaGrade(boolean usaGrade) {
        this.usaGrade = usaGrade;
    }

    public String getAlerta() {
        return alerta;
    }

    public void setAlerta(String alerta) {
        this.alerta = alerta;
    }

    public TipoItemMobile getTipo() {
        return tipo;
    }

    public void setTipo(TipoItemMobile tipo) {
        this.tipo = tipo;
    }

    public Double getComissaoPerc() {
        return comissaoPerc;
    }

    public void setComissaoPerc(Double comissaoPerc) {
        this.comissaoPerc = comissaoPerc;
    }

    public List<GradeMobile> getGrades() {
        return grades;
    }

    public void setGrades(List<GradeMobile> grades) {
        this.grades = grades;
    }

    public List<LocalizacaoItemMobile> getLocalizacoes() {
        return localizacoes;
    }

    public void setLocalizacoes(List<LocalizacaoItemMobile> localizacoes) {
        this.localizacoes = localizacoes;
    }

    public List<TabelaPrecoItemMobile> getPrecos() {
        return precos;
    }

    public void setPrecos(List<TabelaPrecoItemMobile> precos) {
        this.precos = precos;
    }

    public List<ReferenciaAntigaMobile> getReferenciasAntigas() {
        return referenciasAntigas;
    }

    public void setReferenciasAntigas(List<ReferenciaAntigaMobile> referenciasAntigas) {
        this.referenciasAntigas = referenciasAntigas;
    }

    public Set<ImagemItemMobile> getFotos() {
        return fotos;
    }

    public void setFotos(Set<ImagemItemMobile> fotos) {
        this.fotos = fotos;
    }

    public Double getDescontoValor() {
        return descontoValor;
    }

    public Double getDescontoPerc() {
        return descontoPerc;
    }

    public void setDescontoValor(Double descontoValor) {
        this.descontoValor = descontoValor;
    }

    public void setDescontoPerc(Double descontoPerc) {
        this.descontoPerc = descontoPerc;
    }
}
