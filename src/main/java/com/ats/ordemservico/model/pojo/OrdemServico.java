/*
 * Service order: a sales order (Pedido) opened for a repair or a service. Besides the order data it
 * keeps the kind of order (sale, warranty, quotation...), its status along the workshop flow, the
 * mechanic and the checker, the refusal, release and delivery moments, the reason of a refusal,
 * whether it was printed, the order it returns to, the complaint and technical report texts, the
 * checkouts and defects ticked on the form and the product and service totals.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Profissional;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

/**
 * Extends Pedido, so it inherits the order's mapping and adds these properties; audited by Envers,
 * so every change becomes a revision.
 */
@Audited
@Entity
public class OrdemServico extends Pedido {

	private static final long serialVersionUID = 729496333769250797L;

	private TipoOrdemServico tipoOrdemServico;
	private StatusOrdemSevico status;
	private Profissional mecanico;
	private Profissional conferente;
	private Date horaPedido;
	/**
	 * Each event is split into a DATE column and a TIME column (refusal, release, delivery); the
	 * full moment exists only by combining the pair, since each column drops the other part.
	 */
	private Date dataRecusa;
	private Date horaRecusa;
	private Intervencao recusa;
	private Date dataLiberacao;
	private Date horaLiberacao;
	private Date dataEntrega;
	private Date horaEntrega;
	private Boolean impresso;
	private Integer numeroOsRetorno;
	private ObservacaoPedidoDevolucao reclamacoes;
	private ObservacaoPedidoDevolucao laudoTecnico;
	private BigDecimal totalProduto;
	private BigDecimal totalServico;
	private BigDecimal totalDescontoProduto;
	private BigDecimal totalDescontoServico;
	private List<CheckOut> checkouts;
	private List<DefeitoModeloMarca> defeitos;
	private List<OsCheckList> checkLists;

	/**
	 * Both enums are stored by constant name, so renaming a TipoOrdemServico or StatusOrdemSevico
	 * constant breaks rows already saved; reordering is harmless.
	 */
	@Enumerated(EnumType.STRING)
	public TipoOrdemServico getTipoOrdemServico() {
		return tipoOrdemServico;
	}

	public void setTipoOrdemServico(TipoOrdemServico tipoOrdemServico) {
		this.tipoOrdemServico = tipoOrdemServico;
	}

	@Enumerated(EnumType.STRING)
	public StatusOrdemSevico getStatus() {
		return status;
	}

	public void setStatus(StatusOrdemSevico status) {
		this.status = status;
	}

	/**
	 * Lazy link, like the checker below; the same professional may fill both roles, since nothing
	 * here compares them.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Profissional getMecanico() {
		return mecanico;
	}

	public void setMecanico(Profissional mecanico) {
		this.mecanico = mecanico;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Profissional getConferente() {
		return conferente;
	}

	public void setConferente(Profissional conferente) {
		this.conferente = conferente;
	}

	/**
	 * TIME keeps only the time of day: a value set at 09:15 reads back as 09:15 with its day
	 * dropped.
	 */
	@Temporal(TemporalType.TIME)
	public Date getHoraPedido() {
		return horaPedido;
	}

