/*
 * A line of the stock separation report of orders: product (or part), order, location and
 * quantity, with the parts of the product as details. Natural order is by location.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Report row that can nest: detalhes holds rows of this same type, and compareTo orders rows by
 * location alone, ignoring every other field.
 */
public class DadosRelatorioPedidoSeparacaoEstoque implements Serializable, Comparable<DadosRelatorioPedidoSeparacaoEstoque> {

	private static final long serialVersionUID = 884061802626128958L;

	private String codigo;
	private String descricao;
	private Integer codigoPedido;
	private String localizacao;
	private BigDecimal qtde;
	/**
	 * Child rows share this class, so a product row and its part rows have one shape. The list is
	 * stored and returned as given, with no copy and no default, so it stays null until set.
	 */
	private List<DadosRelatorioPedidoSeparacaoEstoque> detalhes;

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

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public BigDecimal getQtde() {
		return qtde;
	}

	public void setQtde(BigDecimal qtde) {
		this.qtde = qtde;
	}

	public List<DadosRelatorioPedidoSeparacaoEstoque> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DadosRelatorioPedidoSeparacaoEstoque> detalhes) {
		this.detalhes = detalhes;
	}

	@Override
	public int compareTo(DadosRelatorioPedidoSeparacaoEstoque outro) {
		// Both locations pass through NullUtil.stringNotNull and then String.compareTo, which
		// compares character by character, so "A-10" sorts before "A-2" because '1' precedes '2'.
		// Rows at the same location compare as 0, and a stable sort such as Collections.sort keeps
		// them in input order. A null argument throws NullPointerException.
		return NullUtil.stringNotNull(localizacao).compareTo(NullUtil.stringNotNull(outro.localizacao));
	}

}
