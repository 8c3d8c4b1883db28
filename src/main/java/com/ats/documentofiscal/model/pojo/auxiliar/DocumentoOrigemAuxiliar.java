/*
 * Document (note, coupon or order) from which goods may be returned, as listed in the selection of
 * the items to return.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.io.Serializable;
import java.util.Date;

/**
 * Not an entity, though it refers to the entities Pessoa, DocumentoSaida and DoctoPedidoDevolucao.
 * It is built only to list one origin line, so none of its fields is persisted through it.
 */
public class DocumentoOrigemAuxiliar implements Serializable {

	private static final long serialVersionUID = 559868244104351417L;

	/**
	 * The kind of order is an enum, while tipoDocumento is free text shown as given.
	 */
	private TipoPedidoDevolucao tipoPedido;
	private String tipoDocumento;
	/**
	 * There are two references for the origin: the order document and the outgoing document. Which
	 * one is set depends on the code that builds the line, so either may be null.
	 */
	private DoctoPedidoDevolucao doctoPedido;
	private DocumentoSaida documentoSaida;
	/**
	 * The origin number is a String, so numbers from different kinds of document fit the same
	 * field.
	 */
	private String numDocOrigem;
	private Date data;
	private Pessoa pessoa;
	/**
	 * A primitive double. It starts at 0.0 and cannot be null, unlike the BigDecimal amounts of
	 * the other holders.
	 */
	private double total;

	public TipoPedidoDevolucao getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedidoDevolucao tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public DoctoPedidoDevolucao getDoctoPedido() {
		return doctoPedido;
	}

	public void setDoctoPedido(DoctoPedidoDevolucao doctoPedido) {
		this.doctoPedido = doctoPedido;
	}

	public DocumentoSaida getDocumentoSaida() {
		return documentoSaida;
	}

	public void setDocumentoSaida(DocumentoSaida documentoSaida) {
		this.documentoSaida = documentoSaida;
	}

	public String getNumDocOrigem() {
		return numDocOrigem;
	}

	public void setNumDocOrigem(String numDocOrigem) {
		this.numDocOrigem = numDocOrigem;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}
}
