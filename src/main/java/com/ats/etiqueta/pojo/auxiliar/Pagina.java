/*
 * The sheet the labels of a layout are printed on: its size and margins (in millimetres), how many
 * labels go across it and the gaps between labels.
 */
package com.ats.etiqueta.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds the sheet measures as given; nothing here computes label positions or checks that margins,
 * gaps and columns fit within the sheet size.
 */
public class Pagina implements Serializable {

	private static final long serialVersionUID = 686669957905205675L;

	/**
	 * Width and height are BigDecimal and may be null until set.
	 */
	private BigDecimal largura;
	private BigDecimal altura;
	/**
	 * The four margins are independent values, one per edge.
	 */
	private BigDecimal margemSuperior;
	private BigDecimal margemInferior;
	private BigDecimal margemEsquerda;
	private BigDecimal margemDireita;
	/**
	 * An Integer, so null is possible, and zero or negative counts are stored without complaint.
	 */
	private Integer colunas;
	/**
	 * Gaps between neighbouring labels across and down, kept apart from the sheet margins.
	 */
	private BigDecimal espacamentoHorizontal;
	private BigDecimal espacamentoVertical;

	public BigDecimal getLargura() {
		return largura;
	}

	public void setLargura(BigDecimal largura) {
		this.largura = largura;
	}

	public BigDecimal getAltura() {
		return altura;
	}

	public void setAltura(BigDecimal altura) {
		this.altura = altura;
	}

	public BigDecimal getMargemSuperior() {
		return margemSuperior;
	}

	public void setMargemSuperior(BigDecimal margemSuperior) {
		this.margemSuperior = margemSuperior;
	}

	public BigDecimal getMargemInferior() {
		return margemInferior;
	}

	public void setMargemInferior(BigDecimal margemInferior) {
		this.margemInferior = margemInferior;
	}

	public BigDecimal getMargemEsquerda() {
		return margemEsquerda;
	}

	public void setMargemEsquerda(BigDecimal margemEsquerda) {
		this.margemEsquerda = margemEsquerda;
	}

	public BigDecimal getMargemDireita() {
		return margemDireita;
	}

	public void setMargemDireita(BigDecimal margemDireita) {
		this.margemDireita = margemDireita;
	}

	public Integer getColunas() {
		return colunas;
	}

	public void setColunas(Integer colunas) {
		this.colunas = colunas;
	}

	public BigDecimal getEspacamentoHorizontal() {
		return espacamentoHorizontal;
	}

	public void setEspacamentoHorizontal(BigDecimal espacamentoHorizontal) {
		this.espacamentoHorizontal = espacamentoHorizontal;
	}

	public BigDecimal getEspacamentoVertical() {
		return espacamentoVertical;
	}

	/**
	 * Null is accepted, leaving the vertical gap unset.
	 */
	public void setEspacamentoVertical(BigDecimal espacamentoVertical) {
		this.espacamentoVertical = espacamentoVertical;
	}

}
