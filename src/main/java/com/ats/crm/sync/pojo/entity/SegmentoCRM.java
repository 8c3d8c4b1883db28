/*
 * Segment entity with a single nome field, which is written to JSON under the key "name". The
 * module annotation sets recebeDados to true and names no dependencies.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Informações de segmento que é recebido do CRM.
 */
@ModuloCRM(nome = "ats_Segmento"
	, descricao = "Segmento de mercado"
	, recebeDados = true
)
public class SegmentoCRM extends EntityCRM {
	
	private static final long serialVersionUID = 4434417641485953941L;
	
	private String nome;

	@JsonProperty("name")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public SegmentoCRM() {
		super();
	}

	/**
	 * Deserialization entry point: module_name and name_value_list are handed directly to
	 * EntityCRM's constructor.
	 */
	@JsonCreator
	public SegmentoCRM(@JsonProperty("module_name") String module
		, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}
}
