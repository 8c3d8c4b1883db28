/*
 * What an element of a label shows: its name in the editor (as precoParcelado or taxaJuros), its kind,
 * the field of the printed data it reads (campoUtilizado, a property name of the data), the fixed
 * text, the barcode symbology or the image name, and for the instalment price the number of
 * instalments and the monthly interest rate.
 */
package com.ats.etiqueta.pojo.auxiliar;

import com.ats.etiqueta.pojo.enumeration.Barcode;
import com.ats.etiqueta.pojo.enumeration.TipoAtributo;

import java.io.Serializable;
import java.math.BigDecimal;

public class Atributo implements Serializable {

	private static final long serialVersionUID = 752497908283265149L;

	private String nome;
	private TipoAtributo tipo;
	private String campoUtilizado;
	private String texto;
	private Barcode barcode;
	private String imagem;
	private Integer parcelas;
	private BigDecimal taxaJuros;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public TipoAtributo getTipo() {
		return tipo;
	}

	public void setTipo(TipoAtributo tipo) {
		this.tipo = tipo;
	}

	public String getCampoUtilizado() {
		return campoUtilizado;
	}

	public void setCampoUtilizado(String campoUtilizado) {
		this.campoUtilizado = campoUtilizado;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public Barcode getBarcode() {
		return barcode;
	}

	public void setBarcode(Barcode barcode) {
		this.barcode = barcode;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public Integer getParcelas() {
		return parcelas;
	}

	public void setParcelas(Integer parcelas) {
		this.parcelas = parcelas;
	}

	public BigDecimal getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(BigDecimal taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

}
