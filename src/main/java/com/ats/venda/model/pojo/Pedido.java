/*
 * A sales order (DAV or pre-sale) typed at the point of sale or imported from the ECF, mobile or
 * e-commerce. Besides the document data it keeps the DAV and pre-sale numbers, the customer's own
 * order number, a second person on the order, whether it was sent to or imported by the ECF (and
 * the COO of the coupon that closed it there), which fiscal notes it must issue, its revision,
 * whether it was deleted, the telephony activations it sold and the DAV log of its items.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class Pedido extends DoctoPedidoDevolucao {

	private static final long serialVersionUID = 380619029819790159L;

	private String numeroDAV;
	private String numeroPreVenda;
	private String pedidoCliente;
	private Pessoa pessoa2;
	private Integer cooECFImportado;
	private Boolean importadoPeloEcf;
	private Boolean emiteNfProduto;
	private Boolean emiteNfServico;
	private Integer revisaoAlteracao;
	private Boolean excluido;
	private Integer quantidadeItensAnterior;
	private Boolean contemEstoquePendente;
	private Collection<AtivacoesServicos> ativacoesServicos;
	private List<LogDavPedidoItem> logDoctoPedidoDevolucao;

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public String getPedidoCliente() {
		return pedidoCliente;
	}

	public void setPedidoCliente(String pedidoCliente) {
		this.pedidoCliente = pedidoCliente;
	}

	@ManyToOne
	public Pessoa getPessoa2() {
		return pessoa2;
	}

	public void setPessoa2(Pessoa pessoa2) {
		this.pessoa2 = pessoa2;
	}

	public Integer getCooECFImportado() {
		return cooECFImportado;
	}

	public void setCooECFImportado(Integer cooECFImportado) {
		this.cooECFImportado = cooECFImportado;
	}

	public Boolean getImportadoPeloEcf() {
		return importadoPeloEcf;
	}

	public void setImportadoPeloEcf(Boolean importadoPeloEcf) {
		this.importadoPeloEcf = importadoPeloEcf;
	}

	public Boolean getEmiteNfProduto() {
		return emiteNfProduto;
	}

	public void setEmiteNfProduto(Boolean emiteNfProduto) {
		this.emiteNfProduto = emiteNfProduto;
	}

	public Boolean getEmiteNfServico() {
		return emiteNfServico;
	}

	public void setEmiteNfServico(Boolean emiteNfServico) {
		this.emiteNfServico = emiteNfServico;
	}

	public Integer getRevisaoAlteracao() {
		return revisaoAlteracao;
	}

	public void setRevisaoAlteracao(Integer revisaoAlteracao) {
		this.revisaoAlteracao = revisaoAlteracao;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

	@Transient
	public Integer getQuantidadeItensAnterior() {
		return quantidadeItensAnterior;
	}

	public void setQuantidadeItensAnterior(Integer quantidadeItensAnterior) {
		this.quantidadeItensAnterior = quantidadeItensAnterior;
	}

	@Transient
	public Boolean getContemEstoquePendente() {
		return contemEstoquePendente;
	}

	public void setContemEstoquePendente(Boolean contemEstoquePendente) {
		this.contemEstoquePendente = contemEstoquePendente;
	}

	@OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL)
	@NotAudited
	public Collection<AtivacoesServicos> getAtivacoesServicos() {
		return ativacoesServicos;
	}

	public void setAtivacoesServicos(Collection<AtivacoesServicos> ativacoesServicos) {
		this.ativacoesServicos = ativacoesServicos;
	}

	@OneToMany(mappedBy = "pedido")
	@OrderBy("id")
	@NotAudited
	public List<LogDavPedidoItem> getLogDoctoPedidoDevolucao() {
		return logDoctoPedidoDevolucao;
	}

	public void setLogDoctoPedidoDevolucao(List<LogDavPedidoItem> logDoctoPedidoDevolucao) {
		this.logDoctoPedidoDevolucao = logDoctoPedidoDevolucao;
	}
}
