/*
 * A line of a goods request in the dispatch query: item, grade and quantities, and the dispatch
 * that sent it, if any.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Line below a DespachoMercadoriaMestre: mestre points up while the master's detalhes list points
 * down. The two setters are independent, so keeping both sides in step is up to the caller. Java
 * serialization handles this cycle and writes each object once.
 */
public class DespachoMercadoriaDetalhe implements Serializable {

	private static final long serialVersionUID = 437093706827348352L;

	private DespachoMercadoriaMestre mestre;
	/**
	 * The request line id and the dispatch line id are separate fields, so a line can hold one
	 * without the other.
	 */
	private Long idSolicitacaoRemessaItem;
	private Long idDespachoMercadoriaItem;
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * Desired and approved quantities are stored side by side, and nothing here keeps the approved
	 * one within the desired one.
	 */
	private BigDecimal quantidadeDesejada;
	private BigDecimal quantidadeAprovada;
	private Integer codigoDespacho;
	private Date dataDespacho;
	/**
	 * Boolean wrapper that starts null, so a test such as if (getSelecionado()) unboxes it and
	 * throws NullPointerException until it is set.
	 */
	private Boolean selecionado;

	public DespachoMercadoriaMestre getMestre() {
		return mestre;
	}

	public void setMestre(DespachoMercadoriaMestre mestre) {
		this.mestre = mestre;
	}

	public Long getIdSolicitacaoRemessaItem() {
		return idSolicitacaoRemessaItem;
	}

	public void setIdSolicitacaoRemessaItem(Long idSolicitacaoRemessaItem) {
		this.idSolicitacaoRemessaItem = idSolicitacaoRemessaItem;
	}

	public Long getIdDespachoMercadoriaItem() {
		return idDespachoMercadoriaItem;
	}

	public void setIdDespachoMercadoriaItem(Long idDespachoMercadoriaItem) {
		this.idDespachoMercadoriaItem = idDespachoMercadoriaItem;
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

	public BigDecimal getQuantidadeDesejada() {
		return quantidadeDesejada;
	}

	public void setQuantidadeDesejada(BigDecimal quantidadeDesejada) {
		this.quantidadeDesejada = quantidadeDesejada;
	}

	public BigDecimal getQuantidadeAprovada() {
		return quantidadeAprovada;
	}

	public void setQuantidadeAprovada(BigDecimal quantidadeAprovada) {
		this.quantidadeAprovada = quantidadeAprovada;
	}

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Date getDataDespacho() {
		return dataDespacho;
	}

	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

}
