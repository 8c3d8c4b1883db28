/*
 * Search facade of the billing per product and filial query: each billed product of the filter
 * becomes a row whose master line is the product, with the value of what was sold (at the price
 * type chosen) and the quantity sold in each chosen filial summed over its grades (0 where it sold nothing), and whose detail lines are its grades when it is sold by
 * grade. The data come from the sales documents' BO. The BO is injected through a setter, and its
 * getter throws ConfigurationException when it was never set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsultaFaturamentoProdutoFilialFacadeImpl extends FiltroPreservadoFacadeImpl
		implements PesquisaPaginavelFacade<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>, FaturamentoProdutoFilialFilter> {

	private static final long serialVersionUID = -2350867411802539018L;

	private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

	@Override
	public Paginator<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> listaDados(FaturamentoProdutoFilialFilter filtro) {
		try {
			List<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> linhas = new ArrayList<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>>();
			for (FaturamentoProdutoFilialAux produto : NullUtil.collectionNotNull(getDoctoPedidoDevolucaoBO().buscaDadosConsultaFaturamentoProdutoFilial(filtro))) {
				DadoFaturamentoProdutoFilial mestre = new DadoFaturamentoProdutoFilial();
				mestre.setCodigo(produto.getCodigo());
				mestre.setDescricao(produto.getDescricao());
				mestre.setEstoqueFiliais(new LinkedHashMap<String, Double>());
				// every chosen filial has its quantity under its code, 0 where it sold nothing, as the screen's totals
				// read them; a filial without code (the rows give it as "") under its code as a person, as the
				// module's prints name it
				Map<String, String> codigos = new HashMap<String, String>();
				for (int i = 0; i < NullUtil.length(filtro.getFiliais()); i++) {
					Filial filial = filtro.getFiliais()[i];
					String codigo = NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial();
					mestre.getEstoqueFiliais().put(codigo, 0D);
					codigos.put(NullUtil.stringNotNull(filial.getCodigoFilial()), codigo);
				}
				List<DadoFaturamentoProdutoFilial> detalhes = new ArrayList<DadoFaturamentoProdutoFilial>();
				for (FaturamentoProdutoFilialGradeAux grade : NullUtil.collectionNotNull(produto.getGrades())) {
					// each grade's value is the value of its quantity (the DAO multiplies or sums it): the product's is their sum
					mestre.setValorUnitario(NullUtil.doubleNotNull(mestre.getValorUnitario()) + NullUtil.doubleNotNull(grade.getValorUnitario()));
					Map<String, Double> porFilial = grade.getValorEstoqueFilial() == null ? new LinkedHashMap<String, Double>() : grade.getValorEstoqueFilial();
					Map<String, Double> porCodigo = new LinkedHashMap<String, Double>();
					for (Map.Entry<String, Double> filial : porFilial.entrySet()) {
						String codigo = codigos.containsKey(filial.getKey()) ? codigos.get(filial.getKey()) : filial.getKey();
						mestre.getEstoqueFiliais().put(codigo, NullUtil.doubleNotNull(mestre.getEstoqueFiliais().get(codigo)) + NullUtil.doubleNotNull(filial.getValue()));
						porCodigo.put(codigo, filial.getValue());
					}
					if (NullUtil.booleanNotNull(produto.getUsaGrade())) {
						DadoFaturamentoProdutoFilial detalhe = new DadoFaturamentoProdutoFilial();
						detalhe.setCodigo(produto.getCodigo());
						detalhe.setDescricao(produto.getDescricao());
						detalhe.setGrade(grade.getDescricao());
						detalhe.setValorUnitario(grade.getValorUnitario());
						detalhe.setEstoqueFiliais(porCodigo);
						detalhes.add(detalhe);
					}
				}
				MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial> linha = new MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>();
				linha.setMestre(mestre);
				linha.setDetalhes(detalhes);
				linhas.add(linha);
			}
			return PaginatorUtil.paginate(linhas);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
		if (doctoPedidoDevolucaoBO == null) {
			throw new ConfigurationException("BO dos documentos de venda não informado.");
		}
		return doctoPedidoDevolucaoBO;
	}

	public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
		this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
	}
}
