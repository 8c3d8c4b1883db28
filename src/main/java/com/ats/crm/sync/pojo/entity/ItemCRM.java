/*
 * Product or service entity bound to the CRM module ats_Produtos_Servicos. It declares its five
 * catalog entities (manufacturer, family, group, brand, subgroup) as dependencies. It sends a
 * code, a description and a product type, and refers to each catalog entry by a Long id in a plain
 * custom *_id_c field. Unlike ClienteCRM, it uses no '#'-prefixed relationship keys. The JSON
 * creator delegates incoming parsing to EntityCRM.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;
import com.ats.crm.sync.pojo.enumeration.TipoProdutoCRM;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "ats_Produtos_Servicos", descricao = "Produto acabado/Serviço", dependencia = { FabricanteCRM.class, FamiliaCRM.class, GrupoCRM.class, MarcaCRM.class, SubGrupoCRM.class })
public class ItemCRM extends EntityCRM {

	private static final long serialVersionUID = 4916451112425327241L;

	private String codigo;
	private String descricao;
	private TipoProdutoCRM tipo;
	private Long familia;
	private Long grupo;
	private Long subgrupo;
	private Long fabricante;
	private Long marca;

	// The item code is sent as sku_c, while the description further down goes to the CRM's name
	// key.
	@JsonProperty("sku_c")
	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@JsonProperty("name")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// A bare annotation, so the key becomes "tipo". The enum value itself is written however
	// Jackson renders TipoProdutoCRM.
	@JsonProperty
	public TipoProdutoCRM getTipo() {
		return this.tipo;
	}

	public void setTipo(TipoProdutoCRM tipo) {
		this.tipo = tipo;
	}

	// This and the following four references hold only the related record's id. Each one matches
	// one of the classes listed in dependencia.
	@JsonProperty("familia_id_c")
	public Long getFamilia() {
		return this.familia;
	}

	public void setFamilia(Long familia) {
		this.familia = familia;
	}

	@JsonProperty("grupo_id_c")
	public Long getGrupo() {
		return this.grupo;
	}

	public void setGrupo(Long grupo) {
		this.grupo = grupo;
	}

	@JsonProperty("subgrupo_id_c")
	public Long getSubgrupo() {
		return this.subgrupo;
	}

	public void setSubgrupo(Long subgrupo) {
		this.subgrupo = subgrupo;
	}

	@JsonProperty("fabricante_id_c")
	public Long getFabricante() {
		return this.fabricante;
	}

	public void setFabricante(Long fabricante) {
		this.fabricante = fabricante;
	}

	@JsonProperty("marca_id_c")
	public Long getMarca() {
		return this.marca;
	}

	public void setMarca(Long marca) {
		this.marca = marca;
	}

	public ItemCRM() {
	}

	@JsonCreator
	public ItemCRM(@JsonProperty("module_name") String module, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}

}
