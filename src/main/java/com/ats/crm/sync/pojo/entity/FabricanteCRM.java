/*
 * Manufacturer entity bound to the CRM module ats_produtos_servicos_fabricante, without
 * recebeDados set. It carries only a name and is a dependency of ItemCRM.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_produtos_servicos_fabricante", descricao = "Fabricante")
public class FabricanteCRM extends EntityCRM {

	private static final long serialVersionUID = 4415425447950071960L;
	private String nome;

	/**
	 * The annotation has no value, so EntityCRM sends this property under the key "nome".
	 */
	@JsonProperty
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public FabricanteCRM() {
	}

	@JsonCreator
	public FabricanteCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
