/*
 * Node of the e-commerce category tree shown on screen: description, active flag, order and
 * children.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recursive tree node: children holds nodes of this same type, so a whole tree hangs from a single
 * root. It is Serializable but is not a persistent entity.
 */
public class CategoriaEcommerceAux implements Serializable {

	private static final long serialVersionUID = -5106254197617022934L;

	private String desc;
	private Boolean ativo;
	private Integer sequence;
	/**
	 * The id is a String rather than a numeric key.
	 */
	private String id;
	/**
	 * Starts as an empty ArrayList, so children can be added to a new node without a null check.
	 * setChildren replaces the whole list, and passing null leaves the node with a null list.
	 */
	private List<CategoriaEcommerceAux> children = new ArrayList<CategoriaEcommerceAux>();

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<CategoriaEcommerceAux> getChildren() {
		return children;
	}

	public void setChildren(List<CategoriaEcommerceAux> children) {
		this.children = children;
	}
}
