/*
 * Builds a ClienteURA in chained calls, for the tests.
 */
package com.ats.ura.pojo.auxiliar;

public class ClienteUraBuilder {

	/**
	 * The one ClienteURA that every chained call changes; constroi hands back this same instance,
	 * so any setter called after constroi also changes the object already returned.
	 */
	private final ClienteURA cliente = new ClienteURA();

	/**
	 * Private, so instances come only from builder(), and each one starts from its own new
	 * ClienteURA with every field at its default.
	 */
	private ClienteUraBuilder() {
	}

	public static ClienteUraBuilder builder() {
		return new ClienteUraBuilder();
	}

	public ClienteUraBuilder emImplantacao() {
		cliente.setEmImplantacao(true);
		return this;
	}

	public ClienteUraBuilder vip() {
		cliente.setClienteVip(true);
		return this;
	}

	public ClienteUraBuilder setCodResponsavel(int codResponsavel) {
		cliente.setCodResponsavel(codResponsavel);
		return this;
	}

	public ClienteUraBuilder setStatusCliente(int statusCliente) {
		cliente.setStatusCliente(statusCliente);
		return this;
	}

	public ClienteUraBuilder setCodSegmento(String codSegmento) {
		cliente.setCodSegmento(codSegmento);
		return this;
	}

	public ClienteURA constroi() {
		return cliente;
	}

}
