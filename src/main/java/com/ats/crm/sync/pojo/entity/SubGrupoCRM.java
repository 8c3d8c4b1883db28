/*
 * Subgroup entity with one nome field, bound to module "ats_produtos_servicos_subgrupos" and
 * declared as depending on GrupoCRM. It sets neither enviaDados nor recebeDados.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_produtos_servicos_subgrupos"
	, descricao = "Subgrupo"
	, dependencia = GrupoCRM.class 
)
public class SubGrupoCRM extends EntityCRM {
	
	private static final long serialVersionUID = 4415425447950071960L;
	
	private String nome;

	/**
	 * With no name given, Jackson falls back to the bean name, so this field is written as "nome",
	 * not as the "name" key used by the other entities.
	 */
	@JsonProperty
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public SubGrupoCRM() {
		super();
	}
	
	@JsonCreator
	public SubGrupoCRM(@JsonProperty("module_name") String module
		, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}
}
