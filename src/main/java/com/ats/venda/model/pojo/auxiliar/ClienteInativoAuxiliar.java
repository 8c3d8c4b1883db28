/*
 * One row of the inactive customers query: the customer, its last sale (id, code, kind and coupon
 * type), its date and value, and what the ECF needs to print it again. dadosImpressaoEcf is never
 * null, so the query can fill it field by field.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cliente;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;

import java.io.Serializable;
import java.util.Date;

public class ClienteInativoAuxiliar implements Serializable {

	private static final long serialVersionUID = 742606797352599454L;

	private Cliente cliente;
	private Long idPedido;
	private String codigoPedido;
	private Integer tipoPedido;
	private TipoCupom tipoCupom;
	private Date dataUltimaCompra;
	private Double valorCompra;
	private DadosImpressaoEcf dadosImpressaoEcf;

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	public Date getDataUltimaCompra() {
		return dataUltimaCompra;
	}

	public void setDataUltimaCompra(Date dataUltimaCompra) {
		this.dataUltimaCompra = dataUltimaCompra;
	}

	public Double getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(Double valorCompra) {
		this.valorCompra = valorCompra;
	}

	public DadosImpressaoEcf getDadosImpressaoEcf() {
		return dadosImpressaoEcf;
	}

	public void setDadosImpressaoEcf(DadosImpressaoEcf dadosImpressaoEcf) {
		this.dadosImpressaoEcf = dadosImpressaoEcf;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public ClienteInativoAuxiliar() {
		this.dadosImpressaoEcf = new DadosImpressaoEcf();
	}

	/**
	 * Printing data of an ECF coupon (filial, printer, COO, DAV and pre-sale numbers), or the
	 * access link of an NFC-e.
	 */
	public static class DadosImpressaoEcf implements Serializable {

		private static final long serialVersionUID = 3512218906421759213L;

		private Long idFilial;
		private Long impressora;
		private Integer numeroCoo;
		private String numeroDav;
		private String numeroPreVenda;
		private String linkAcessoDanfeNFCe;

		public Long getIdFilial() {
			return idFilial;
		}

		public void setIdFilial(Long idFilial) {
			this.idFilial = idFilial;
		}

		public Long getImpressora() {
			return impressora;
		}

		public void setImpressora(Long impressora) {
			this.impressora = impressora;
		}

		public Integer getNumeroCoo() {
			return numeroCoo;
		}

		public void setNumeroCoo(Integer numeroCoo) {
			this.numeroCoo = numeroCoo;
		}

		public String getNumeroDav() {
			return numeroDav;
		}

		public void setNumeroDav(String numeroDav) {
			this.numeroDav = numeroDav;
		}

		public String getNumeroPreVenda() {
			return numeroPreVenda;
		}

		public void setNumeroPreVenda(String numeroPreVenda) {
			this.numeroPreVenda = numeroPreVenda;
		}

		public String getLinkAcessoDanfeNFCe() {
			return linkAcessoDanfeNFCe;
		}

		public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
			this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
		}
	}
}
