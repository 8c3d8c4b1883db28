/*
 * Adapts a PedidoItemTelefonia to the wrapper interface used by order screens. Serial, phone and
 * contract number are read and written through the wrapped item. Operation, price table and
 * special price are kept in the wrapper itself and are filled from the item's tabelaPrecoItem when
 * first read. The phone and contract accessors reach the item through the protected
 * getTelefoneHabilitado.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.itemestoque.enumeration.OperacaoTelefonia;
import com.ats.basico.model.pojo.itemestoque.telefonia.PrecoEspecialTelefonia;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.venda.view.helper.telefonia.PedidoItemTelefoniaWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Wrapper de itens de pedido de telefonia.
 */
public class PedidoItemTelefoniaWrapperImpl implements PedidoItemTelefoniaWrapper, Comparable<PedidoItemTelefoniaWrapperImpl> {

	/**
	 * The single wrapped item; getTarget, setTarget, getPedidoItemTelefonia and
	 * setPedidoItemTelefonia all read or write this field.
	 */
	private PedidoItemTelefonia pedidoItemTelefonia;
	/**
	 * The wrapper's own id, separate from the item's id, and the only key compareTo orders by; a
	 * wrapper without an id sorts last.
	 */
	private Long id;
	private OperacaoTelefonia operacaoTelefonia;
	private TabelaPreco tabelaPreco;
	private PrecoEspecialTelefonia precoEspecialTelefonia;

	public PedidoItemTelefoniaWrapperImpl() {
		super();
	}

	/**
	 * Construtor para wrapper de pedido de telefonia
	 * @param pedidoItemTelefonia O pedido de telefonia a ser envolvido
	 */
	public PedidoItemTelefoniaWrapperImpl(
			PedidoItemTelefonia pedidoItemTelefonia) {
		this();
		this.pedidoItemTelefonia = pedidoItemTelefonia;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PedidoItemTelefonia getPedidoItemTelefonia() {
		return this.getTarget();
	}

	public void setPedidoItemTelefonia(PedidoItemTelefonia pedidoItemTelefonia) {
		this.setTarget(pedidoItemTelefonia);
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * No version is kept: the getter always returns null and the setter discards its argument.
	 */
	public Date getVersion() {
		return null;
	}

	public void setVersion(Date version) {
	}

	@Override
	public int compareTo(PedidoItemTelefoniaWrapperImpl ptw) {
		if (this.getId() == null || ptw.getId() == null) {
			return this.getId() != null ? -1 : 1;
		}
		return (int) (this.getId() - ptw.getId());
	}

	@Override
	public String getSerial() {
		// Only the first serial of the item's collection is exposed, and an empty or null
		// collection yields null.
		if (!NullUtil.isEmpty(this.getPedidoItemTelefonia().getSeriaisPedido())) {
			SerialPedido serial = this.getPedidoItemTelefonia().getSeriaisPedido().iterator().next();
			return serial.getSerial();
		}
		return null;
	}

	@Override
	public void setSerial(String serial) {
		// A null or empty serial clears the item's whole serial collection to null.
		if (NullUtil.isEmpty(serial)) {
			this.getPedidoItemTelefonia().setSeriaisPedido(null);
			return;
		}
		SerialPedido serp = null;
		// Reuses the first existing SerialPedido so its identity is kept; for example serials
		// ["A","B"] set to "C" become a one-element list holding that first entry with "C", while
		// setting "A" returns early and changes nothing.
		if (!NullUtil.isEmpty(this.getPedidoItemTelefonia().getSeriaisPedido())) {
			serp = this.getPedidoItemTelefonia().getSeriaisPedido().iterator().next();
		}
		if (serp == null) {
			serp = new SerialPedido();
		}
		if ((!NullUtil.isEmpty(serp.getSerial())) && (serial.equals(serp.getSerial()))) {
			return;
		}
		serp.setSerial(serial);
		Collection<SerialPedido> lista = new ArrayList<SerialPedido>();
		lista.add(serp);

		this.getPedidoItemTelefonia().setSeriaisPedido(lista);
	}

	@Override
	public Telefone getTelefone() {
		Telefone telefone = this.getTelefoneHabilitado().getTelefone();
		
		// Creates and attaches an empty Telefone when none exists, so screens can bind to its
		// fields without null checks.
		if (telefone == null) {
			telefone = new Telefone();
			this.getTelefoneHabilitado().setTelefone(telefone);
		}

		return telefone;
	}

	@Override
	public void setTelefone(Telefone telefone) {
		this.getTelefoneHabilitado().setTelefone(telefone);		
	}

	protected TelefoneHabilitado getTelefoneHabilitado() {
		return null;
	}
	
	@Override
	public String getNumeroContrato() {
		return getContratoTelefonia().getContrato();
	}

	@Override
	public void setNumeroContrato(String numeroContrato) {
		getContratoTelefonia().setContrato(numeroContrato);
	}

	protected ContratoTelefonia getContratoTelefonia() {
		// Likewise creates and attaches an empty ContratoTelefonia on first access, so setting a
		// contract number never meets a null contract.
		if (getTelefoneHabilitado().getContrato() == null) {
			getTelefoneHabilitado().setContrato(new ContratoTelefonia());
        }
		return getTelefoneHabilitado().getContrato();
	}

	@Override
	public PedidoItemTelefonia getTarget() {
		return this.pedidoItemTelefonia;
	}

	@Override
	public void setTarget(PedidoItemTelefonia target) {
		this.pedidoItemTelefonia = target;
	}

	@Override
	public OperacaoTelefonia getOperacaoTelefonia() {
		this.preencheOperacao();
		return this.operacaoTelefonia;
	}

	@Override
	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	@Override
	public TabelaPreco getTabelaPreco() {
		this.preencheOperacao();
		return this.tabelaPreco;
	}

	@Override
	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	@Override
	public PrecoEspecialTelefonia getPrecoEspecialTelefonia() {
		this.preencheOperacao();
		return this.precoEspecialTelefonia;
	}

	@Override
	public void setPrecoEspecialTelefonia(PrecoEspecialTelefonia precoEspecialTelefonia) {
		this.precoEspecialTelefonia = precoEspecialTelefonia;
	}

	// Preenche operação e tabela a partir do item quando ainda não informadas.
	protected void preencheOperacao() {
		// Returns early when both operation and table are set; otherwise only the values not yet
		// set are filled, and the special price is cleared only when no operation was chosen.
		if ((this.operacaoTelefonia != null) && (this.tabelaPreco != null)) {
			return;
		}

		if (this.operacaoTelefonia == null) {
			this.setOperacaoTelefonia(OperacaoTelefonia.NENHUMA);
			this.setPrecoEspecialTelefonia(null);
		}
		// The table comes from the target's tabelaPrecoItem, so a target must be set; while it has
		// no tabelaPrecoItem the table stays unset, for validation to report.
		if (this.tabelaPreco == null && this.getTarget().getTabelaPrecoItem() != null) {
			this.setTabelaPreco(this.getTarget().getTabelaPrecoItem().getTabelaPreco());
		}
	}

}
