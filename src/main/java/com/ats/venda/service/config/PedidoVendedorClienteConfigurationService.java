/*
 * Declares the seller and customer settings of the order screens as keys plus typed get/set pairs,
 * for a configuration service bound to a PedidoVendedorClienteConfiguration subtype, following the
 * pattern of the general order settings. The walk-in customer and seller are entities stored as
 * parameters; the other settings are flags and enums.
 */
package com.ats.venda.service.config;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.venda.service.config.impl.PedidoVendedorClienteConfiguration;

/**
 * Interface para gravação dos parâmetros de vendedor e cliente do pedido de venda.
 */
public interface PedidoVendedorClienteConfigurationService<Pojo extends PedidoVendedorClienteConfiguration>
	extends PojoConfigurationService<Pojo> {

	String PREFIXO_CHAVE = "pedido.vendCli.";

	String CHAVE_PEDIR_VENDEDOR_AO_ENTRAR         = PREFIXO_CHAVE + "pedirVendedor";
	String CHAVE_VENDEDOR_AVULSO                  = PREFIXO_CHAVE + "vendedorAvulso";
	String CHAVE_PEDIR_VENDEDOR_SECUNDARIO        = PREFIXO_CHAVE + "pedirVendedorSec";
	String CHAVE_COMISSAO_VENDEDOR_PRINCIPAL      = PREFIXO_CHAVE + "comissaoVendPrinc";
	String CHAVE_COMISSAO_VENDEDOR_SECUNDARIO     = PREFIXO_CHAVE + "comissaoVendSec";
	String CHAVE_INFORMA_CLIENTE                  = PREFIXO_CHAVE + "informaCliente";
	String CHAVE_CLIENTE_AVULSO                   = PREFIXO_CHAVE + "clienteAvulso";
	String CHAVE_DEFAULT_AVULSO                   = PREFIXO_CHAVE + "defaultAvulso";
	String CHAVE_SOLICITA_SEGUNDO_CLIENTE         = PREFIXO_CHAVE + "solicitaSegCliente";

	NuncaSempreOpcionalUsuario getPedirVendedorAoEntrar();

	void setPedirVendedorAoEntrar(NuncaSempreOpcionalUsuario pedirVendedorAoEntrar);

	Vendedor getVendedorAvulso();

	void setVendedorAvulso(Vendedor vendedorAvulso);

	Boolean getPedirVendedorSecundario();

	void setPedirVendedorSecundario(Boolean pedirVendedorSecundario);

	OcultaExibeAltera getComissaoVendedorPrincipal();

	void setComissaoVendedorPrincipal(OcultaExibeAltera comissaoVendedorPrincipal);

	OcultaExibeAltera getComissaoVendedorSecundario();

	void setComissaoVendedorSecundario(OcultaExibeAltera comissaoVendedorSecundario);

	Boolean getInformaCliente();

	void setInformaCliente(Boolean informaCliente);

	Cliente getClienteAvulso();

	void setClienteAvulso(Cliente clienteAvulso);

	Boolean getDefaultAvulso();

	void setDefaultAvulso(Boolean defaultAvulso);

	Boolean getSolicitaSegundoCliente();

	void setSolicitaSegundoCliente(Boolean solicitaSegundoCliente);

}
