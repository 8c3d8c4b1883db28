/*
 * One item of the menu: its unique name, the text shown, the action or view it opens, the name of
 * its parent item (empty for the top level), its group and order among its siblings, and its
 * children.
 */
package com.ats.framework.service.menu.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class AtsMenuItem implements Serializable {

	private static final long serialVersionUID = 3417765036437226384L;

	private String nome;

	private String descricao;

	private String acao;

	private String nomeView;

	private String menuPai;

	private Integer grupo;

	private Integer ordem;

	private Collection<AtsMenuItem> itens = new ArrayList<AtsMenuItem>();

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getAcao() {
		return acao;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public String getMenuPai() {
		return menuPai;
	}

	public void setMenuPai(String menuPai) {
		this.menuPai = menuPai;
	}

	public Integer getGrupo() {
		return grupo;
	}

	public void setGrupo(Integer grupo) {
		this.grupo = grupo;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

	public Collection<AtsMenuItem> getItens() {
		return itens;
	}

	public void setItens(Collection<AtsMenuItem> itens) {
		this.itens = itens;
	}

	@Override
	public String toString() {
		return new StringBuilder("AtsMenuItem[").append(nome).append(", ").append(descricao).append(", pai ")
				.append(menuPai).append("]").toString();
	}

}
