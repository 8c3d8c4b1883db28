/*
 * Product family entity bound to the CRM module ats_produtos_servicos_familia, without recebeDados
 * set. It carries only a name and is listed among ItemCRM's dependencies.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_produtos_servicos_familia", descricao = "Família")
public class FamiliaCRM extends EntityCRM {

	private static final long serialVersionUID = 4415425447950071960L;
	private String nome;

	/**
	 * The annotation has an empty value, so the key falls back to the lowercased property name,
	 * "nome".
	 */
	@JsonProperty
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public FamiliaCRM() {
	}

	@JsonCreator
	public FamiliaCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
