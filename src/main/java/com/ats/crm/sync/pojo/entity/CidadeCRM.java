/*
 * City entity bound to the CRM module ats_cidades and flagged with recebeDados. Its name, IBGE
 * code and state are exposed under the CRM field names. The empty constructor builds outgoing
 * instances, and the JSON creator hands incoming wrappers to EntityCRM.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_cidades", descricao = "Cidade", recebeDados = true)
public class CidadeCRM extends EntityCRM {

	private static final long serialVersionUID = 4415425447950071960L;
	private String nome;
	private Integer codigoIBGE;
	private String uf;

	@JsonProperty("name")
	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@JsonProperty("cod_ibge_c")
	public Integer getCodigoIBGE() {
		return this.codigoIBGE;
	}

	public void setCodigoIBGE(Integer codigoIBGE) {
		this.codigoIBGE = codigoIBGE;
	}

	@JsonProperty("estado_c")
	public String getUf() {
		return this.uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public CidadeCRM() {
	}

	/**
	 * Jackson calls this with the two wrapper keys. The module argument is passed up, but
	 * EntityCRM never reads it; getModuleName always comes from the class annotation.
	 */
	@JsonCreator
	public CidadeCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
