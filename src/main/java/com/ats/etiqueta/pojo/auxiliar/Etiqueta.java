/*
 * A label layout edited on the label screens and kept as JSON: its description, size, inner margin and
 * editor zoom, the sheet it is printed on and its elements.
 */
package com.ats.etiqueta.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Etiqueta implements Serializable {

	private static final long serialVersionUID = 745525732387582532L;

	private String descricao;
	private BigDecimal largura;
	private BigDecimal altura;
	private BigDecimal margemInterna;
	private BigDecimal zoom;
	private Pagina pagina;
	private List<EtiquetaItem> itens;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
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

	public BigDecimal getMargemInterna() {
		return margemInterna;
	}

	public void setMargemInterna(BigDecimal margemInterna) {
		this.margemInterna = margemInterna;
	}

	public BigDecimal getZoom() {
		return zoom;
	}

	public void setZoom(BigDecimal zoom) {
		this.zoom = zoom;
	}

	public Pagina getPagina() {
		return pagina;
	}

	public void setPagina(Pagina pagina) {
		this.pagina = pagina;
	}

	public List<EtiquetaItem> getItens() {
		return itens;
	}

	public void setItens(List<EtiquetaItem> itens) {
		this.itens = itens;
	}

}
