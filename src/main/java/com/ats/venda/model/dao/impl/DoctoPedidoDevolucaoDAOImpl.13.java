/*
 * Data access for DoctoPedidoDevolucao entities with Long keys, built on HibernateExcluidoDAO. One
 * helper turns positional result rows into MovimentacoesLojaExportacao records for store movement
 * export. Another asks verificaExistencia about ClienteProspeccao rows through a fresh criteria on
 * the current session.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.MovimentacoesLojaExportacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.hibernate.criterion.Criterion;

/**
 * The Pojo type parameter lets subclasses bind the DAO to a narrower DoctoPedidoDevolucao subtype.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long>
		implements DoctoPedidoDevolucaoDAO<Pojo> {

	/**
	 * Converts the query result rows (by column position) into store movement export records.
	 */
	private List<MovimentacoesLojaExportacao> tupleMovimentacoesLoja(List<Object[]> retornoQuery) {
		List<MovimentacoesLojaExportacao> listaRetorno = new ArrayList<MovimentacoesLojaExportacao>();

		// Indices 0 to 33 match the select order of the source query, so reordering or adding
		// query columns means shifting these indices too.
		for (Object[] obj : retornoQuery) {
			MovimentacoesLojaExportacao dado = new MovimentacoesLojaExportacao();
			dado.setCodigoFilial(getValor(String.class, obj, 0));
			dado.setNomeFilial(getValor(String.class, obj, 1));
			dado.setCodigoPedido(getValor(Integer.class, obj, 2));
			dado.setTipoPedido(getValor(Integer.class, obj, 3));
			dado.setTipoCupom(getValor(String.class, obj, 4));
			dado.setDataPedido(getValor(Date.class, obj, 5));
			dado.setDataEncerramento(getValor(Date.class, obj, 6));
			dado.setCupomCancelado(getValor(Boolean.class, obj, 7));
			dado.setFaturado(getValor(Boolean.class, obj, 8));
			dado.setCooEcfImportado(getValor(Integer.class, obj, 9));
			dado.setDescricaoOperacao(getValor(String.class, obj, 10));
			dado.setConsideraVendas(getValor(Boolean.class, obj, 11));
			dado.setPedidoExcluido(getValor(Boolean.class, obj, 12));
			dado.setNomeCliente(getValor(String.class, obj, 13));
			dado.setEstado(getValor(String.class, obj, 14));
			dado.setCidade(getValor(String.class, obj, 15));
			dado.setNomeVendedor(getValor(String.class, obj, 16));
			dado.setDescricaoItem(getValor(String.class, obj, 17));
			dado.setReferenciaItem(getValor(String.class, obj, 18));
			dado.setUnidade(getValor(String.class, obj, 19));
			dado.setQuantidade(getValor(Double.class, obj, 20));
			// NullUtil.doubleNotNull stands in for a null column so unboxing never meets null; new
			// BigDecimal(double) keeps the exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827021181583404541015625.
			dado.setPreco(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 21))));
			dado.setDescontoValor(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 22))));
			dado.setDescontoPercentual(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 23))));
			// Column 24 arrives as BigDecimal, so it is taken directly instead of passing through
			// double like the other amounts.
			dado.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(getValor(BigDecimal.class, obj, 24)));
			dado.setTotalItem(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 25))));
			dado.setTotalItemRateado(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 26))));
			dado.setPrecoCustoAtual(new BigDecimal(NullUtil.doubleNotNull(getValor(Double.class, obj, 27))));
			dado.setGrade(getValor(String.class, obj, 28));
			dado.setGrupo(getValor(String.class, obj, 29));
			dado.setSubGrupo(getValor(String.class, obj, 30));
			dado.setFamilia(getValor(String.class, obj, 31));
			dado.setFabricante(getValor(String.class, obj, 32));
			dado.setMarca(getValor(String.class, obj, 33));
			listaRetorno.add(dado);
		}

		// An empty input list yields an empty result list, never null.
		return listaRetorno;
	}

	private boolean existeClienteProspeccao() {
		// An empty Criterion array adds no restrictions, so the check covers ClienteProspeccao as
		// a whole.
		return verificaExistencia(getSessao().createCriteria(ClienteProspeccao.class), new Criterion[0]);
	}
}
