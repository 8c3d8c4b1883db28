/*
 * JPA entity for one movement on a bank account: its date, value, bank document, debit or credit
 * side and launch type, the history, the filial and the user who recorded it.
 * saldo keeps the account balance right after the movement, recomputed by the BO for the
 * movement and every later one of the account. A movement may point to the cash account and the
 * cash movement it generated, to its cost-centre apportionment, and to the operation (relacao)
 * that generated it; movements typed by hand are lancamentoAvulso. Conciliation records who
 * conciliated it and when.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.Length;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

@Entity
public class MovimentoBancario extends PersistentImpl {

	private static final long serialVersionUID = -8920751376264094180L;

	private ContaBancaria contaBancaria;
	private Filial filial;
	private Date dataMovimento;
	private String documentoBanco;
	private Double valorMovimento;
	private Double saldo;
	private TipoDebCred debitoCredito;
	private TipoLancamentoBanco tipoLancamentoBanco;
	private HistoricoBancario historicoBancario;
	private ContaCaixa contaCaixa;
	private MovimentoCaixa movimentoCaixa;
	@SuppressWarnings("rawtypes")
	private Collection rateioCentroCusto;
	private Boolean lancamentoAvulso;
	private Boolean conciliado;
	private Date dataConciliacao;
	private Usuario usuario;
	private Usuario usuarioConciliacao;
	private RelacaoMovBanco relacao;

	@NotNull
	@DescricaoPropriedade("Conta bancária")
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	@NotNull
	@DescricaoPropriedade("Filial")
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@NotNull
	@DescricaoPropriedade("Data do movimento")
	@Temporal(TemporalType.DATE)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@Length(max = 30)
	@DescricaoPropriedade("Documento")
	@Column(length = 30)
	public String getDocumentoBanco() {
		return documentoBanco;
	}

	public void setDocumentoBanco(String documentoBanco) {
		this.documentoBanco = documentoBanco;
	}

	@NotNull
	@Min(0)
	@DescricaoPropriedade("Valor")
	@Column(precision = 15, scale = 2)
	public Double getValorMovimento() {
		return valorMovimento;
	}

	public void setValorMovimento(Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	/**
	 * Balance of the account after this movement.
	 */
	@Column(precision = 15, scale = 2)
	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

	/**
	 * Debit or credit side of the movement; the BO takes it from the launch type when one is
	 * given.
	 */
	@NotNull
	@DescricaoPropriedade("Débito/Crédito")
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public TipoDebCred getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(TipoDebCred debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

	@DescricaoPropriedade("Tipo de lançamento")
	@ManyToOne(fetch = FetchType.LAZY)
	public TipoLancamentoBanco getTipoLancamentoBanco() {
		return tipoLancamentoBanco;
	}

	public void setTipoLancamentoBanco(TipoLancamentoBanco tipoLancamentoBanco) {
		this.tipoLancamentoBanco = tipoLancamentoBanco;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public HistoricoBancario getHistoricoBancario() {
		return historicoBancario;
	}

	public void setHistoricoBancario(HistoricoBancario historicoBancario) {
		this.historicoBancario = historicoBancario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(ContaCaixa contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	/**
	 * Cash movement generated with this movement, when its launch type generates cash.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public MovimentoCaixa getMovimentoCaixa() {
		return movimentoCaixa;
	}

	public void setMovimentoCaixa(MovimentoCaixa movimentoCaixa) {
		this.movimentoCaixa = movimentoCaixa;
	}

	/**
	 * Cost-centre apportionment of the value. Raw, so the screens can hold it as a collection of
	 * any RateioCentroCusto subtype.
	 */
	@SuppressWarnings("rawtypes")
	@OneToMany(targetEntity = RateioCentroCusto.class, cascade = CascadeType.ALL)
	@JoinTable(name = "MovimentoBancario_RateioCentroCusto")
	public Collection getRateioCentroCusto() {
		return rateioCentroCusto;
	}

	@SuppressWarnings("rawtypes")
	public void setRateioCentroCusto(Collection rateioCentroCusto) {
		this.rateioCentroCusto = rateioCentroCusto;
	}

	public Boolean getLancamentoAvulso() {
		return lancamentoAvulso;
	}

	public void setLancamentoAvulso(Boolean lancamentoAvulso) {
		this.lancamentoAvulso = lancamentoAvulso;
	}

	public Boolean getConciliado() {
		return conciliado;
	}

	public void setConciliado(Boolean conciliado) {
		this.conciliado = conciliado;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataConciliacao() {
		return dataConciliacao;
	}

	public void setDataConciliacao(Date dataConciliacao) {
		this.dataConciliacao = dataConciliacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuarioConciliacao() {
		return usuarioConciliacao;
	}

	public void setUsuarioConciliacao(Usuario usuarioConciliacao) {
		this.usuarioConciliacao = usuarioConciliacao;
	}

	/**
	 * Operation that generated the movement (deposit of cheques, baixa of issued cheques); null
	 * for movements typed by hand.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public RelacaoMovBanco getRelacao() {
		return relacao;
	}

	public void setRelacao(RelacaoMovBanco relacao) {
		this.relacao = relacao;
	}
}
