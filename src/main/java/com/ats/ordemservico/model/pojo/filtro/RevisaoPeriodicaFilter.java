/*
 * Criteria of the consultation of vehicles due for their periodic revision: the month it is due,
 * branches, only billed orders, the owner's city and the vehicle brand and model; dados carries the
 * rows to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.RevisaoPeriodicaMestre;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable on its own, not a SearchFilterImpl; every criterion is an object type that starts
 * null.
 */
public class RevisaoPeriodicaFilter implements Serializable {

	private static final long serialVersionUID = 710799533388218888L;

	/**
	 * Typed AnoMes rather than the Periodo that most other filters in this package use.
	 */
	private AnoMes mesAno;
	/**
	 * The array is kept by reference and never copied.
	 */
	private Filial[] filiais;
	/**
	 * A nullable Boolean; unboxing it while it is null throws NullPointerException.
	 */
	private Boolean apenasFaturado;
	private Cidade cidade;
	/**
	 * Marca is the stock item brand type, the same one AplicabilidadeFilter and
	 * ConsultaProdutividadeIndividualFilter use, while Modelo is the service order model type.
	 */
	private Marca marcaVeiculo;
	private Modelo modeloVeiculo;
	/**
	 * Typed with RevisaoPeriodicaMestre, which holds the vehicle, its owner and the last revision
	 * order, as master, and RevisaoPeriodicaDetalhe, which holds a PedidoItem and its
	 * dataPrevista, as detail.
	 */
	private List<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>> dados;

	public AnoMes getMesAno() {
		return mesAno;
	}

	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Boolean getApenasFaturado() {
		return apenasFaturado;
	}

	public void setApenasFaturado(Boolean apenasFaturado) {
		this.apenasFaturado = apenasFaturado;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public Marca getMarcaVeiculo() {
		return marcaVeiculo;
	}

	public void setMarcaVeiculo(Marca marcaVeiculo) {
		this.marcaVeiculo = marcaVeiculo;
	}

	public Modelo getModeloVeiculo() {
		return modeloVeiculo;
	}

	public void setModeloVeiculo(Modelo modeloVeiculo) {
		this.modeloVeiculo = modeloVeiculo;
	}

	public List<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<RevisaoPeriodicaMestre, RevisaoPeriodicaDetalhe>> dados) {
		this.dados = dados;
	}

}
