/*
 * Customer: a Pessoa with its commercial terms (credit limit, grace days, protest days, price table,
 * seller, carrier, route, classification), billing and delivery addresses, registration data and
 * the prospect it was imported from.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps a customer as a subclass entity of Pessoa, audited and indexed, whose own columns hold
 * dates, credit terms and notes, while the reference data is linked lazily and NOT_AUDITED on the
 * target side. The addresses and the registration record are owned: CascadeType.ALL saves, merges
 * and deletes them with the customer. Free-field values sit in the cliente_campolivre join table
 * and stay out of the audit trail.
 */
@Audited
@Indexed
@Entity
public class Cliente extends Pessoa {

	private static final long serialVersionUID = -2160116272221813388L;

	private Date dataCadastro;
	private Date renovarCadastroEm;
	private Double limiteCredito;
	private Integer carenciaAtraso;
	private Integer diasProtesto;
	private Boolean contribuinteICMS;
	private String observacao;
	private String complementoPessoa;
	private Long clienteProspeccao;
	private ClassificacaoCliente classificacaoCliente;
	private Rota rota;
	private TabelaPreco tabelaPreco;
	private Vendedor vendedor;
	private Transportadora transportadora;
	private Endereco enderecoCobranca;
	private Endereco enderecoEntrega;
	private FichaCadastral fichaCadastral;
	private List<ValorCampoLivre> camposLivres;

	/**
	 * Date only, so any time of day is dropped when stored; renovarCadastroEm below is mapped the
	 * same way.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	public Date getRenovarCadastroEm() {
		return renovarCadastroEm;
	}

	public void setRenovarCadastroEm(Date renovarCadastroEm) {
		this.renovarCadastroEm = renovarCadastroEm;
	}

	/**
	 * A Double, so amounts are binary floating point and may not add up exactly to the cent; null
	 * is allowed.
	 */
	public Double getLimiteCredito() {
		return limiteCredito;
	}

	public void setLimiteCredito(Double limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	/**
	 * Whole numbers; like diasProtesto below, the column is nullable, so code reading it unboxed
	 * must check for null first.
	 */
	public Integer getCarenciaAtraso() {
		return carenciaAtraso;
	}

	public void setCarenciaAtraso(Integer carenciaAtraso) {
		this.carenciaAtraso = carenciaAtraso;
	}

	public Integer getDiasProtesto() {
		return diasProtesto;
	}

	public void setDiasProtesto(Integer diasProtesto) {
		this.diasProtesto = diasProtesto;
	}

	public Boolean getContribuinteICMS() {
		return contribuinteICMS;
	}

	public void setContribuinteICMS(Boolean contribuinteICMS) {
		this.contribuinteICMS = contribuinteICMS;
	}

	@Column(length = 1000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(length = 100)
	public String getComplementoPessoa() {
		return complementoPessoa;
	}

	public void setComplementoPessoa(String complementoPessoa) {
		this.complementoPessoa = complementoPessoa;
	}

	/**
	 * Stored as a plain number rather than as an association, so the mapping declares no foreign
	 * key and loading a customer loads nothing through it.
	 */
	public Long getClienteProspeccao() {
		return clienteProspeccao;
	}

	public void setClienteProspeccao(Long clienteProspeccao) {
		this.clienteProspeccao = clienteProspeccao;
	}

	/**
	 * Lazy, like the route, price table, seller and carrier links below; each is NOT_AUDITED, so a
	 * revision of the customer resolves them to the current target rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ClassificacaoCliente getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	/**
	 * Eager, as the delivery address: the customer's save (ClienteBOImpl.altera) reads both of a customer opened in an
	 * earlier request, and its preparation for display (inicializaParaExibicao) loads only the lazy associations.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	public Endereco getEnderecoCobranca() {
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(Endereco enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	/**
	 * Cascading all operations means persisting a new customer persists its new address and
	 * deleting the customer deletes the address row; if two customers point to the same Endereco,
	 * deleting one tries to delete it from under the other.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	public Endereco getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	/**
	 * Lazy, unlike the two addresses, but cascaded the same way, so the registration record is
	 * saved and deleted along with the customer.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public FichaCadastral getFichaCadastral() {
		return fichaCadastral;
	}

	public void setFichaCadastral(FichaCadastral fichaCadastral) {
		this.fichaCadastral = fichaCadastral;
	}

	/**
	 * A unidirectional one-to-many through a join table, so each free-field value belongs to one
	 * customer only; CascadeType.ALL saves and deletes the values with the customer.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "cliente_campolivre")
	public List<ValorCampoLivre> getCamposLivres() {
		return camposLivres;
	}

	public void setCamposLivres(List<ValorCampoLivre> camposLivres) {
		this.camposLivres = camposLivres;
	}
}
