/*
 * Reads and writes the seller and customer order settings as stored global parameters through the
 * inherited getBo(): each getter fetches a value by its key and replaces an unset value with a
 * default, and each setter writes back under the same key. The walk-in customer and seller are
 * stored as entities and resolved through the injected customer and seller BOs, read through
 * getters that throw ConfigurationException when they were never set.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.service.config.PedidoVendedorClienteConfigurationService;

/**
 * Implementacao do servico da configuracao de vendedor e cliente do pedido
 */
public class PedidoVendedorClienteConfigurationServiceImpl<Pojo extends PedidoVendedorClienteConfiguration> extends SimplePojoConfigurationService<Pojo> implements PedidoVendedorClienteConfigurationService<Pojo> {

	private static final long serialVersionUID = -3324085127950151542L;

	private BO<Cliente> clienteBO;
	private BO<Vendedor> vendedorBO;

	public BO<Cliente> getClienteBO() {
		if(clienteBO == null)
			throw new ConfigurationException("O BO de clientes n\u00e3o foi configurado corretamente.");
		return clienteBO;
	}
	public void setClienteBO(BO<Cliente> clienteBO) {
		this.clienteBO = clienteBO;
	}

	public BO<Vendedor> getVendedorBO() {
		if(vendedorBO == null)
			throw new ConfigurationException("O BO de vendedores n\u00e3o foi configurado corretamente.");
		return vendedorBO;
	}
	public void setVendedorBO(BO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}

	@Override
	protected Pojo criaPojo() {
		return (Pojo) new PedidoVendedorClienteConfiguration();
	}

	@Override
	public NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar() {
		NuncaSempreOpcionalUsuario retorno = getBo().getParametroEnumerado(CHAVE_PEDIR_VENDEDOR_AO_ENTRAR, NuncaSempreOpcionalUsuario.class);
		// Unset: the seller is asked for on every order.
		return NullUtil.coalesce(retorno, NuncaSempreOpcionalUsuario.SEMPRE);
	}

	@Override
	public void setPedirVendedorAoEntrar(NuncaSempreOpcionalUsuario pedirVendedorAoEntrar) {
		getBo().setParametro(CHAVE_PEDIR_VENDEDOR_AO_ENTRAR, pedirVendedorAoEntrar);
	}

	@Override
	public Vendedor getVendedorAvulso() {
		return getBo().getParametroPersistent(null, CHAVE_VENDEDOR_AVULSO, Vendedor.class, getVendedorBO());
	}

	@Override
	public void setVendedorAvulso(Vendedor vendedorAvulso) {
		getBo().setParametro(CHAVE_VENDEDOR_AVULSO, vendedorAvulso);
	}

	@Override
	public Boolean getPedirVendedorSecundario() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_PEDIR_VENDEDOR_SECUNDARIO));
	}

	@Override
	public void setPedirVendedorSecundario(Boolean pedirVendedorSecundario) {
		getBo().setParametro(CHAVE_PEDIR_VENDEDOR_SECUNDARIO, pedirVendedorSecundario);
	}

	@Override
	public OcultaExibeAltera getComissaoVendedorPrincipal() {
		OcultaExibeAltera retorno = getBo().getParametroEnumerado(CHAVE_COMISSAO_VENDEDOR_PRINCIPAL, OcultaExibeAltera.class);
		return NullUtil.coalesce(retorno, OcultaExibeAltera.OCULTA);
	}

	@Override
	public void setComissaoVendedorPrincipal(OcultaExibeAltera comissaoVendedorPrincipal) {
		getBo().setParametro(CHAVE_COMISSAO_VENDEDOR_PRINCIPAL, comissaoVendedorPrincipal);
	}

	@Override
	public OcultaExibeAltera getComissaoVendedorSecundario() {
		OcultaExibeAltera retorno = getBo().getParametroEnumerado(CHAVE_COMISSAO_VENDEDOR_SECUNDARIO, OcultaExibeAltera.class);
		return NullUtil.coalesce(retorno, OcultaExibeAltera.OCULTA);
	}

	@Override
	public void setComissaoVendedorSecundario(OcultaExibeAltera comissaoVendedorSecundario) {
		getBo().setParametro(CHAVE_COMISSAO_VENDEDOR_SECUNDARIO, comissaoVendedorSecundario);
	}

	@Override
	public Boolean getInformaCliente() {
		Boolean retorno = getBo().getParametroLogico(CHAVE_INFORMA_CLIENTE);
		// Unset: the customer is informed on the order.
		if(retorno == null)
			retorno = true;
		return retorno;
	}

	@Override
	public void setInformaCliente(Boolean informaCliente) {
		getBo().setParametro(CHAVE_INFORMA_CLIENTE, informaCliente);
	}

	@Override
	public Cliente getClienteAvulso() {
		return getBo().getParametroPersistent(null, CHAVE_CLIENTE_AVULSO, Cliente.class, getClienteBO());
	}

	@Override
	public void setClienteAvulso(Cliente clienteAvulso) {
		getBo().setParametro(CHAVE_CLIENTE_AVULSO, clienteAvulso);
	}

	@Override
	public Boolean getDefaultAvulso() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_DEFAULT_AVULSO));
	}

	@Override
	public void setDefaultAvulso(Boolean defaultAvulso) {
		getBo().setParametro(CHAVE_DEFAULT_AVULSO, defaultAvulso);
	}

	@Override
	public Boolean getSolicitaSegundoCliente() {
		return NullUtil.booleanNotNull(getBo().getParametroLogico(CHAVE_SOLICITA_SEGUNDO_CLIENTE));
	}

	@Override
	public void setSolicitaSegundoCliente(Boolean solicitaSegundoCliente) {
		getBo().setParametro(CHAVE_SOLICITA_SEGUNDO_CLIENTE, solicitaSegundoCliente);
	}

}
