/*
 * Declares the operations behind the product maintenance screens: tax profiles looked up by group
 * and subgroup, subgroup choices for JSF select lists, brand and manufacturer lookups by code,
 * default prices, grid references and their relationships, cloning and saving. Several methods
 * take no product yet return lists, or take no arguments at all. An implementation must therefore
 * keep state between calls, and those methods depend on what earlier calls left there.
 */
package com.ats.basico.service.cadastro;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.view.bean.impl.AcabadoDialogoManutencaoBeanImpl;
import com.ats.basico.view.bean.impl.MateriaPrimaDialogoManutencaoBean;
import com.ats.basico.view.bean.impl.UsoConsumoDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 *
 * Interface que define o serviço para o cadastro de entidade Produto.
 *
 */

public interface CadastroProdutoService {

	ImpostoProduto getPerfilImpostoGrupo(String codigo);

	ImpostoProduto getPerfilImpostoSubGrupo(String codigo, String codigo2);

	boolean getDadosIPIHabilitados(ImpostoProduto impostoProduto);

	/**
	 * Returns JSF SelectItem entries for the given group, ready for a selection component.
	 */
	Collection<SelectItem> getSubGrupos(String grupo);

	String getCodMarca(Marca marca);

	Marca getMarca(String codigo);

	String getCodFabricante(Fabricante fabricante);

	Fabricante getFabricante(String fabricante);

	List<TabelaPrecoItem> getPrecosPadrao(Item item);

	Boolean getPodealterarUnidadePrincipal(Produto produto);

	void geraReferenciasGrades(Produto produto);

	void limparReferenciasGrade(Produto produto);

	/**
	 * Has no parameter, so the keys it returns come from state the implementation holds.
	 */
	List<String> getChavesGradesReferenciasGeradas();

	void ativaDesativaGrades(Produto produto, Boolean ativo);

	void changeReferencia(RelacionamentoGrade relacionamentoGrade);

	void removeReferenciasGeradas(Produto produto);

	boolean getInseriuDadosRelacionamentos(Produto produto);

	List<RelacionamentoGradePojoAux> getRelacionamentosGrade(Produto produto);

	/**
	 * Unlike getRelacionamentosGrade(Produto), this takes no product and answers from held state.
	 */
	List<RelacionamentoGradePojoAux> getRelacionamentosGradeProduto();

	void ordenaRelacionamentos(
			List<RelacionamentoGradePojoAux> tabelaRelacionamentosGrades);

	void injetaBean(
			AcabadoDialogoManutencaoBeanImpl<Produto> produtoDialogoManutencaoBean);

	String getUnidade(Produto produto);

	void setUnidade(String codigo, Produto produto);

	/**
	 * Takes no arguments and returns nothing, so it works only on state that earlier calls to the
	 * implementation have set up.
	 */
	void processaParaGravacao();

	/**
	 * Returns a Produto, which the contract does not require to be the same instance as the
	 * argument.
	 */
	Produto grava(Produto produto);

	public void injetaBeanUsoConsumo(
			UsoConsumoDialogoManutencaoBean<Produto> usoConsumoDialogoManutencaoBean);

	public void injetaBeanMateriaPrima(
			MateriaPrimaDialogoManutencaoBean<Produto> materiaPrimaDialogoManutencaoBean);

	public FormHelper getFormHelper();



	/**
	 * Both products are passed in, so the caller supplies the target instance that receives the
	 * copy.
	 */
	void clonaProduto(Produto produtoOrigem, Produto produtoNovo);

}
