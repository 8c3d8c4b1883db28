/*
 * Brand entity bound to the CRM module ats_produtos_servicos_marca, without recebeDados set. It
 * carries only a name and is among the dependencies declared by ItemCRM.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_produtos_servicos_marca", descricao = "Marca")
public class MarcaCRM extends EntityCRM {

	private static final long serialVersionUID = 4415425447950071960L;
	private String nome;

	/**
	 * No value is given in the annotation, so the property is sent under its lowercased name,
	 * "nome".
	 */
	@JsonProperty
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public MarcaCRM() {
	}

	@JsonCreator
	public MarcaCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
