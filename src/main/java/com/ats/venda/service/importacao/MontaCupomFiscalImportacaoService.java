/*
 * Builds the coupon data that the points of sale import from an order (DAV).
 */
package com.ats.venda.service.importacao;

import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosReducaoZDelphi;

public interface MontaCupomFiscalImportacaoService {

	/**
	 * @return o usuário do sistema com o login do operador do cupom, ou null
	 */
	Usuario usuarioDoCupomFiscal(String login);

	/**
	 * Inicia a sessão do web service com o usuário do login informado.
	 */
	void logaUsuarioWebService(String login);

	void logOffUserWebService();

	/**
	 * @return se o pedido é uma ordem de serviço
	 */
	boolean isOS(Pedido pedido);

	/**
	 * @return o segundo vendedor do pedido, ou null
	 */
	VendedorAdicionalPedido retornaVendedorAdicionalPedido(Pedido pedido);

	/**
	 * Cancela os movimentos de caixa que o pagamento gerou no cupom de COO informado.
	 */
	void cancelaCaixa(FormaPagamentoPedido pagamento, String coo);

	/**
	 * @return a redução Z montada com os dados enviados pelo ponto de venda
	 */
	ReducaoZ montaReducaoZ(DadosReducaoZDelphi dados);

	/**
	 * @return o cupom fiscal do tipo informado montado com os dados enviados pelo ponto de venda
	 *         (itens, pagamentos, vendedor e cliente), ainda não gravado
	 */
	CupomFiscal montaCupomFiscal(DadosCupomDelphi dados, TipoCupom tipo);

	/**
	 * Liga o cupom gravado ao DAV ou à ordem de serviço que o originou e, quando o cupom foi
	 * finalizado, marca o pedido como importado pelo ponto de venda.
	 */
	void trataVinculoDavOsPdv(CupomFiscal cupom, Pedido pedido, TipoCupom tipo, boolean cupomFinalizado);

}
