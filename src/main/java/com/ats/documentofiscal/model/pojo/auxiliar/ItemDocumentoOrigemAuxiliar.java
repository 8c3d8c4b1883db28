/*
 * Item of a document from which goods may be returned, with the quantity sold, already returned, still
 * available and to be returned now.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedidoDevolucao;

import java.io.Serializable;

/**
 * Carries both a DocumentoSaida with an ItemNota and a DoctoPedidoDevolucao with a PedidoItem,
 * alongside tipoPedido. Nothing in the class checks which pair is filled or that it matches
 * tipoPedido.
 */
public class ItemDocumentoOrigemAuxiliar implements Serializable {

	/**
	 * Java serialization reads an instance back only when this value matches, so changing it
	 * breaks instances written earlier.
	 */
	private static final long serialVersionUID = -366188089024338289L;

	private TipoPedidoDevolucao tipoPedido;
	private DoctoPedidoDevolucao doctoPedido;
	private DocumentoSaida documentoSaida;
	/**
	 * Stored separately from the document references and not derived from them, so it can disagree
	 * with documentoSaida or doctoPedido.
	 */
	private String numDocOrigem;
	private ItemNota itemNota;
	private PedidoItem pedidoItem;
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * These three are primitive doubles, so they start at 0.0 and are never null. Binary double
	 * sums can be inexact: 0.1 + 0.2 is not exactly 0.3, so compare them with a tolerance.
	 */
	private double quantidade;
	private double quantidadeDevolvida;
	/**
	 * Stored, not derived. Setting quantidade 10 and quantidadeDevolvida 4 leaves this at 0.0
	 * until setQuantidadeDisponivel is called.
	 */
	private double quantidadeDisponivel;
	/**
	 * Unlike the three quantities above, this is a Double wrapper that stays null until set, so
	 * comparing it with quantidadeDisponivel unboxes it and throws NullPointerException when null.
	 */
	private Double quantidadeDevolver;
	/**
	 * A Boolean wrapper, null on a new instance. Both getSelecionado and isSelecionado return this
	 * field unchanged.
	 */
	private Boolean selecionado;

	public TipoPedidoDevolucao getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(TipoPedidoDevolucao tipoPedido) {
		this.tipoPedido = tipoPedido;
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

	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public double getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}

	public void setQuantidadeDevolvida(double quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}

	public double getQuantidadeDisponivel() {
		return quantidadeDisponivel;
	}

	public void setQuantidadeDisponivel(double quantidadeDisponivel) {
		this.quantidadeDisponivel = quantidadeDisponivel;
	}

	public Double getQuantidadeDevolver() {
		return quantidadeDevolver;
	}

	public void setQuantidadeDevolver(Double quantidadeDevolver) {
		this.quantidadeDevolver = quantidadeDevolver;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	/**
	 * Both getters read this one field, so a value set here is seen through either name.
	 */
	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * Same flag as getSelecionado, under the name the screens use.
	 */
	public Boolean isSelecionado() {
		return selecionado;
	}
}
