/*
 * Filter of the selection of items of an origin document to return: kind of document, number, series
 * and PDV.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.io.Serializable;

/**
 * A serializable holder with no logic: every field starts null and each setter stores its argument
 * as given, with no checks or normalization.
 */
public class SelecaoItemDocOrigemFilter implements Serializable {

	private static final long serialVersionUID = 59070616019662988L;

	private Filial filial;
	private TipoPedidoDevolucao tipoDocumento;
	/**
	 * The document number and series are kept as text exactly as entered, so leading zeros or
	 * spaces reach whatever search reads this filter.
	 */
	private String numDocOrig;
	private String serie;
	/**
	 * A boxed Integer, so the PDV number can be left unset as null, where a primitive field would
	 * default to 0.
	 */
	private Integer numeroPdv;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public TipoPedidoDevolucao getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoPedidoDevolucao tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getNumDocOrig() {
		return numDocOrig;
	}

	public void setNumDocOrig(String numDocOrig) {
		this.numDocOrig = numDocOrig;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Integer getNumeroPdv() {
		return numeroPdv;
	}

	public void setNumeroPdv(Integer numeroPdv) {
		this.numeroPdv = numeroPdv;
	}
}
