/*
 * Product data printed on a label.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

import java.io.Serializable;

/**
 * Nearly every field is a String, so dates, prices, interest rate and warranty hold text ready to
 * print and no formatting or parsing happens here; peso and volume are Double and id is Long, all
 * null until set.
 */
public class EtiquetaProduto implements Serializable {

	private static final long serialVersionUID = -4105814840685188023L;

	private String codigo;
	/**
	 * Kept as text, so leading zeros and any punctuation stay as given.
	 */
	private String cpfCnpjFornecedor;
	/**
	 * Both dates are Strings, not Date, so ordering or comparing them here would be by characters
	 * rather than by time.
	 */
	private String dataAtual;
	private String dataUltimaMovimentacao;
	private String descricao;
	private String descricaoEstendida;
	private String descricaoReduzida;
	private String familia;
	private String garantia;
	/**
	 * Full and short grade descriptions are set separately; nothing derives one from the other.
	 */
	private String gradeDescricao;
	private String gradeDescricaoResumida;
	private String grupo;
	private String localizacao;
	private String nomeFantasiaFornecedor;
	private String nomeFornecedor;
	/**
	 * Boxed Double, so a label that prints weight must handle null for a product without it set.
	 */
	private Double peso;
	/**
	 * Price fields are text: no field holds the number of installments, and nothing here relates
	 * preco, precoParcelado, taxaJuros and valorTotalParcelado, so whoever fills the object must
	 * keep them consistent.
	 */
	private String preco;
	private String precoParcelado;
	/**
	 * Three separate codes: product reference, manufacturer reference and grade reference; each is
	 * set on its own and any may be null.
	 */
	private String referencia;
	private String referenciaFabricante;
	private String referenciaGrade;
	private String subGrupo;
	private String taxaJuros;
	private String unidadePadrao;
	private String valorTotalParcelado;
	/**
	 * Numeric identifier beside the text codigo; nothing here sets one from the other, so either
	 * can be present without the other.
	 */
	private Long id;
	private Double volume;

	/**
	 * Every getter returns the stored value unchanged, so text set with extra spaces or in a given
	 * format prints that way.
	 */
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCpfCnpjFornecedor() {
		return cpfCnpjFornecedor;
	}

	public void setCpfCnpjFornecedor(String cpfCnpjFornecedor) {
		this.cpfCnpjFornecedor = cpfCnpjFornecedor;
	}

	public String getDataAtual() {
		return dataAtual;
	}

	public void setDataAtual(String dataAtual) {
		this.dataAtual = dataAtual;
	}

	public String getDataUltimaMovimentacao() {
		return dataUltimaMovimentacao;
	}

	public void setDataUltimaMovimentacao(String dataUltimaMovimentacao) {
		this.dataUltimaMovimentacao = dataUltimaMovimentacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricaoEstendida() {
		return descricaoEstendida;
	}

	public void setDescricaoEstendida(String descricaoEstendida) {
		this.descricaoEstendida = descricaoEstendida;
	}

	public String getDescricaoReduzida() {
		return descricaoReduzida;
	}

	public void setDescricaoReduzida(String descricaoReduzida) {
		this.descricaoReduzida = descricaoReduzida;
	}

	public String getFamilia() {
		return familia;
	}

	public void setFamilia(String familia) {
		this.familia = familia;
	}

	public String getGarantia() {
		return garantia;
	}

	public void setGarantia(String garantia) {
		this.garantia = garantia;
	}

	public String getGradeDescricao() {
		return gradeDescricao;
	}

	public void setGradeDescricao(String gradeDescricao) {
		this.gradeDescricao = gradeDescricao;
	}

	public String getGradeDescricaoResumida() {
		return gradeDescricaoResumida;
	}

	public void setGradeDescricaoResumida(String gradeDescricaoResumida) {
		this.gradeDescricaoResumida = gradeDescricaoResumida;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public String getNomeFantasiaFornecedor() {
		return nomeFantasiaFornecedor;
	}

	public void setNomeFantasiaFornecedor(String nomeFantasiaFornecedor) {
		this.nomeFantasiaFornecedor = nomeFantasiaFornecedor;
	}

	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	public Double getPeso() {
		return peso;
	}

	public void setPeso(Double peso) {
		this.peso = peso;
	}

	public String getPreco() {
		return preco;
	}

	public void setPreco(String preco) {
		this.preco = preco;
	}

	public String getPrecoParcelado() {
		return precoParcelado;
	}

	public void setPrecoParcelado(String precoParcelado) {
		this.precoParcelado = precoParcelado;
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

	public String getReferenciaGrade() {
		return referenciaGrade;
	}

	public void setReferenciaGrade(String referenciaGrade) {
		this.referenciaGrade = referenciaGrade;
	}

	public String getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(String subGrupo) {
		this.subGrupo = subGrupo;
	}

	public String getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(String taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public String getUnidadePadrao() {
		return unidadePadrao;
	}

	public void setUnidadePadrao(String unidadePadrao) {
		this.unidadePadrao = unidadePadrao;
	}

	public String getValorTotalParcelado() {
		return valorTotalParcelado;
	}

	public void setValorTotalParcelado(String valorTotalParcelado) {
		this.valorTotalParcelado = valorTotalParcelado;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Volume, like peso, is a boxed Double that stays null until setVolume is called.
	 */
	public Double getVolume() {
		return volume;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}
}
