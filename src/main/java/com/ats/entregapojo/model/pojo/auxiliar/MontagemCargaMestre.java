/*
 * Holds a header record: rotaEntrega, codigoEntrega, dataMontagem, veiculo, motorista, departure
 * time, closing id, status and time, and a liberacaoId, together with its MontagemCargaDetalhe
 * lines and ItemAdicionaisMontagemAux extras. It extends PersistentImpl like its detail class and
 * has no behavior beyond accessors. Both lists are kept by reference, so a caller that changes a
 * list after setting it changes what this object returns.
 */
package com.ats.entregapojo.model.pojo.auxiliar;

import com.ats.entregapojo.model.pojo.enumeration.TipoFechamentoEntrega;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

public class MontagemCargaMestre extends PersistentImpl {

	private String rotaEntrega;
	private Integer codigoEntrega;
	/**
	 * dataMontagem and dataHoraSaida are mutable Date objects stored as given, without copying.
	 */
	private Date dataMontagem;
	private String veiculo;
	private String motorista;
	private Date dataHoraSaida;
	private Long fechamentoEntregaId;
	/**
	 * statusFechamento, fechamentoEntregaId and dataHoraFechamentoEntrega are set independently;
	 * nothing here requires them to be filled together.
	 */
	private TipoFechamentoEntrega statusFechamento;
	private Date dataHoraFechamentoEntrega;
	/**
	 * Both lists start null, not empty; iterating either one before its setter runs throws
	 * NullPointerException.
	 */
	private List<MontagemCargaDetalhe> detalhes;
	private List<ItemAdicionaisMontagemAux> itensAdicionais;
	/**
	 * liberacaoId is a bare Long id; no object of the linked record is held here.
	 */
	private Long liberacaoId;

	public String getRotaEntrega() {
		return rotaEntrega;
	}
	public void setRotaEntrega(String rotaEntrega) {
		this.rotaEntrega = rotaEntrega;
	}
	public Integer getCodigoEntrega() {
		return codigoEntrega;
	}
	public void setCodigoEntrega(Integer codigoEntrega) {
		this.codigoEntrega = codigoEntrega;
	}
	public Date getDataMontagem() {
		return dataMontagem;
	}
	public void setDataMontagem(Date dataMontagem) {
		this.dataMontagem = dataMontagem;
	}
	public String getVeiculo() {
		return veiculo;
	}
	public void setVeiculo(String veiculo) {
		this.veiculo = veiculo;
	}
	public String getMotorista() {
		return motorista;
	}
	public void setMotorista(String motorista) {
		this.motorista = motorista;
	}
	public Date getDataHoraSaida() {
		return dataHoraSaida;
	}
	public void setDataHoraSaida(Date dataHoraSaida) {
		this.dataHoraSaida = dataHoraSaida;
	}
	public Long getFechamentoEntregaId() {
		return fechamentoEntregaId;
	}
	public void setFechamentoEntregaId(Long fechamentoEntregaId) {
		this.fechamentoEntregaId = fechamentoEntregaId;
	}
	public TipoFechamentoEntrega getStatusFechamento() {
		return statusFechamento;
	}
	public void setStatusFechamento(TipoFechamentoEntrega statusFechamento) {
		this.statusFechamento = statusFechamento;
	}
	public List<MontagemCargaDetalhe> getDetalhes() {
		return detalhes;
	}
	public void setDetalhes(List<MontagemCargaDetalhe> detalhes) {
		this.detalhes = detalhes;
	}
	public List<ItemAdicionaisMontagemAux> getItensAdicionais() {
		return itensAdicionais;
	}
	public void setItensAdicionais(List<ItemAdicionaisMontagemAux> itensAdicionais) {
		this.itensAdicionais = itensAdicionais;
	}
	public Long getLiberacaoId() {
		return liberacaoId;
	}
	public void setLiberacaoId(Long liberacaoId) {
		this.liberacaoId = liberacaoId;
	}
	
	public Date getDataHoraFechamentoEntrega() {
		return dataHoraFechamentoEntrega;
	}
	public void setDataHoraFechamentoEntrega(Date dataHoraFechamentoEntrega) {
		this.dataHoraFechamentoEntrega = dataHoraFechamentoEntrega;
	}
}
