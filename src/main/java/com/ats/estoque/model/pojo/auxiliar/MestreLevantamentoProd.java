/*
 * Holds one master row of the product survey: description, cost and sale totals, a type, the group
 * and subgroup codes and names, and four maps. It only stores values; nothing here computes a
 * total, so each field stays null until a caller sets it. Every setter keeps the reference it is
 * given and every getter hands back that same object, so a map changed through a getter is changed
 * in the row too.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Map;

public class MestreLevantamentoProd implements Serializable {
	/**
	 * Fixed so that rows serialized earlier can still be read back; changing it makes those older
	 * serialized forms fail to load.
	 */
	private static final long serialVersionUID = 8770920106946477282L;

	private String descricao;
	/**
	 * Boxed Double with no default, so a row whose total was never set returns null rather than 0.
	 */
	private Double totalCusto;
	private Double totalVenda;
	private String tipo;
	private String codigoGru;
	private String nomeGru;

	private String codigoSubGru;
	private String nomeSubGru;

	/**
	 * Values are typed as Object, so readers must cast each entry to whatever the filling code put
	 * there.
	 */
	private Map<String, Object> valorFilial;
	private Map<String, Double> totalizador;
	/**
	 * Same key and value types as the mapaFiliais on ConsultaLevProdPorFilialFilter, so one map
	 * instance can be handed to both.
	 */
	private Map<Long, String> mapaFiliais;
	private Map<String, DetalheLevantamentoProd> detalhesPorTipo;// Mapa usado para agrupar os detalhes pelos tipos

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getTotalCusto() {
		return totalCusto;
	}

	public void setTotalCusto(Double totalCusto) {
		this.totalCusto = totalCusto;
	}

	public Double getTotalVenda() {
		return totalVenda;
	}

	public void setTotalVenda(Double totalVenda) {
		this.totalVenda = totalVenda;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getCodigoGru() {
		return codigoGru;
	}

	public void setCodigoGru(String codigoGru) {
		this.codigoGru = codigoGru;
	}

	public String getNomeGru() {
		return nomeGru;
	}

	public void setNomeGru(String nomeGru) {
		this.nomeGru = nomeGru;
	}

	public String getCodigoSubGru() {
		return codigoSubGru;
	}

	public void setCodigoSubGru(String codigoSubGru) {
		this.codigoSubGru = codigoSubGru;
	}

	public String getNomeSubGru() {
		return nomeSubGru;
	}

	public void setNomeSubGru(String nomeSubGru) {
		this.nomeSubGru = nomeSubGru;
	}

	public Map<String, Object> getValorFilial() {
		return valorFilial;
	}

	public void setValorFilial(Map<String, Object> valorFilial) {
		this.valorFilial = valorFilial;
	}

	public Map<String, Double> getTotalizador() {
		return totalizador;
	}

	public void setTotalizador(Map<String, Double> totalizador) {
		this.totalizador = totalizador;
	}

	public Map<Long, String> getMapaFiliais() {
		return mapaFiliais;
	}

	public void setMapaFiliais(Map<Long, String> mapaFiliais) {
		this.mapaFiliais = mapaFiliais;
	}

	public Map<String, DetalheLevantamentoProd> getDetalhesPorTipo() {
		return detalhesPorTipo;
	}

	public void setDetalhesPorTipo(Map<String, DetalheLevantamentoProd> detalhesPorTipo) {
		this.detalhesPorTipo = detalhesPorTipo;
	}

}