	public void setHoraPedido(Date horaPedido) {
		this.horaPedido = horaPedido;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataRecusa() {
		return dataRecusa;
	}

	public void setDataRecusa(Date dataRecusa) {
		this.dataRecusa = dataRecusa;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraRecusa() {
		return horaRecusa;
	}

	public void setHoraRecusa(Date horaRecusa) {
		this.horaRecusa = horaRecusa;
	}

	/**
	 * Lazy link to an Intervencao; nothing here requires its tipo to be the refusal kind or keeps
	 * it in step with dataRecusa and horaRecusa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Intervencao getRecusa() {
		return recusa;
	}

	public void setRecusa(Intervencao recusa) {
		this.recusa = recusa;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraLiberacao() {
		return horaLiberacao;
	}

	public void setHoraLiberacao(Date horaLiberacao) {
		this.horaLiberacao = horaLiberacao;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntrega() {
		return dataEntrega;
	}

	public void setDataEntrega(Date dataEntrega) {
		this.dataEntrega = dataEntrega;
	}

	@Temporal(TemporalType.TIME)
	public Date getHoraEntrega() {
		return horaEntrega;
	}

	public void setHoraEntrega(Date horaEntrega) {
		this.horaEntrega = horaEntrega;
	}

	/**
	 * A Boolean wrapper, so an order may hold null rather than false; test it null-safely.
	 */
	public Boolean getImpresso() {
		return impresso;
	}

	public void setImpresso(Boolean impresso) {
		this.impresso = impresso;
	}

	/**
	 * A plain number, not a relation: no foreign key checks it against an existing order, and
	 * loading the order it refers to takes a separate query.
	 */
	public Integer getNumeroOsRetorno() {
		return numeroOsRetorno;
	}

	public void setNumeroOsRetorno(Integer numeroOsRetorno) {
		this.numeroOsRetorno = numeroOsRetorno;
	}

	/**
	 * Owning side, so the foreign key sits in this order's row; the text is saved and deleted with
	 * the order, but with no orphan removal a replaced one keeps its old row.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ObservacaoPedidoDevolucao getReclamacoes() {
		return reclamacoes;
	}

	public void setReclamacoes(ObservacaoPedidoDevolucao reclamacoes) {
		this.reclamacoes = reclamacoes;
	}

	/**
	 * Mapped like the complaints, in its own foreign-key column.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ObservacaoPedidoDevolucao getLaudoTecnico() {
		return laudoTecnico;
	}

	public void setLaudoTecnico(ObservacaoPedidoDevolucao laudoTecnico) {
		this.laudoTecnico = laudoTecnico;
	}

	/**
	 * Stored values: nothing in this class recomputes them from the lines, so code that changes
	 * lines must update them; with no precision declared, a generated schema keeps two decimals.
	 */
	public BigDecimal getTotalProduto() {
		return totalProduto;
	}

	public void setTotalProduto(BigDecimal totalProduto) {
		this.totalProduto = totalProduto;
	}

	public BigDecimal getTotalServico() {
		return totalServico;
	}

	public void setTotalServico(BigDecimal totalServico) {
		this.totalServico = totalServico;
	}

	/**
	 * Discount totals are held apart from the totals above, one for each kind of line.
	 */
	public BigDecimal getTotalDescontoProduto() {
		return totalDescontoProduto;
	}

	public void setTotalDescontoProduto(BigDecimal totalDescontoProduto) {
		this.totalDescontoProduto = totalDescontoProduto;
	}

	public BigDecimal getTotalDescontoServico() {
		return totalDescontoServico;
	}

	public void setTotalDescontoServico(BigDecimal totalDescontoServico) {
		this.totalDescontoServico = totalDescontoServico;
	}

	/**
	 * Owning side of OrdemServico_CheckOut with no cascade: ticked items must already be
	 * persisted, and removing one deletes only its link row, not the CheckOut.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "OrdemServico_CheckOut")
	public List<CheckOut> getCheckouts() {
		return checkouts;
	}

	public void setCheckouts(List<CheckOut> checkouts) {
		this.checkouts = checkouts;
	}

	/**
	 * Links through OrdemServico_DefeitoModeloMarca under the same rules; nothing here checks a
	 * defect's modelos against the order.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "OrdemServico_DefeitoModeloMarca")
	public List<DefeitoModeloMarca> getDefeitos() {
		return defeitos;
	}

	public void setDefeitos(List<DefeitoModeloMarca> defeitos) {
		this.defeitos = defeitos;
	}

	/**
	 * Each OsCheckList links back through its os property, which must be set; they are saved and
	 * deleted with the order, removal from the list deletes the row, so change this list in place
	 * on a loaded order.
	 */
	@OneToMany(mappedBy = "os", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<OsCheckList> getCheckLists() {
		return checkLists;
	}

	public void setCheckLists(List<OsCheckList> checkLists) {
		this.checkLists = checkLists;
	}

}
