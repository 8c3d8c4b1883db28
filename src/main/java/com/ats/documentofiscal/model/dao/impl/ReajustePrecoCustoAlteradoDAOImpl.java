/*
 * Reads the products whose cost changed in the period of the filter, at the branch. By hand (the
 * cost price log), each product comes once with its latest logged cost. By incoming note, each
 * product comes once with the stock cost of its latest entry by a note of goods of a finalized lot,
 * with that note item, note and lot; the supplier filter is the note's party. The products may be
 * limited to those with or without grade control. The price table items of a product are those of
 * the active tables of the branch (or of every branch).
 */
package com.ats.documentofiscal.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.documentofiscal.model.dao.ReajustePrecoCustoAlteradoDAO;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoGradeAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoFiltragemPodutoReajusteCustoAlterado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoPeriodoReajuste;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

public class ReajustePrecoCustoAlteradoDAOImpl extends HibernateGenericDAO<TabelaPrecoItem, Long> implements ReajustePrecoCustoAlteradoDAO {

	private static final long serialVersionUID = -6612540217940733318L;

	public ReajustePrecoCustoAlteradoDAOImpl() {
		super(TabelaPrecoItem.class);
	}

	@Override
	public List<ReajusteCustoAlteradoItemAuxiliar> listaCustosAlterados(ReajustePrecoCustoAlteradoFilter filtro, Filial filial) {
		StringBuilder hql = new StringBuilder();
		boolean porNota = filtro.getTipoPeriodo() == TipoPeriodoReajuste.NOTA_ENTRADA;
		if (porNota) {
			hql.append("select prd, itn, nota, lote, mov.precoCusto from LoteNota lote join lote.documentos doc, ")
					.append("NotaEntradaMercadoria nota join nota.itens itn, ItemNotaEntradaEstoque rel join rel.movimentoEstoque mov, Produto prd ")
					.append("where nota.id = doc.id and rel.itemNota = itn and prd.id = itn.item.id and lote.finalizado = true ")
					.append("and nota.filial = :filial and nota.dataEntrada between :inicio and :fim ");
			if (filtro.getFornecedor() != null) {
				hql.append("and nota.pessoa = :fornecedor ");
			}
			hql.append("order by nota.dataEntrada, nota.id, itn.id");
		} else {
			hql.append("select prd, mpc.precoCusto from MovimentoPrecoCusto mpc, Produto prd ")
					.append("where prd.id = mpc.item.id and mpc.filial = :filial and mpc.dataHoraMovimento between :inicio and :fim ");
			if (filtro.getFornecedor() != null) {
				hql.append("and exists (select rel.id from RelacionamentoFornecedor rel where rel.produto = prd and rel.fornecedor = :fornecedor) ");
			}
			hql.append("order by mpc.dataHoraMovimento, mpc.id");
		}
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("filial", filial)
				.setParameter("inicio", filtro.getPeriodo().getDataInicio())
				.setParameter("fim", filtro.getPeriodo().getDataFinal());
		if (filtro.getFornecedor() != null) {
			query.setParameter("fornecedor", filtro.getFornecedor());
		}

		// Later rows replace earlier ones, so each product keeps its latest change.
		Map<Long, ReajusteCustoAlteradoItemAuxiliar> porProduto = new LinkedHashMap<Long, ReajusteCustoAlteradoItemAuxiliar>();
		for (Object linha : query.list()) {
			Object[] colunas = (Object[]) linha;
			Produto produto = (Produto) colunas[0];
			if (!filtraGrade(filtro, produto)) {
				continue;
			}
			ReajusteCustoAlteradoItemAuxiliar aux = new ReajusteCustoAlteradoItemAuxiliar();
			aux.setProduto(produto);
			aux.setSelecionado(false);
			aux.setDetalhesGrades(new ArrayList<ReajusteCustoAlteradoGradeAuxiliar>());
			Number custo;
			if (porNota) {
				aux.setItemNota((ItemNota) colunas[1]);
				aux.setNotaEntradaMercadoria((NotaEntradaMercadoria) colunas[2]);
				aux.setLoteNota((LoteNota) colunas[3]);
				custo = (Number) colunas[4];
			} else {
				custo = (Number) colunas[1];
			}
			aux.setCustoAlterado(custo == null ? BigDecimal.ZERO : BigDecimal.valueOf(custo.doubleValue()));
			porProduto.remove(produto.getId());
			porProduto.put(produto.getId(), aux);
		}
		return new ArrayList<ReajusteCustoAlteradoItemAuxiliar>(porProduto.values());
	}

	private static boolean filtraGrade(ReajustePrecoCustoAlteradoFilter filtro, Produto produto) {
		if (filtro.getTipoFiltragemProduto() == null) {
			return true;
		}
		boolean usaGrade = Boolean.TRUE.equals(produto.getUsaGrade());
		return filtro.getTipoFiltragemProduto() == TipoFiltragemPodutoReajusteCustoAlterado.PRODUTOS_COM_CONTROLE_GRADE ? usaGrade : !usaGrade;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TabelaPrecoItem> listaItensTabelaPreco(Item item, Filial filial) {
		return getSessao().createQuery("select tpi from TabelaPrecoItem tpi join tpi.tabelaPreco tab "
				+ "where tpi.item = :item and tab.ativo = true and (:filial in elements(tab.filiais) or tab.filiais is empty) "
				+ "order by tab.padrao desc, tab.descricao")
				.setParameter("item", item)
				.setParameter("filial", filial)
				.list();
	}

	@Override
	public void marcaReajustadaAposFinalizacao(NotaEntradaMercadoria nota) {
		getSessao().createQuery("update NotaEntradaMercadoria set reajustadoAposFinalizacao = true where id = :id")
				.setParameter("id", nota.getId())
				.executeUpdate();
	}
}
