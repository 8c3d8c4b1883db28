/*
 * JPA entity for a user of the system: the login data, the flags that grant or deny functions
 * (manager, cashier, discounts, dashboard, ECF history...), the branches the user may enter, the
 * seller and price table tied to it, and its access: profile, screen permissions, operations and
 * days of the week. Permissions are owned by the user and follow it on save and delete.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.validator.NotEmpty;

@Entity
public class Usuario extends PersistentImpl {

	private static final long serialVersionUID = 6744319432217418236L;

	private String nome;
	private String login;
	private String senha;
	private String email;
	private Telefone celular;
	/**
	 * Like the other Boolean fields, this can be null as well as true or false. Unboxing a null
	 * one into a boolean throws NullPointerException.
	 */
	private Boolean gerente;
	private Boolean bloqueado;
	private Boolean temporario;
	private Boolean operadorCaixa;
	private Boolean usaGestor;
	private Boolean sincronizadoECF;
	private String senhaCancelaPdv;
	private String senhaOperador;
	private Boolean possuiAcessoHistoricoECF;
	private Boolean possuiAcessoDashboard;
	private Boolean podeConcederDescontoLiquidacao;
	private Boolean podeExcluirDocumentosReceber;
	private Boolean salvarFiltrosAbaPesquisa;
	/**
	 * There are two discount limits with different types. This Double column has no precision or
	 * scale, while the liquidation limit below is a BigDecimal with a fixed scale.
	 */
	private Double percMaxDesconto;
	private BigDecimal percMaxDescontoLiquidacao;
	private Vendedor vendedor;
	private TabelaPreco tabelaPreco;
	private PerfilAcesso perfil;
	/**
	 * These are two separate sets of branches, each kept in its own join table. A branch can be in
	 * one set without being in the other.
	 */
	private Set<Filial> filiais;
	private Set<Filial> filiaisAcessoLiquidacao;
	private Set<Operacao> operacoes;
	private Set<OperacaoECF> operacoesECF;
	/**
	 * Declared as a Collection rather than a Set, so the mapping does not reject the same
	 * Permissao being added twice.
	 */
	private Collection<Permissao> permissoes;
	private Set<DiaAcesso> diasAcesso;

	@NotEmpty
	@Column(nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(final String nome) {
		this.nome = nome;
	}

	/**
	 * Stored in upper case; buscaPeloLogin looks it up that way.
	 */
	@NotEmpty
	@Column(nullable = false, unique = true)
	public String getLogin() {
		return login;
	}

	/**
	 * The login column has a unique constraint, so a second user with the same stored login fails
	 * when the database writes the row.
	 */
	public void setLogin(final String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(final String senha) {
		this.senha = senha;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * A cascade of ALL on a many-to-one means saving, merging or deleting the user does the same
	 * to its Telefone. Deleting a user therefore also deletes its phone, so a Telefone that other
	 * records use must not be set here.
	 */
	@ManyToOne(cascade = CascadeType.ALL)
	public Telefone getCelular() {
		return celular;
	}

	public void setCelular(final Telefone celular) {
		this.celular = celular;
	}

	public Boolean getGerente() {
		return gerente;
	}

	public void setGerente(final Boolean gerente) {
		this.gerente = gerente;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(final Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	/**
	 * Marks the users generated for a single remote release; searches leave them out.
	 */
	public Boolean getTemporario() {
		return temporario;
	}

	public void setTemporario(final Boolean temporario) {
		this.temporario = temporario;
	}

	public Boolean getOperadorCaixa() {
		return operadorCaixa;
	}

	public void setOperadorCaixa(final Boolean operadorCaixa) {
		this.operadorCaixa = operadorCaixa;
	}

	public Boolean getUsaGestor() {
		return usaGestor;
	}

	public void setUsaGestor(final Boolean usaGestor) {
		this.usaGestor = usaGestor;
	}

	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(final Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

	public String getSenhaCancelaPdv() {
		return senhaCancelaPdv;
	}

	public void setSenhaCancelaPdv(final String senhaCancelaPdv) {
		this.senhaCancelaPdv = senhaCancelaPdv;
	}

	public String getSenhaOperador() {
		return senhaOperador;
	}

	public void setSenhaOperador(final String senhaOperador) {
		this.senhaOperador = senhaOperador;
	}

	public Boolean getPossuiAcessoHistoricoECF() {
		return possuiAcessoHistoricoECF;
	}

	public void setPossuiAcessoHistoricoECF(final Boolean possuiAcessoHistoricoECF) {
		this.possuiAcessoHistoricoECF = possuiAcessoHistoricoECF;
	}

	public Boolean getPossuiAcessoDashboard() {
		return possuiAcessoDashboard;
	}

	public void setPossuiAcessoDashboard(final Boolean possuiAcessoDashboard) {
		this.possuiAcessoDashboard = possuiAcessoDashboard;
	}

	public Boolean getPodeConcederDescontoLiquidacao() {
		return podeConcederDescontoLiquidacao;
	}

	public void setPodeConcederDescontoLiquidacao(final Boolean podeConcederDescontoLiquidacao) {
		this.podeConcederDescontoLiquidacao = podeConcederDescontoLiquidacao;
	}

	public Boolean getPodeExcluirDocumentosReceber() {
		return podeExcluirDocumentosReceber;
	}

	public void setPodeExcluirDocumentosReceber(final Boolean podeExcluirDocumentosReceber) {
		this.podeExcluirDocumentosReceber = podeExcluirDocumentosReceber;
	}

	public Boolean getSalvarFiltrosAbaPesquisa() {
		return salvarFiltrosAbaPesquisa;
	}

	public void setSalvarFiltrosAbaPesquisa(final Boolean salvarFiltrosAbaPesquisa) {
		this.salvarFiltrosAbaPesquisa = salvarFiltrosAbaPesquisa;
	}

	public Double getPercMaxDesconto() {
		return percMaxDesconto;
	}

	public void setPercMaxDesconto(final Double percMaxDesconto) {
		this.percMaxDesconto = percMaxDesconto;
	}

	/**
	 * The column keeps 15 digits, 2 of them after the point, so at most 13 before it. For example,
	 * 12.5 is kept as 12.50.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getPercMaxDescontoLiquidacao() {
		return percMaxDescontoLiquidacao;
	}

	public void setPercMaxDescontoLiquidacao(final BigDecimal percMaxDescontoLiquidacao) {
		this.percMaxDescontoLiquidacao = percMaxDescontoLiquidacao;
	}

	/**
	 * The seller, price table and profile are lazy, so each may come back as an uninitialized
	 * proxy. Reading its fields after the session is closed throws LazyInitializationException.
	 * Comparing proxies with equals still works, because PersistentImpl compares by id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(final Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(final TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public PerfilAcesso getPerfil() {
		return perfil;
	}

	public void setPerfil(final PerfilAcesso perfil) {
		this.perfil = perfil;
	}

	/**
	 * Branches the user may log in to.
	 */
	@ManyToMany
	@JoinTable(name = "Usuario_Filial")
	public Set<Filial> getFiliais() {
		return filiais;
	}

	/**
	 * The many-to-many links have no cascade. Every Filial put into the set must already be
	 * persisted, or the flush fails on a transient instance. Replacing the set rewrites the rows
	 * of the join table.
	 */
	public void setFiliais(final Set<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * Branches whose documents the user may settle in batch.
	 */
	@ManyToMany
	@JoinTable(name = "Usuario_FilialAcessoLiquidacao")
	public Set<Filial> getFiliaisAcessoLiquidacao() {
		return filiaisAcessoLiquidacao;
	}

	public void setFiliaisAcessoLiquidacao(final Set<Filial> filiaisAcessoLiquidacao) {
		this.filiaisAcessoLiquidacao = filiaisAcessoLiquidacao;
	}

	@ManyToMany
	@JoinTable(name = "Usuario_Operacao")
	public Set<Operacao> getOperacoes() {
		return operacoes;
	}

	/**
	 * The same rule applies to operations: only persisted Operacao instances may go in, because
	 * nothing cascades to them.
	 */
	public void setOperacoes(final Set<Operacao> operacoes) {
		this.operacoes = operacoes;
	}

	@ManyToMany
	@JoinTable(name = "Usuario_OperacaoECF")
	public Set<OperacaoECF> getOperacoesECF() {
		return operacoesECF;
	}

	public void setOperacoesECF(final Set<OperacaoECF> operacoesECF) {
		this.operacoesECF = operacoesECF;
	}

	/**
	 * The permissions belong to the user, so they are saved and removed with it, and read with it: the
	 * session of a user read outside a request (the store's sales sync) maps them.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "usuario_id")
	@LazyCollection(LazyCollectionOption.FALSE)
	public Collection<Permissao> getPermissoes() {
		return permissoes;
	}

	/**
	 * Because of orphanRemoval, swapping a new collection into a managed user makes Hibernate fail
	 * with a collection that is no longer referenced. Clear and refill the existing collection
	 * instead. A Permissao removed from it is deleted on flush. Its usuario_id column is written
	 * from this side, since Permissao has no field pointing back to the user.
	 */
	public void setPermissoes(final Collection<Permissao> permissoes) {
		this.permissoes = permissoes;
	}

	/**
	 * The days are stored by constant name, because of EnumType.STRING. Reordering DiaAcesso is
	 * harmless, but renaming a constant leaves the existing rows unreadable. Being a Set, a
	 * repeated day is kept only once.
	 */
	@ElementCollection
	@CollectionTable(name = "Usuario_DiaAcesso")
	@Enumerated(EnumType.STRING)
	public Set<DiaAcesso> getDiasAcesso() {
		return diasAcesso;
	}

	/**
	 * Setting null leaves the user with no rows in Usuario_DiaAcesso.
	 */
	public void setDiasAcesso(final Set<DiaAcesso> diasAcesso) {
		this.diasAcesso = diasAcesso;
	}

}
