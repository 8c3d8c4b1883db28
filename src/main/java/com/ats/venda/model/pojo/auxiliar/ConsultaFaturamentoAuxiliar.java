/*
 * One row of the customer sales query: the order data (pedido) and, when the row comes from a
 * note or a return, the ids and data of that document. The flags tell what kind of row it is.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The class carries no entity annotation, so it inherits PersistentImpl's members but is filled
 * from query results rather than loaded as a mapped table.
 */
public class ConsultaFaturamentoAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = 1082142981401191564L;

	/**
	 * Holds the order-level figures that every kind of row shares, while the id fields below tell
	 * which document the row came from.
	 */
	private ConsultaFaturamentoPedidoAuxiliar pedido;
	private Long idPedido;
	/**
	 * The ids are wrapper types, so a row that does not come from a DAV or a note can leave them
	 * null.
	 */
	private Long idDav;
	private Long idNota;
	private String numeroNota;
	private TipoCupom tipoCupom;
	private Date dataDocOrigem;
	/**
	 * This flag is boxed, unlike the flags below, so it can be null as well as true or false. Test
	 * it with Boolean.TRUE.equals rather than unboxing it.
	 */
	private Boolean notaConsideraVendas;
	private BigDecimal valorFreteNota;
	/**
	 * Primitive flags default to false, so a flag the query never sets reads as false, never null.
	 */
	private boolean devolucao;
	private boolean devolucaoNota;
	/**
	 * Together with devolucao and devolucaoNota, this flag separates the kinds of return. Nothing
	 * here stops more than one of them from being true, so readers decide which one wins.
	 */
	private boolean devolucaoPedidoEstoque;
	private boolean possuiECF;
	private boolean troca;

	public ConsultaFaturamentoPedidoAuxiliar getPedido() {
		return pedido;
	}

	public void setPedido(ConsultaFaturamentoPedidoAuxiliar pedido) {
		this.pedido = pedido;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Long getIdDav() {
		return idDav;
	}

	public void setIdDav(Long idDav) {
		this.idDav = idDav;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	public Date getDataDocOrigem() {
		return dataDocOrigem;
	}

	public void setDataDocOrigem(Date dataDocOrigem) {
		this.dataDocOrigem = dataDocOrigem;
	}

	/**
	 * The getter uses get, not is, because the type is Boolean. Bean introspection recognizes the
	 * is prefix only for primitive boolean.
	 */
	public Boolean getNotaConsideraVendas() {
		return notaConsideraVendas;
	}

	public void setNotaConsideraVendas(Boolean notaConsideraVendas) {
		this.notaConsideraVendas = notaConsideraVendas;
	}

	public BigDecimal getValorFreteNota() {
		return valorFreteNota;
	}

	public void setValorFreteNota(BigDecimal valorFreteNota) {
		this.valorFreteNota = valorFreteNota;
	}

	public boolean isDevolucao() {
		return devolucao;
	}

	public void setDevolucao(boolean devolucao) {
		this.devolucao = devolucao;
	}

	public boolean isDevolucaoNota() {
		return devolucaoNota;
	}

	public void setDevolucaoNota(boolean devolucaoNota) {
		this.devolucaoNota = devolucaoNota;
	}

	public boolean isDevolucaoPedidoEstoque() {
		return devolucaoPedidoEstoque;
	}

	public void setDevolucaoPedidoEstoque(boolean devolucaoPedidoEstoque) {
		this.devolucaoPedidoEstoque = devolucaoPedidoEstoque;
	}

	/**
	 * Bean introspection reads isPossuiECF as the property possuiECF, because the first two
	 * letters after is are not both uppercase.
	 */
	public boolean isPossuiECF() {
		return possuiECF;
	}

	public void setPossuiECF(boolean possuiECF) {
		this.possuiECF = possuiECF;
	}

	public boolean isTroca() {
		return troca;
	}

	public void setTroca(boolean troca) {
		this.troca = troca;
	}
}
