/*
 * Holds text criteria for a price search of stock items, added to what SearchFilterImpl provides.
 * Ids and codes are kept as strings, and both flags are boxed Booleans that may be null. getCodigo
 * left-pads a short code with zeros to eight characters and writes the padded value back to the
 * field.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class ConsultaPrecoEstoqueFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = -6953075682823593411L;
	
	private String codGrupo;
	private String codSubgrupo;
	private String idFabricante;
	private String idMarca;
	private String codigo;
	private String descricao;
	private String idFamilia;
	private String idColecao;
	private Boolean listarDesativados;
	private Boolean listarBloqueados;
	
	
	public String getCodGrupo() {
		return codGrupo;
	}
	public void setCodGrupo(String codGrupo) {
		this.codGrupo = codGrupo;
	}
	public String getCodSubgrupo() {
		return codSubgrupo;
	}
	public void setCodSubgrupo(String codSubgrupo) {
		this.codSubgrupo = codSubgrupo;
	}
	public String getIdFabricante() {
		return idFabricante;
	}
	public void setIdFabricante(String idFabricante) {
		this.idFabricante = idFabricante;
	}
	/**
	 * Pads only codes of one to seven characters. For example, "123" gets five zeros inserted at
	 * index 0 and becomes "00000123". Empty codes and codes of eight or more characters are
	 * returned unchanged. Because the result is stored, later calls find length eight and do
	 * nothing.
	 */
	public String getCodigo() {
		if (!NullUtil.isEmpty(codigo) && codigo.length() < 8 && codigo.length() > 0) {
			StringBuilder strBuilder = new StringBuilder(codigo);
			for (int i = codigo.length(); i < 8; i++ ) {
				strBuilder.insert(0, "0");
			}		
			codigo = strBuilder.toString();
		}
		return codigo;
	}
	/**
	 * Stores the raw value; padding happens only when getCodigo is next called.
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getIdFamilia() {
		return idFamilia;
	}
	public void setIdFamilia(String idFamilia) {
		this.idFamilia = idFamilia;
	}
	public String getIdMarca() {
		return idMarca;
	}
	public void setIdMarca(String idMarca) {
		this.idMarca = idMarca;
	}

	public String getIdColecao() {
		return idColecao;
	}
	public void setIdColecao(String idColecao) {
		this.idColecao = idColecao;
	}
	public Boolean getListarDesativados() {
		return listarDesativados;
	}
	public void setListarDesativados(Boolean listarDesativados) {
		this.listarDesativados = listarDesativados;
	}
	public Boolean getListarBloqueados() {
		return listarBloqueados;
	}
	public void setListarBloqueados(Boolean listarBloqueados) {
		this.listarBloqueados = listarBloqueados;
	}
}
