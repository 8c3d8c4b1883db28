/*
 * Static helpers over sales orders: the DAV code an order takes on the point of sale (its type
 * followed by its code with six digits, as the coupons imported from the ECF keep it), whether an
 * order is a DAV or was exported to the ECF, the user of its last billing, and the telephony
 * service activations that its telephony lines produce.
 */
package com.ats.venda.util;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.util.ArrayList;
import java.util.Collection;

public final class PedidoUtil {

	private PedidoUtil() {
	}

	/**
	 * @return o código do DAV do pedido no ponto de venda: o tipo do pedido seguido do código do
	 *         pedido com seis dígitos (tipo 55 e código 123 dão "55000123")
	 */
	public static String codificaNumeroDAV(Pedido pedido) {
		return codificaNumeroDAV(pedido.getTipoPedido(), pedido.getCodigoPedido());
	}

	/**
	 * @return o código do DAV do pedido da consulta de faturamento, como em
	 *         {@link #codificaNumeroDAV(Pedido)}
	 */
	public static String codificaNumeroDAV(ConsultaFaturamentoPedidoAuxiliar pedido) {
		return codificaNumeroDAV(pedido.getTipoPedido(), pedido.getCodigoPedido());
	}

	private static String codificaNumeroDAV(Integer tipoPedido, Integer codigoPedido) {
		return new StringBuilder(NullUtil.stringNotNull(tipoPedido))
				.append(StringUtil.padLeft(NullUtil.stringNotNull(codigoPedido), 6, '0')).toString();
	}

	/**
	 * @return se o pedido é um DAV (documento auxiliar de venda) enviado ao ECF
	 */
	public static boolean isDAV(DoctoPedidoDevolucao pedido) {
		return pedido instanceof Pedido && !NullUtil.isEmpty(((Pedido) pedido).getNumeroDAV());
	}

	/**
	 * @return se o pedido foi exportado ao ECF, como DAV ou como pré-venda
	 */
	public static Boolean isExportacaoECF(Pedido pedido) {
		return pedido != null && (!NullUtil.isEmpty(pedido.getNumeroDAV()) || !NullUtil.isEmpty(pedido.getNumeroPreVenda()));
	}

	/**
	 * @return o usuário do último faturamento registrado nas ações do pedido, ou null
	 */
	public static Usuario usuarioUltimoFechamento(DoctoPedidoDevolucao pedido) {
		UsuarioPedidoDevolucao ultimo = null;
		if (pedido != null) {
			for (UsuarioPedidoDevolucao acao : NullUtil.collectionNotNull(pedido.getAcoesUsuarios())) {
				if (AcaoPedido.FATURAMENTO.equals(acao.getAcao())
						&& (ultimo == null || (acao.getDataHora() != null && (ultimo.getDataHora() == null || acao.getDataHora().after(ultimo.getDataHora()))))) {
					ultimo = acao;
				}
			}
		}
		return ultimo == null ? null : ultimo.getUsuario();
	}

	/**
	 * @return uma ativação de serviço para cada linha de telefonia não cancelada do pedido, com o
	 *         número, a operação, o plano, a data (a da venda na operadora ou, sem ela, a do pedido) e
	 *         o valor mensal da linha
	 */
	public static Collection<AtivacoesServicos> retornaAtivacoesServicosTelefonia(Pedido pedido) {
		Collection<AtivacoesServicos> ativacoes = new ArrayList<AtivacoesServicos>();
		for (PedidoItem item : NullUtil.collectionNotNull(pedido.getItens())) {
			if (item instanceof PedidoItemTelefonia && !NullUtil.booleanNotNull(item.getCancelado())) {
				PedidoItemTelefonia linha = (PedidoItemTelefonia) item;
				AtivacoesServicos ativacao = new AtivacoesServicos();
				ativacao.setPedido(pedido);
				ativacao.setPedidoItemTelefonia(linha);
				ativacao.setNumeroTelefone(linha.getNumeroTelefone());
				ativacao.setDataVendaOperadora(linha.getDataVendaOperadora() != null ? linha.getDataVendaOperadora() : pedido.getDataPedido());
				ativacao.setOperacaoTelefonia(linha.getOperacaoTelefonia());
				ativacao.setPlanoTelefonia(linha.getPlanoTelefonia());
				ativacao.setValorMensalPlano(linha.getValorMensalPlano());
				ativacoes.add(ativacao);
			}
		}
		return ativacoes;
	}

}
