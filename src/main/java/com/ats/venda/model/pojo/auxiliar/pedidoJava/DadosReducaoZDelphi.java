/*
 * A Z reduction that the Delphi ECF client sends as XML, read with XStream: the filial and the
 * printer (serial and machine number), the movement date and the issue date and time, the
 * counters (CRZ, CRO, COO), the grand total, the gross sales of the day, the cancellations and
 * discounts, and its totalizer elements gathered in dadosTotalizadorReducaoZ. Dates are texts in
 * the dd/MM/yyyy (HH:mm) format.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.ArrayList;
import java.util.List;

public class DadosReducaoZDelphi {

	private String filial;
	private String serialImpressoraEncriptado;
	private String numeroMaquina;
	private String dataMovimento;
	private String dataHoraEmissao;
	private String crz;
	private String cro;
	private String coo;
	private Double grandeTotal;
	private Double vendaBrutaDiaria;
	private Double totalCancelamentos;
	private Double totalDescontos;
	private List<DadosTotalizadorReducaoZ> dadosTotalizadorReducaoZ;

	public DadosReducaoZDelphi() {
		this.dadosTotalizadorReducaoZ = new ArrayList<DadosTotalizadorReducaoZ>();
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public String getSerialImpressoraEncriptado() {
		return serialImpressoraEncriptado;
	}

	public void setSerialImpressoraEncriptado(String serialImpressoraEncriptado) {
		this.serialImpressoraEncriptado = serialImpressoraEncriptado;
	}

	public String getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(String numeroMaquina) {
		this.numeroMaquina = numeroMaquina;
	}

	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public String getDataHoraEmissao() {
		return dataHoraEmissao;
	}

	public void setDataHoraEmissao(String dataHoraEmissao) {
		this.dataHoraEmissao = dataHoraEmissao;
	}

	public String getCrz() {
		return crz;
	}

	public void setCrz(String crz) {
		this.crz = crz;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String cro) {
		this.cro = cro;
	}

	public String getCoo() {
		return coo;
	}

	public void setCoo(String coo) {
		this.coo = coo;
	}

	public Double getGrandeTotal() {
		return grandeTotal;
	}

	public void setGrandeTotal(Double grandeTotal) {
		this.grandeTotal = grandeTotal;
	}

	public Double getVendaBrutaDiaria() {
		return vendaBrutaDiaria;
	}

	public void setVendaBrutaDiaria(Double vendaBrutaDiaria) {
		this.vendaBrutaDiaria = vendaBrutaDiaria;
	}

	public Double getTotalCancelamentos() {
		return totalCancelamentos;
	}

	public void setTotalCancelamentos(Double totalCancelamentos) {
		this.totalCancelamentos = totalCancelamentos;
	}

	public Double getTotalDescontos() {
		return totalDescontos;
	}

	public void setTotalDescontos(Double totalDescontos) {
		this.totalDescontos = totalDescontos;
	}

	public List<DadosTotalizadorReducaoZ> getDadosTotalizadorReducaoZ() {
		return dadosTotalizadorReducaoZ;
	}

	public void setDadosTotalizadorReducaoZ(List<DadosTotalizadorReducaoZ> dadosTotalizadorReducaoZ) {
		this.dadosTotalizadorReducaoZ = dadosTotalizadorReducaoZ;
	}
}
