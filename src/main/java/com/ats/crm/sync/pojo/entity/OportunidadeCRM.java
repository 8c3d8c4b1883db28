/*
 * Holds one opportunity record for CRM sync: a name, a pessoa reference, a value, an expected
 * delivery date and a list of item ids. The @ModuloCRM marks it as module "Opportunities" and
 * declares ClienteCRM and ItemCRM as dependencies, with enviaDados false and recebeDados true.
 * Jackson writes each getter under the key in its @JsonProperty, and builds incoming objects
 * through the @JsonCreator constructor.
 */
package com.ats.crm.sync.pojo.entity;

import com.ats.crm.sync.annotation.ModuloCRM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@ModuloCRM(nome = "Opportunities"
	, descricao = "Oportunidade"
	, dependencia = {ClienteCRM.class, ItemCRM.class}
	, enviaDados = false
	, recebeDados = true
)
public class OportunidadeCRM extends EntityCRM {
	
	private static final long serialVersionUID = 5148707219182919591L;
	
	private String nome;
	private Long pessoa;
	private BigDecimal valor;
	private Date previsaoEntrega;
	private List<Long> itens;
	
	@JsonProperty("name")
	public String getNome() {
		return nome;
	}
	
	// The JSON key "#Accounts.accounts" is used exactly as written, and the value under it is a
	// plain Long.
	@JsonProperty("#Accounts.accounts")
	public Long getPessoa() {
		return pessoa;
	}
	
	@JsonProperty("valor")
	public BigDecimal getValor() {
		return valor;
	}
	
	@JsonProperty("previsaoEntrega")
	public Date getPrevisaoEntrega() {
		return previsaoEntrega;
	}
	
	@JsonProperty("itens")
	public List<Long> getItens() {
		return itens;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}
	
	public void setPessoa(Long pessoa) {
		this.pessoa = pessoa;
	}
	
	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
	
	public void setPrevisaoEntrega(Date previsaoEntrega) {
		this.previsaoEntrega = previsaoEntrega;
	}
	
	public void setItens(List<Long> itens) {
		this.itens = itens;
	}
	
	public OportunidadeCRM() {
		super();
	}

	// Jackson reads module_name and name_value_list from the incoming JSON and passes both
	// straight to the EntityCRM constructor.
	@JsonCreator
	public OportunidadeCRM(@JsonProperty("module_name") String module
		, @JsonProperty("name_value_list") Object props) {
		super(module, props);
	}
}
