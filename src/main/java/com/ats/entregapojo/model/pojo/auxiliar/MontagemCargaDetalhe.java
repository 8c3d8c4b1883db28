/*
 * Holds one detail line: order code, rota, client code and name, product code and name, ordered
 * and delivered quantities, a Telefone, a delivery address id, the responsible seller, the item
 * id, localizacao and a ReferenciaEntrega. It extends PersistentImpl and also implements
 * Comparator over its own type, so any instance can serve as the sort order for a list of them.
 * compare orders lines by codigoPedido, then by codProduto, and ignores every other field.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Telefone;
import com.ats.entregapojo.model.pojo.ReferenciaEntrega;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import com.google.common.collect.ComparisonChain;

import java.util.Comparator;

public class MontagemCargaDetalhe extends PersistentImpl implements Comparator<MontagemCargaDetalhe>{

	private Integer codigoPedido;
	private String rota;
	private String codCliente;
	private String cliente;
	private String codProduto;
	private String produto;
	private Integer quantidade;
	/**
	 * quantidadeEntrega may be null while quantidade holds a value; the two are set separately.
	 */
	private Integer quantidadeEntrega;
	/**
	 * Primitive flag, false until set. setQuantidadeEntrega never updates it, so it and
	 * quantidadeEntrega can disagree unless callers set both.
	 */
	private boolean quantidadeEntregaIsNull;
	private Long montagemId;
	private Telefone telefone;
	/**
	 * enderecoEntrega is a Long id, not an address object, unlike telefone, which holds a Telefone
	 * instance.
	 */
	private Long enderecoEntrega;
	private String vendedorResponsavel;
	private Long pedidoEntregaItemId;
	private String localizacao;
	private ReferenciaEntrega referencia;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	public String getRota() {
		return rota;
	}
	public void setRota(String rota) {
		this.rota = rota;
	}
	public String getCodCliente() {
		return codCliente;
	}
	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}
	public String getCliente() {
		return cliente;
	}
	public void setCliente(String cliente) {
		this.cliente = cliente;
	}
	public String getCodProduto() {
		return codProduto;
	}
	public void setCodProduto(String codProduto) {
		this.codProduto = codProduto;
	}
	public String getProduto() {
		return produto;
	}
	public void setProduto(String produto) {
		this.produto = produto;
	}
	public Integer getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}
	public Integer getQuantidadeEntrega() {
		return quantidadeEntrega;
	}
	public void setQuantidadeEntrega(Integer quantidadeEntrega) {
		this.quantidadeEntrega = quantidadeEntrega;
	}
	public boolean getQuantidadeEntregaIsNull() {
		return quantidadeEntregaIsNull;
	}
	public void setQuantidadeEntregaIsNull(boolean quantidadeEntregaIsNull) {
		this.quantidadeEntregaIsNull = quantidadeEntregaIsNull;
	}
	public Long getMontagemId() {
		return montagemId;
	}
	public void setMontagemId(Long montagemId) {
		this.montagemId = montagemId;
	}
	public Telefone getTelefone() {
		return telefone;
	}
	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}
	public Long getEnderecoEntrega() {
		return enderecoEntrega;
	}
	public void setEnderecoEntrega(Long enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}
	public String getVendedorResponsavel() {
		return vendedorResponsavel;
	}
	public void setVendedorResponsavel(String vendedorResponsavel) {
		this.vendedorResponsavel = vendedorResponsavel;
	}
	public Long getPedidoEntregaItemId() {
		return pedidoEntregaItemId;
	}
	public void setPedidoEntregaItemId(Long pedidoEntregaItemId) {
		this.pedidoEntregaItemId = pedidoEntregaItemId;
	}
	
	public String getLocalizacao() {
		return localizacao;
	}
	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public ReferenciaEntrega getReferencia() {
		return referencia;
	}

	public void setReferencia(ReferenciaEntrega referencia) {
		this.referencia = referencia;
	}
	
	/**
	 * Reads only its two arguments, never this object, so which instance acts as the comparator
	 * does not matter. Guava's ComparisonChain compares keys in order and skips the rest after the
	 * first nonzero result; each key passes through NullUtil first. Example: pedidos 10 and 12
	 * give a negative result whatever the products. Equal pedidos with codProduto "10" and "9"
	 * also give a negative result, because strings compare character by character and '1' comes
	 * before '9'.
	 */
	@Override
	public int compare(MontagemCargaDetalhe montagem1, MontagemCargaDetalhe montagem2) {
		return ComparisonChain.start().compare(NullUtil.integerNotNull(montagem1.getCodigoPedido()),
				NullUtil.integerNotNull(montagem2.getCodigoPedido())).compare(NullUtil.stringNotNull(montagem1.getCodProduto()),
				NullUtil.stringNotNull(montagem2.getCodProduto())).result();
	}
}
