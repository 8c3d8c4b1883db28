/*
 * Carries one flat row that puts order-level data (codigoPedido, dataHoraPedido, observacaoPedido,
 * cliente and the ids idPedidoEntrega, idNota, idPedido) next to item-level data (product,
 * quantidade, localizacao, retirado and grade fields). Its fields are exactly those of
 * ExpedicaoRetiradaMestre and ExpedicaoRetiradaDetalhe combined, less the selecionado flag each of
 * those has. All state is private and reached through plain getters and setters with no
 * validation.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

public class ExpedicaoRetirada implements Serializable {

	/**
	 * Fixed stream version: keep it when adding fields compatibly, since changing it makes
	 * instances serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7469959424282410707L;
	
	private Integer codigoPedido;
	private Date dataHoraPedido;
	private String observacaoPedido;
	private String cliente;
	private Long idPedidoEntrega;
	private String codigoProduto;
	private String descricaoProduto;
	/**
	 * quantidade is an Integer, so a missing quantity is null rather than 0.
	 */
	private Integer quantidade;
	private String localizacao;
	/**
	 * Boolean wrapper, so retirado can be null as well as true or false; unboxing a null value
	 * into boolean throws NullPointerException.
	 */
	private Boolean retirado;
	private Long idPedidoEntregaItem;
	private Long idNota;
	private Long idPedido;
	private String grade;
	private Long idGrade;
	/**
	 * usaGrade, grade and idGrade are independent fields; no setter here keeps them consistent
	 * with each other.
	 */
	private Boolean usaGrade;


	/**
	 * Every field starts null, including the Boolean flags and numeric codes.
	 */
	public ExpedicaoRetirada() {
		super();
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataHoraPedido() {
		return dataHoraPedido;
	}

	public void setDataHoraPedido(Date dataHoraPedido) {
		this.dataHoraPedido = dataHoraPedido;
	}
	
	public String getObservacaoPedido() {
		return observacaoPedido;
	}

	public void setObservacaoPedido(String observacaoPedido) {
		this.observacaoPedido = observacaoPedido;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public Long getIdPedidoEntrega() {
		return idPedidoEntrega;
	}

	public void setIdPedidoEntrega(Long idPedidoEntrega) {
		this.idPedidoEntrega = idPedidoEntrega;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public String getDescricaoProduto() {
		return descricaoProduto;
	}

	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}

	public Boolean getRetirado() {
		return retirado;
	}

	public void setRetirado(Boolean retirado) {
		this.retirado = retirado;
	}

	public Long getIdPedidoEntregaItem() {
		return idPedidoEntregaItem;
	}

	public void setIdPedidoEntregaItem(Long idPedidoEntregaItem) {
		this.idPedidoEntregaItem = idPedidoEntregaItem;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	public Long getIdGrade() {
		return idGrade;
	}

	public void setIdGrade(Long idGrade) {
		this.idGrade = idGrade;
	}
}
