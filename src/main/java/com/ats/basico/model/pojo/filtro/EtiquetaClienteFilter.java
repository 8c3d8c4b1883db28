/*
 * Filter of the customer labels and of the advanced customer search: range of customers, person
 * kind, district and the ids of city, state, segment, classification, route, seller and carrier.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Customers are bounded by two Cliente entities. City, state, classification, route, segment,
 * carrier and seller are held only as Long ids, not as entity references. Every field is nullable
 * and has a plain getter and setter.
 */
public class EtiquetaClienteFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -2162760488900707134L;

	/**
	 * District as free text, stored as given with no trimming or case change.
	 */
	private String bairro;
	/**
	 * clienteFinal and clienteInicial are kept independently. Either may be null, and this class
	 * does not compare them.
	 */
	private Cliente clienteFinal;
	private Cliente clienteInicial;
	/**
	 * The ids are wrapper Longs, so null can stand for an unset criterion. Setting an id neither
	 * loads nor checks the record it names.
	 */
	private Long idCidade;
	private Long idClassificacaoCliente;
	private Long idEstado;
	private Long idRota;
	private Long idSegmento;
	private Long idTransportadora;
	private Long idVendedor;
	/**
	 * Person kind is a free String rather than an enum, so whatever text is set is stored
	 * unchanged.
	 */
	private String tipoPessoa;

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public Cliente getClienteFinal() {
		return clienteFinal;
	}

	public void setClienteFinal(Cliente clienteFinal) {
		this.clienteFinal = clienteFinal;
	}

	public Cliente getClienteInicial() {
		return clienteInicial;
	}

	public void setClienteInicial(Cliente clienteInicial) {
		this.clienteInicial = clienteInicial;
	}

	public Long getIdCidade() {
		return idCidade;
	}

	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}

	public Long getIdClassificacaoCliente() {
		return idClassificacaoCliente;
	}

	public void setIdClassificacaoCliente(Long idClassificacaoCliente) {
		this.idClassificacaoCliente = idClassificacaoCliente;
	}

	public Long getIdEstado() {
		return idEstado;
	}

	public void setIdEstado(Long idEstado) {
		this.idEstado = idEstado;
	}

	public Long getIdRota() {
		return idRota;
	}

	public void setIdRota(Long idRota) {
		this.idRota = idRota;
	}

	public Long getIdSegmento() {
		return idSegmento;
	}

	public void setIdSegmento(Long idSegmento) {
		this.idSegmento = idSegmento;
	}

	public Long getIdTransportadora() {
		return idTransportadora;
	}

	public void setIdTransportadora(Long idTransportadora) {
		this.idTransportadora = idTransportadora;
	}

	public Long getIdVendedor() {
		return idVendedor;
	}

	public void setIdVendedor(Long idVendedor) {
		this.idVendedor = idVendedor;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}
}
