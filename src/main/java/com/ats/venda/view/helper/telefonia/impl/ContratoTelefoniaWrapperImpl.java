/*
 * Gives a read-only view of a ContratoTelefonia for display. The phone, the order and the
 * formatted number all come from the contract's first enabled phone and from that phone's first
 * order item. Those lookups and the send date are cached in fields when first read, so later
 * changes to the contract do not show through an instance that has already been read.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.framework.util.NullUtil;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.HistoricoContrato;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.venda.view.helper.telefonia.ContratoTelefoniaWrapper;

import java.io.Serializable;
import java.util.Date;

public class ContratoTelefoniaWrapperImpl implements ContratoTelefoniaWrapper, Serializable {

	private ContratoTelefonia contratoTelefonia;
	/**
	 * Caches the first enabled phone and the first order item; iterator().next() throws
	 * NoSuchElementException when the contract has no enabled phones or the phone has no items.
	 */
	private TelefoneHabilitado telefoneHabilitado;
	private PedidoItemTelefonia pedidoItemTelefonia;
	private Date dataEnvio;

	public ContratoTelefoniaWrapperImpl() {
		super();
	}
	
	public ContratoTelefoniaWrapperImpl(ContratoTelefonia contratoTelefonia) {
		this();
		this.contratoTelefonia = contratoTelefonia;
	}
	
	private TelefoneHabilitado getTelefoneHabilitado() {
		if (this.telefoneHabilitado == null) {
			// Usa o primeiro telefone habilitado do contrato.
			this.telefoneHabilitado = this.getContrato().getTelefonesHabilitados().iterator().next();
		}
		return this.telefoneHabilitado;
	}
	
	private PedidoItemTelefonia getPedidoItemTelefonia() {
		if (this.pedidoItemTelefonia == null) {
			// Usa o primeiro item do telefone habilitado.
			this.pedidoItemTelefonia = this.getTelefoneHabilitado().getItens().iterator().next(); 
		}
		return this.pedidoItemTelefonia;
	}

	@Override
	public ContratoTelefonia getContrato() {
		return this.contratoTelefonia;
	}

	@Override
	public Boolean getEnviado() {
		// Returns true only when the status is exactly ENVIADO_CENTRAL.
		if (this.getContrato().getStatusContrato() == StatusContrato.ENVIADO_CENTRAL) {
			return true;
		}
		return false;
	}

	@Override
	public Pedido getPedido() {
		return (Pedido) this.getPedidoItemTelefonia().getPedido();
	}

	@Override
	public Telefone getTelefone() {
		return this.getTelefoneHabilitado().getTelefone();
	}
	
	/**
	 * Builds the number from optional ddi and ddd plus fone; for example ddi "1", ddd "22", fone
	 * "3333" gives "1 (22)3333", and an empty ddi or ddd is left out along with its space or
	 * parentheses.
	 */
	public String getNumeroTelefone() {
		StringBuilder sb = new StringBuilder();
		if (!NullUtil.isEmpty(this.getTelefone().getDdi())) {
			sb.append(this.getTelefone().getDdi()).append(' ');
		}
		if (!NullUtil.isEmpty(this.getTelefone().getDdd())) {
			sb.append('(').append(this.getTelefone().getDdd()).append(')');
		}
		sb.append(this.getTelefone().getFone());
		return sb.toString();
	}
	
	@Override
	public Date getDataEnvio() {
		
		// Takes the first history entry in iteration order whose status is ENVIADO_CENTRAL; if
		// none matches, the date stays null and the scan runs again on the next call.
		if (this.dataEnvio == null) {
			// Data do primeiro histórico de envio à central.
			for (HistoricoContrato historico : this.getContrato().getHistoricos()) {
				if (historico.getStatusMovimento() == StatusContrato.ENVIADO_CENTRAL) {
					this.dataEnvio = historico.getDataHistorico();
					break;
				}
			}
		}
		return this.dataEnvio;
	}

	@Override
	public OperacaoTelefonia getOperacao() {
		return null;
	}

	@Override
	public TabelaPreco getPlano() {
		return null;
	}

	
}
