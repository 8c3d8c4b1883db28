/*
 * Product group entity bound to the CRM module ats_produtos_servicos_grupos, without recebeDados
 * set. It holds only a name and is one of ItemCRM's dependencies.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_produtos_servicos_grupos", descricao = "Grupo")
public class GrupoCRM extends EntityCRM {

	private static final long serialVersionUID = 4415425447950071960L;
	private String nome;

	/**
	 * The empty annotation value makes EntityCRM use the lowercased property name "nome" as the
	 * key.
	 */
	@JsonProperty
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public GrupoCRM() {
	}

	@JsonCreator
	public GrupoCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
