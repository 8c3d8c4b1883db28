/*
 * Holds the criteria for a search over customer letters: a pair of Cliente bounds, a neighbourhood
 * and person-type text, a selected letter id, several related ids, three start/end date pairs and
 * a Boolean flag, each reached through a plain getter and setter. The only logic is
 * isCartaInvalida, which reports whether a letter id has been chosen. The class adds no checks, so
 * any field may be null or inconsistent when it reaches the code that reads it.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.Date;

public class CartaClienteFilter extends SearchFilterImpl {
	private static final long serialVersionUID = 1L;

	/**
	 * Paired with clienteFinal. The filter never compares the two, so nothing ensures they are
	 * both set or in order.
	 */
	private Cliente clienteInicial;
	private Cliente clienteFinal;
	private String bairro;
	private String tipoPessoa;
	/**
	 * Null and zero are treated alike by isCartaInvalida, so zero cannot act as a real letter id.
	 */
	private Long cartaSelecionada;
	private Long idVendedor;
	private Long idEstado;
	private Long idCidade;
	private Long idRota;
	private Long idSegmento;
	private Long idTransportadora;
	private Long idClassificacao;
	/**
	 * Each inicio/termino pair is stored independently. Either end may be null, and nothing checks
	 * that the start precedes the end.
	 */
	private Date inicioAniversario;
	private Date terminoAniversario;
	private Date inicioVencido;
	private Date terminoVencido;
	private Date inicioEmissao;
	private Date terminoEmissao;
	
	/**
	 * A Boolean wrapper rather than a primitive, so it stays null until set, and callers must
	 * handle that third state.
	 */
	private Boolean buscaSomenteVencidos;
	
	public Cliente getClienteInicial() {
		return clienteInicial;
	}
	public void setClienteInicial(Cliente clienteInicial) {
		this.clienteInicial = clienteInicial;
	}
	public Cliente getClienteFinal() {
		return clienteFinal;
	}
	public void setClienteFinal(Cliente clienteFinal) {
		this.clienteFinal = clienteFinal;
	}
	public String getBairro() {
		return bairro;
	}
	public void setBairro(String bairro) {
		this.bairro = bairro;
	}
	public String getTipoPessoa() {
		return tipoPessoa;
	}
	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}
	public Long getCartaSelecionada() {
		return cartaSelecionada;
	}
	public void setCartaSelecionada(Long cartaSelecionada) {
		this.cartaSelecionada = cartaSelecionada;
	}
	public Long getIdVendedor() {
		return idVendedor;
	}
	public void setIdVendedor(Long idVendedor) {
		this.idVendedor = idVendedor;
	}
	public Long getIdEstado() {
		return idEstado;
	}
	public void setIdEstado(Long idEstado) {
		this.idEstado = idEstado;
	}
	public Long getIdCidade() {
		return idCidade;
	}
	public void setIdCidade(Long idCidade) {
		this.idCidade = idCidade;
	}
	public Long getIdRota() {
		return idRota;
	}
	public void setIdRota(Long idRota) {
		this.idRota = idRota;
	}
	public Long getIdSegmento() {
		return idSegmento;
	}
	public void setIdSegmento(Long idSegmento) {
		this.idSegmento = idSegmento;
	}
	public Long getIdClassificacao() {
		return idClassificacao;
	}
	public void setIdClassificacao(Long idClassificacao) {
		this.idClassificacao = idClassificacao;
	}
	public Date getInicioAniversario() {
		return inicioAniversario;
	}
	public void setInicioAniversario(Date inicioAniversario) {
		this.inicioAniversario = inicioAniversario;
	}
	public Date getTerminoAniversario() {
		return terminoAniversario;
	}
	public void setTerminoAniversario(Date terminoAniversario) {
		this.terminoAniversario = terminoAniversario;
	}
	public Date getInicioVencido() {
		return inicioVencido;
	}
	public void setInicioVencido(Date inicioVencido) {
		this.inicioVencido = inicioVencido;
	}
	public Date getTerminoVencido() {
		return terminoVencido;
	}
	public void setTerminoVencido(Date terminoVencido) {
		this.terminoVencido = terminoVencido;
	}
	public Date getInicioEmissao() {
		return inicioEmissao;
	}
	public void setInicioEmissao(Date inicioEmissao) {
		this.inicioEmissao = inicioEmissao;
	}
	public Date getTerminoEmissao() {
		return terminoEmissao;
	}
	public void setTerminoEmissao(Date terminoEmissao) {
		this.terminoEmissao = terminoEmissao;
	}
	public Long getIdTransportadora() {
		return idTransportadora;
	}
	public void setIdTransportadora(Long idTransportadora) {
		this.idTransportadora = idTransportadora;
	}
	public Boolean getBuscaSomenteVencidos() {
		return buscaSomenteVencidos;
	}
	public void setBuscaSomenteVencidos(Boolean buscaSomenteVencidos) {
		this.buscaSomenteVencidos = buscaSomenteVencidos;
	}
	
	
	/**
	 * Answers true when no letter is chosen. For example, null gives true, 0L gives true and 7L
	 * gives false.
	 */
	public boolean isCartaInvalida(){
		// The null test runs first because comparing a Long with 0 unboxes it, so a null value
		// would otherwise throw NullPointerException.
		if(cartaSelecionada == null || cartaSelecionada == 0){
			return true;
		} else {
			return false;
		}
	}

}
