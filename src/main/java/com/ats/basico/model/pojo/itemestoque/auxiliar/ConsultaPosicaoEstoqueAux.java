/*
 * Line of the stock position report.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain bean: every accessor reads or writes one field, so nothing here computes, validates or
 * links values, and every field except listaEstoqueFilial starts null.
 */
public class ConsultaPosicaoEstoqueAux implements Serializable {

	private static final long serialVersionUID = -4234430957327823261L;

	private String codigo;
	private String descricao;
	/**
	 * Kept apart from quantidade; neither setter updates the other, so whoever fills the line must
	 * set each one.
	 */
	private Double estoqueGrade;
	/**
	 * Each id in this block has a matching nome field below; setting an id does not fill or change
	 * its name, so both must be set together.
	 */
	private Long idFabricante;
	private Long idFamilia;
	private Long idFornecedor;
	private Long idGrupo;
	private Long idMarca;
	private Long idSubgrupo;
	/**
	 * Starts as an empty ArrayList so branch details can be added without a null check; the setter
	 * can replace it with another list or with null.
	 */
	private List<DetalheEstoqueMultiplasFiliais> listaEstoqueFilial = new ArrayList<DetalheEstoqueMultiplasFiliais>();
	/**
	 * Free text copied as given, with no lookup against the product.
	 */
	private String localizacaoPrincipal;
	private String nomeFabricante;
	private String nomeFamilia;
	private String nomeFornecedor;
	private String nomeGrupo;
	private String nomeMarca;
	private String nomeSubGrupo;
	/**
	 * Grade price and unit price are separate Doubles; nothing here chooses between them or falls
	 * back from one to the other.
	 */
	private Double precoGrade;
	private Double precoUnitario;
	private Double quantidade;
	private String referencia;
	private String referenciaFabricante;
	/**
	 * Holds the grade object itself, not just its id, so its state is whatever the caller loaded.
	 */
	private RelacionamentoGrade relacionamentoGrade;
	private UnidadeItem unidade;
	/**
	 * A Boolean wrapper, so null is possible and distinct from false; unboxing it to boolean when
	 * null throws NullPointerException.
	 */
	private Boolean usaSerial;
	/**
	 * Wrapper Long; null until set.
	 */
	private Long id;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getEstoqueGrade() {
		return estoqueGrade;
	}

	public void setEstoqueGrade(Double estoqueGrade) {
		this.estoqueGrade = estoqueGrade;
	}

	public Long getIdFabricante() {
		return idFabricante;
	}

	public void setIdFabricante(Long idFabricante) {
		this.idFabricante = idFabricante;
	}

	public Long getIdFamilia() {
		return idFamilia;
	}

	public void setIdFamilia(Long idFamilia) {
		this.idFamilia = idFamilia;
	}

	public Long getIdFornecedor() {
		return idFornecedor;
	}

	public void setIdFornecedor(Long idFornecedor) {
		this.idFornecedor = idFornecedor;
	}

	public Long getIdGrupo() {
		return idGrupo;
	}

	public void setIdGrupo(Long idGrupo) {
		this.idGrupo = idGrupo;
	}

	public Long getIdMarca() {
		return idMarca;
	}

	public void setIdMarca(Long idMarca) {
		this.idMarca = idMarca;
	}

	public Long getIdSubgrupo() {
		return idSubgrupo;
	}

	public void setIdSubgrupo(Long idSubgrupo) {
		this.idSubgrupo = idSubgrupo;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this line.
	 */
	public List<DetalheEstoqueMultiplasFiliais> getListaEstoqueFilial() {
		return listaEstoqueFilial;
	}

	/**
	 * Stores the reference given; later changes to the caller's list show up here.
	 */
	public void setListaEstoqueFilial(List<DetalheEstoqueMultiplasFiliais> listaEstoqueFilial) {
		this.listaEstoqueFilial = listaEstoqueFilial;
	}

	public String getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(String localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public String getNomeFabricante() {
		return nomeFabricante;
	}

	public void setNomeFabricante(String nomeFabricante) {
		this.nomeFabricante = nomeFabricante;
	}

	public String getNomeFamilia() {
		return nomeFamilia;
	}

	public void setNomeFamilia(String nomeFamilia) {
		this.nomeFamilia = nomeFamilia;
	}

	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	public String getNomeMarca() {
		return nomeMarca;
	}

	public void setNomeMarca(String nomeMarca) {
		this.nomeMarca = nomeMarca;
	}

	public String getNomeSubGrupo() {
		return nomeSubGrupo;
	}

	public void setNomeSubGrupo(String nomeSubGrupo) {
		this.nomeSubGrupo = nomeSubGrupo;
	}

	public Double getPrecoGrade() {
		return precoGrade;
	}

	public void setPrecoGrade(Double precoGrade) {
		this.precoGrade = precoGrade;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	/**
	 * May return null; test before unboxing.
	 */
	public Boolean getUsaSerial() {
		return usaSerial;
	}

	public void setUsaSerial(Boolean usaSerial) {
		this.usaSerial = usaSerial;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
