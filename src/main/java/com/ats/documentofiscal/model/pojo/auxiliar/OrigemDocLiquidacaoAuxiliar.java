/*
 * Origin of a receivable (a note, a coupon or an order of the PDV), as found for its settlement: the id
 * and number of the origin, the COO and printer of a coupon and the kind of origin. Filled by HQL whose
 * aliases are the properties; the number is a String for notes and a number for orders. For a
 * coupon it also carries the coupon type and its DAV and pre-sale numbers.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;

import java.io.Serializable;

public class OrigemDocLiquidacaoAuxiliar implements Serializable {

	private static final long serialVersionUID = 408236602753462379L;

	private Long id;
	private Object numeroOrigem;
	private Integer coo;
	private Long idImpressoa;
	private TipoOrigemDocLiquidacao tipo;
	private TipoCupom tipoCupom;
	private String numeroDAV;
	private String numeroPreVenda;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Object getNumeroOrigem() {
		return numeroOrigem;
	}

	public void setNumeroOrigem(Object numeroOrigem) {
		this.numeroOrigem = numeroOrigem;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Long getIdImpressoa() {
		return idImpressoa;
	}

	public void setIdImpressoa(Long idImpressoa) {
		this.idImpressoa = idImpressoa;
	}

	public TipoOrigemDocLiquidacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoOrigemDocLiquidacao tipo) {
		this.tipo = tipo;
	}

	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}
}
