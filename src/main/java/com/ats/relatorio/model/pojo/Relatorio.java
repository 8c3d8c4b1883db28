/*
 * A report that a screen offers: its name in the list, the titles printed in the header, the
 * template used for each format, and, for reports whose data come from a query, the named HQL query
 * with the columns taken from each row and the filter properties passed as its parameters. Screens
 * build their reports in code or read them from the table by view name. The supported formats are
 * only kept in memory.
 */
package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.relatorio.dinamico.FormatoRelatorio;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

@Entity
public class Relatorio extends PersistentImpl implements Cloneable {

	private static final long serialVersionUID = 7630118905328712249L;

	/** Nome exibido na lista de relatórios da tela */
	private String nome;

	/** Nome da view (tela) que oferece o relatório */
	private String nomeView;

	/** Título do cabeçalho */
	private String titulo;

	/** Segunda linha do título */
	private String titulo2;

	/** Nome do modelo (template) do relatório */
	private String nomeModelo;

	/** Nome do modelo usado na geração em planilha; sem ele vale o nomeModelo */
	private String nomeModeloExcel;

	/** Nome da consulta HQL que lista os dados do relatório */
	private String nomeHQL;

	/** Descrição da ordenação, exibida junto ao relatório */
	private String tipoOrdenacao;

	/**
	 * Definição dos parâmetros da consulta tirados do filtro: pares parametro=propriedade separados
	 * por ';' ou quebra de linha.
	 */
	private String filtro;

	/** Não usar paginação em disco no preenchimento */
	private Boolean naoUsarVirtualizador;

	/** Colunas tiradas de cada registro da consulta */
	private List<CampoRelatorio> campos;

	private FormatoRelatorio[] formatosSuportados;

	private Usuario usuario;

	@Column(length = 100)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(length = 100)
	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTitulo2() {
		return titulo2;
	}

	public void setTitulo2(String titulo2) {
		this.titulo2 = titulo2;
	}

	@Column(length = 100)
	public String getNomeModelo() {
		return nomeModelo;
	}

	public void setNomeModelo(String nomeModelo) {
		this.nomeModelo = nomeModelo;
	}

	@Column(length = 100)
	public String getNomeModeloExcel() {
		return nomeModeloExcel;
	}

	public void setNomeModeloExcel(String nomeModeloExcel) {
		this.nomeModeloExcel = nomeModeloExcel;
	}

	@Column(length = 100)
	public String getNomeHQL() {
		return nomeHQL;
	}

	public void setNomeHQL(String nomeHQL) {
		this.nomeHQL = nomeHQL;
	}

	@Column(length = 100)
	public String getTipoOrdenacao() {
		return tipoOrdenacao;
	}

	public void setTipoOrdenacao(String tipoOrdenacao) {
		this.tipoOrdenacao = tipoOrdenacao;
	}

	@Column(length = 2000)
	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	public Boolean getNaoUsarVirtualizador() {
		return naoUsarVirtualizador;
	}

	public void setNaoUsarVirtualizador(Boolean naoUsarVirtualizador) {
		this.naoUsarVirtualizador = naoUsarVirtualizador;
	}

	@OneToMany(mappedBy = "relatorio", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
	@OrderBy("ordem")
	public List<CampoRelatorio> getCampos() {
		return campos;
	}

	public void setCampos(List<CampoRelatorio> campos) {
		this.campos = campos;
	}

	@Transient
	public FormatoRelatorio[] getFormatosSuportados() {
		return formatosSuportados;
	}

	public void setFormatosSuportados(FormatoRelatorio[] formatosSuportados) {
		this.formatosSuportados = formatosSuportados;
	}

	@ManyToOne
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Cópia do relatório com a sua própria lista de campos (os campos são os mesmos objetos).
	 */
	@Override
	public Relatorio clone() {
		try {
			Relatorio copia = (Relatorio) super.clone();
			if (campos != null) {
				copia.campos = new ArrayList<CampoRelatorio>(campos);
			}
			return copia;
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return new StringBuilder("Relatorio[").append(getId()).append(", ").append(nome != null ? nome : nomeModelo).append("]")
				.toString();
	}

}
