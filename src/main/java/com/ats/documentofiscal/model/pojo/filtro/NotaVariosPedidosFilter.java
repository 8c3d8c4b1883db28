/*
 * Filter of the notes issued for several orders: number, access key, order code, customer, issue period
 * and kinds of order.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotaVariosPedidosFilter implements Serializable {

	private static final long serialVersionUID = -468404386828979768L;

	private Filial filial;
	private String numero;
	private String chaveAcesso;
	private String codigoPedido;
	private Cliente cliente;
	private Periodo emissao;
	/** The screen clears this list when it starts anew. */
	private List<TipoPedidoDevolucao> tiposPedido = new ArrayList<TipoPedidoDevolucao>();

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	/**
	 * @return o período de emissão; um período em branco quando nenhum foi informado
	 */
	public Periodo getEmissao() {
		if (emissao == null) {
			emissao = new Periodo();
		}
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}

	public List<TipoPedidoDevolucao> getTiposPedido() {
		return tiposPedido;
	}

	public void setTiposPedido(List<TipoPedidoDevolucao> tiposPedido) {
		this.tiposPedido = tiposPedido;
	}
}
