/*
 * Search screen for Prisma records that adds two steps to the inherited Lucene search bean.
 * excluir asks the facade, cast to PrismaPesquisaFacade, whether the selected prism is in use, and
 * refuses deletion with an error message if so. filtrar hands the current search string, view name
 * and user id to preservarFiltro before running the inherited filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.PrismaPesquisaFacade;
import com.ats.ordemservico.model.pojo.Prisma;

import java.text.MessageFormat;

/**
 * Classe de pesquisa de prismas.
 * 
 */
@SuppressWarnings("unchecked")
public class PrismaPesquisaBeanImpl<Pojo extends Prisma> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	/**
	 * Construtor default.
	 */
	public PrismaPesquisaBeanImpl() {
		super();
	}
	
	public String excluir() {
		if (foiUtilizado()) {
            getMsgService().error(new StringBuilder("O prisma ").append(descricao()).append(" está sendo utilizado, ").append(
                    "portanto não será permitido a sua exclusão.").append("\nSugestão: Entre no cadastro do prisma e desative o mesmo.").toString());
            // Returning null skips super.excluir, so the selected prism stays.
            return null;
		}
		return super.excluir();
	}
	
	/**
	 * Descrição amigável.
	 * @return String
	 */
	private String descricao() {
		return MessageFormat.format("{0}", getPojoSelecionado().getNome());
	}

	/**
	 * Recupera acesso a fachada específica de pesquisa de prisma.
	 * @return {@link PrismaPesquisaFacade}
	 */
	private PrismaPesquisaFacade<Prisma> getPrismaCadastroFacade() {
		// The configured facade must be a PrismaPesquisaFacade, otherwise this throws
		// ClassCastException.
		return (PrismaPesquisaFacade<Prisma>) getFacade();
	}
	
	/**
	 * Verifica se o prisma já foi utilizado.
	 * @return boolean
	 */
	private boolean foiUtilizado() {
		return getPrismaCadastroFacade().prismaUtilizado(getPojoSelecionado());
	}

	/**
	 * Executa filtro.
	 * @return String
	 */
	public String filtrar() {
		// Runs before super.filtrar, so preservarFiltro receives the string even if the inherited
		// filter then throws.
		getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
		return super.filtrar();
	}
}
