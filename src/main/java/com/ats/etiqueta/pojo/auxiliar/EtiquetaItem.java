/*
 * An element placed on a label layout: what it shows and where (position and size in millimetres,
 * from the top left corner of the label), with its font size, weight and alignment.
 */
package com.ats.etiqueta.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class EtiquetaItem implements Serializable {

	private static final long serialVersionUID = 298294492003989942L;

	private Atributo atributo;
	private BigDecimal x;
	private BigDecimal y;
	private BigDecimal largura;
	private BigDecimal altura;
	private Integer tamanhoFonte;
	private Boolean negrito;
	private String alinhamento;

	public Atributo getAtributo() {
		return atributo;
	}

	public void setAtributo(Atributo atributo) {
		this.atributo = atributo;
	}

	public BigDecimal getX() {
		return x;
	}

	public void setX(BigDecimal x) {
		this.x = x;
	}

	public BigDecimal getY() {
		return y;
	}

	public void setY(BigDecimal y) {
		this.y = y;
	}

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

	public Integer getTamanhoFonte() {
		return tamanhoFonte;
	}

	public void setTamanhoFonte(Integer tamanhoFonte) {
		this.tamanhoFonte = tamanhoFonte;
	}

	public Boolean getNegrito() {
		return negrito;
	}

	public void setNegrito(Boolean negrito) {
		this.negrito = negrito;
	}

	public String getAlinhamento() {
		return alinhamento;
	}

	public void setAlinhamento(String alinhamento) {
		this.alinhamento = alinhamento;
	}

}
