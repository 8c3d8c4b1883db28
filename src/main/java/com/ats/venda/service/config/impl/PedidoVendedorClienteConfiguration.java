/*
 * Values of the seller and customer order settings, one property for each setting of
 * PedidoVendedorClienteConfigurationService; the service fills it on carrega and reads it back on
 * salva.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;

import java.io.Serializable;

/**
 * Configuração de vendedor e cliente do pedido de venda.
 */
public class PedidoVendedorClienteConfiguration implements Serializable {

	/**
	 * Fixed so that streams serialized earlier still deserialize; changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 844904784530774769L;

	/**
	 * The service's getter of the same name turns an unset parameter into SEMPRE; this class
	 * applies no default itself, so a fresh instance holds null.
	 */
	private NuncaSempreOpcionalUsuario pedirVendedorAoEntrar;
	/**
	 * Stored by the service as an entity parameter and resolved through its seller BO, whose
	 * getter throws ConfigurationException when it was never injected.
	 */
	private Vendedor vendedorAvulso;
	/**
	 * A wrapper, so null can stand here; the service's getter turns an unset parameter into false
	 * through NullUtil.booleanNotNull.
	 */
	private Boolean pedirVendedorSecundario;
	/**
	 * The service defaults an unset parameter to OCULTA, as it does for the secondary seller's
	 * commission.
	 */
	private OcultaExibeAltera comissaoVendedorPrincipal;
	private OcultaExibeAltera comissaoVendedorSecundario;
	/**
	 * Unlike the other Boolean settings, the service defaults this one to true when the parameter
	 * is unset.
	 */
	private Boolean informaCliente;
	/**
	 * Resolved through the service's customer BO, like the walk-in seller.
	 */
	private Cliente clienteAvulso;
	/**
	 * Defaults to false in the service, as solicitaSegundoCliente does.
	 */
	private Boolean defaultAvulso;
	private Boolean solicitaSegundoCliente;

	public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar() {
		return pedirVendedorAoEntrar;
	}

	public void setPedirVendedorAoEntrar(NuncaSempreOpcionalUsuario pedirVendedorAoEntrar) {
		this.pedirVendedorAoEntrar = pedirVendedorAoEntrar;
	}

	public Vendedor getVendedorAvulso() {
		return vendedorAvulso;
	}

	public void setVendedorAvulso(Vendedor vendedorAvulso) {
		this.vendedorAvulso = vendedorAvulso;
	}

	public Boolean getPedirVendedorSecundario() {
		return pedirVendedorSecundario;
	}

	public void setPedirVendedorSecundario(Boolean pedirVendedorSecundario) {
		this.pedirVendedorSecundario = pedirVendedorSecundario;
	}

	public OcultaExibeAltera getComissaoVendedorPrincipal() {
		return comissaoVendedorPrincipal;
	}

	public void setComissaoVendedorPrincipal(OcultaExibeAltera comissaoVendedorPrincipal) {
		this.comissaoVendedorPrincipal = comissaoVendedorPrincipal;
	}

	public OcultaExibeAltera getComissaoVendedorSecundario() {
		return comissaoVendedorSecundario;
	}

	public void setComissaoVendedorSecundario(OcultaExibeAltera comissaoVendedorSecundario) {
		this.comissaoVendedorSecundario = comissaoVendedorSecundario;
	}

	public Boolean getInformaCliente() {
		return informaCliente;
	}

	public void setInformaCliente(Boolean informaCliente) {
		this.informaCliente = informaCliente;
	}

	public Cliente getClienteAvulso() {
		return clienteAvulso;
	}

	public void setClienteAvulso(Cliente clienteAvulso) {
		this.clienteAvulso = clienteAvulso;
	}

	public Boolean getDefaultAvulso() {
		return defaultAvulso;
	}

	public void setDefaultAvulso(Boolean defaultAvulso) {
		this.defaultAvulso = defaultAvulso;
	}

	public Boolean getSolicitaSegundoCliente() {
		return solicitaSegundoCliente;
	}

	public void setSolicitaSegundoCliente(Boolean solicitaSegundoCliente) {
		this.solicitaSegundoCliente = solicitaSegundoCliente;
	}

}
